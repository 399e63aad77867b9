/*
 * Opens a diff batch by storing a CalculateDiffRunnable as the controller's pending update, then
 * posts NotifyUpdatedRunnable to the main handler after the given delay.
 */
package unnamed;

import android.os.Handler;

final class ScheduleDispatchRunnable implements Runnable {
    private final long delayMillis;
    private final AssignmentListController owner;

    private ScheduleDispatchRunnable(AssignmentListController owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    public static Runnable create(AssignmentListController owner, long delayMillis) {
        return new ScheduleDispatchRunnable(owner, delayMillis);
    }

    @Override
    public void run() {

        Handler mainHandler = ThreadPools.getMainHandler();
        // The field is set before posting, so the notifier finds it set even when the delay is
        // zero.
        owner.pendingUpdate = CalculateDiffRunnable.create(owner);

        mainHandler.postDelayed(NotifyUpdatedRunnable.create(owner), delayMillis);
    }

}
