/*
 * Builds one RxJava Completable that loads a project's data in stages. First the worker service's
 * items load and the current worker is switched to WORKING if needed. That stage is merged with
 * loading the worker table's items when a table exists, and the model's items load only after both
 * finish. Any stage's error ends the chain with that error.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class ProjectCompletableFactory {


    private WorkerMapModel context;

    public ProjectCompletableFactory(final WorkerMapModel context) {
        this.context = context;
    }

    public Completable loadAll() {
        Completable observable = context.getWorkerService().loadItemsSingle().toCompletable()
                .andThen(waitForReady());
        WorkerTable workerTable = context.getWorkerTable();
        if (workerTable != null) {
            // mergeWith runs the table load alongside the service-and-status chain, and the result
            // completes only when both have completed.
            observable = observable.mergeWith(workerTable.loadItemsSingle().toCompletable());
        }

        return observable
                .andThen(context.getModel().loadItemsSingle().toCompletable());
    }

    // completes once the current worker is in the WORKING state, switching it there if needed
    private Completable waitForReady() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter e) throws Exception {
                if (context.getWorkerStatuses().getStatus() == WorkerItem.WorkerStatus.WORKING) {
                    e.onComplete();
                } else {
                    // The status change is confirmed through the listener, so completion or
                    // failure is forwarded from its callbacks. On error, the throwable fails the
                    // whole loadAll chain.
                    context.getWorkerStatuses().setStatus(WorkerItem.WorkerStatus.WORKING, new FeatureItemTable.EditListener() {
                        @Override
                        public void onSuccess(final FeatureItem2 item) {
                            e.onComplete();
                        }

                        @Override
                        public void onError(final Throwable throwable, final RecoveryChoice choice) {
                            e.onError(throwable);
                        }
                    });
                }
            }
        });
    }
}
