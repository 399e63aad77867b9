/*
 * Refreshes app data periodically on a java.util.Timer thread. Each tick runs every registered
 * task, then reloads the model, the worker service and, when it exists, the worker table, all
 * without callbacks. Tasks are added through the live set from getRefreshTasks, which is
 * copy-on-write, so it can change while a tick iterates over it.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class RefreshScheduler {

    private final WorkerMapModel app;
    private final Set<Runnable> refreshTasks = new CopyOnWriteArraySet<>();
    private Timer timer;

    public RefreshScheduler(WorkerMapModel app) {
        this.app = app;
    }

    public void start(long period, TimeUnit timeUnit) {
        // Cancelling the old timer first keeps repeated start calls from leaving two timers
        // running. The first refresh runs at once, with zero delay.
        stop();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RefreshTask(), 0, timeUnit.toMillis(period));
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public Set<Runnable> getRefreshTasks() {
        return refreshTasks;
    }

    private void refreshAll() {
        for (Runnable task : getRefreshTasks()) {
            task.run();
        }
        app.getModel().loadItems((FutureCallback) null);
        app.getWorkerService().loadItems((FutureCallback) null);
        if (app.getWorkerTable() != null) app.getWorkerTable().loadItems((FutureCallback) null);
    }

    class RefreshTask extends TimerTask {

        private RefreshTask() {
        }

        @Override
        public void run() {
            refreshAll();
        }
    }

}
