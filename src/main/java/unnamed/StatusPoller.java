/*
 * While started, checks the worker status on a timer and marks it edited, with no listener,
 * whenever the status is WORKING. Each start replaces the executor with a new single-thread
 * scheduler.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StatusPoller {

    private ScheduledExecutorService executor;
    private final WorkerMapModel state;
    private final long period;
    private final TimeUnit unit;

    public StatusPoller(WorkerMapModel state, long period, TimeUnit unit) {
        this.state = state;
        this.period = period;
        this.unit = unit;
    }

    public void start() {
        stop();
        executor = Executors.newSingleThreadScheduledExecutor();
        // The first run waits one minute converted into the caller's unit, then repeats every
        // period. convert truncates, so with HOURS the initial delay becomes 0 and the first check
        // runs at once.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (state.getWorkerStatuses().getStatus() == WorkerItem.WorkerStatus.WORKING) {
                    state.getWorkerStatuses().markEdited((FeatureItemTable.EditListener) null);
                }
            }
        }, unit.convert(1, TimeUnit.MINUTES), period, unit);

    }

    public void stop() {
        if (executor != null) {
            // shutdown stops future runs but lets a check that is already running finish.
            executor.shutdown();
        }
    }
}
