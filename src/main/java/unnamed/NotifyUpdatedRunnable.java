/*
 * When posted, runs the controller's pending update. It does nothing if the batch was cancelled by
 * clearing pendingUpdate.
 */
package unnamed;

final class NotifyUpdatedRunnable implements Runnable {
    private final AssignmentListController owner;

    private NotifyUpdatedRunnable(AssignmentListController owner) {
        this.owner = owner;
    }

    public static Runnable create(AssignmentListController owner) {
        return new NotifyUpdatedRunnable(owner);
    }

    @Override
    public void run() {

        // The field is read once, so clearing it after the check cannot lead to a call on null.
        Runnable update = owner.pendingUpdate;
        if (update != null) update.run();

    }
}
