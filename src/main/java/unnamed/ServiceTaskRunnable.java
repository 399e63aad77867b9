/*
 * Binds a worker service to a Runnable. Each run calls the static WorkerService.hideActiveFeature
 * with that same service, so the task can be queued or run again.
 */
package unnamed;

import com.esri.workforce.model.WorkerService;

public final class ServiceTaskRunnable implements Runnable {

    public static Runnable create(final WorkerService workerService){
        return new ServiceTaskRunnable(workerService);
    }

    @Override
    public void run(){
        WorkerService.hideActiveFeature(service);
    }

    private final WorkerService service;

    private ServiceTaskRunnable(final WorkerService workerService){
        this.service = workerService;
    }
}
