/*
 * Wraps a deferred call to DeclineUpdateCallback.handleDeletedError so the handling of an
 * AssignmentDeletedException can be run later as a plain Runnable. The factory stores the owner,
 * dialog, exception and recovery choice in final fields.
 */
package unnamed;

import com.esri.workforce.exceptions.AssignmentDeletedException;

import unnamed.FeatureItemTable.EditListener;

final class AssignmentDeletedRunnable implements Runnable {
    public static Runnable create(DeclineUpdateCallback owner, ViewControllerDialog item, AssignmentDeletedException exception, EditListener.RecoveryChoice callback) {
        return new AssignmentDeletedRunnable(owner, item, exception, callback);
    }
    private final DeclineUpdateCallback owner;
    private final ViewControllerDialog item;
    private final AssignmentDeletedException exception;
    private final EditListener.RecoveryChoice callback;
    private AssignmentDeletedRunnable(DeclineUpdateCallback owner, ViewControllerDialog item, AssignmentDeletedException exception, EditListener.RecoveryChoice callback) {
        this.owner = owner;
        this.item = item;
        this.exception = exception;
        this.callback = callback;
    }
    @Override
    public void run() {
        // All four captured values are passed back unchanged, in the same order the factory
        // received them.
        DeclineUpdateCallback.handleDeletedError(owner, item, exception, callback);
    }
}
