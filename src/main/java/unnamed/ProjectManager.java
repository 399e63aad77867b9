/*
 * Owns the services that run while a worker's project is active, all built around one
 * WorkerMapModel: refresh scheduling, location updates and tracking, nearby-assignment notices,
 * status polling and assignment notifications. start and stop switch them on and off together and
 * register the model on the EventBus. Two managers are equal when their item sources are equal. A
 * single listener is told when it is attached or detached.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProjectManager {
    /**
     * Read from preferences once, when the class is first loaded, and used as a count of seconds;
     * later preference changes do not alter it.
     */
    private static final long SYNC_TIMEOUT = PreferenceUtils.getHeartbeatSeconds(AppContext.getApplicationContext());

    @NonNull
    private final WorkerMapModel itemSource;

    @NonNull
    private final NearbyAssignmentNotifier locationService;

    @NonNull
    private final LocationTracker trackingService;

    @NonNull
    private final RefreshScheduler syncService;

    @NonNull
    private final LocationUpdater connectionService;

    @NonNull
    private final StatusPoller periodicTask;

    /**
     * Both the lock for start and stop and the running state, so the two cannot interleave and
     * repeated calls do nothing.
     */
    @NonNull
    private final AtomicBoolean running;

    @NonNull
    private final AssignmentNotifier assignmentNotifier;

    private ProjectManager.Listener listener;

    public interface Listener {

        void onAttached(ProjectManager manager);

        void onDetached(ProjectManager manager);
    }

    public ProjectManager(@NonNull WorkerMapModel itemSource) {
        this.itemSource = itemSource;
        running = new AtomicBoolean(false);

        locationService = new NearbyAssignmentNotifier(this.itemSource);
        trackingService = new LocationTracker(this.itemSource);
        syncService = new RefreshScheduler(this.itemSource);
        connectionService = createConnectionService();
        periodicTask = new StatusPoller(this.itemSource, 1L, TimeUnit.MINUTES);
        assignmentNotifier = new AssignmentNotifier(this.itemSource);
    }

    @NonNull
    public RefreshScheduler getSyncService() {
        return syncService;
    }

    /**
     * Only the first call after construction or after stop starts the services; later calls find
     * running already true and skip.
     */
    public void start() {
        synchronized (running) {
            if (running.compareAndSet(false, true)) {
                syncService.start(SYNC_TIMEOUT, TimeUnit.SECONDS);
                connectionService.start();
                trackingService.start();
                locationService.start();
                periodicTask.start();

                EventBus.getInstance().register(itemSource.getModel());
            }
        }
    }

    public void stop() {
        synchronized (running) {
            // Services stop roughly in reverse of their start order, and the model is unregistered
            // from the EventBus last.
            if (running.compareAndSet(true, false)) {
                locationService.stop();
                trackingService.stop();
                connectionService.stop();
                syncService.stop();
                periodicTask.stop();

                EventBus.getInstance().unregister(itemSource.getModel());
            }
        }
    }

    @NonNull
    public WorkerMapModel getItemSource() {
        return itemSource;
    }

    /**
     * Equality and hashCode both use only the item source, so managers built on the same model
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProjectManager that = (ProjectManager) o;

        return itemSource.equals(that.itemSource);

    }

    @Override
    public int hashCode() {
        return itemSource.hashCode();
    }

    /**
     * Passing the current listener does nothing; otherwise the old listener is detached before the
     * new one, if any, is attached.
     */
    public synchronized void setListener(Listener listener) {
        if (this.listener != listener) {
            if (this.listener != null) {
                this.listener.onDetached(this);
            }

            this.listener = listener;
            if (this.listener != null) {
                this.listener.onAttached(this);
            }
        }
    }

    public Listener getListener() {
        return listener;
    }


    /**
     * Pairs a high-accuracy location helper with a status monitor, both built from the application
     * context.
     */
    private LocationUpdater createConnectionService() {
        final LocationHelper locationService = LocationHelperRegistry.getInstance(AppContext.getApplicationContext()).createHighAccuracyHelper();
        return new LocationUpdater(itemSource, locationService, new LocationStatusMonitor(AppContext.getApplicationContext()));
    }

}
