/*
 * Rx Action that, when run, passes the owner layer captured at creation to
 * AssignmentLayer.onLoaded.
 */
package unnamed;

import io.reactivex.functions.Action;

final class CompletionAction implements Action {
    private final AssignmentLayer owner;

    private CompletionAction(AssignmentLayer owner) {
        this.owner = owner;
    }

    public static Action create(AssignmentLayer owner) {
        return new CompletionAction(owner);
    }

    @Override
    public void run() {
        AssignmentLayer.onLoaded(this.owner);
    }
}
