/*
 * When run, removes one assignment from the controller's sorted list. The controller submits it to
 * the multiple-thread executor instead of removing inline.
 */
package unnamed;

final class RemoveAssignmentRunnable implements Runnable {
    private final Assignment assignment;
    private final AssignmentListController owner;

    private RemoveAssignmentRunnable(AssignmentListController owner, Assignment assignment) {
        this.owner = owner;
        this.assignment = assignment;
    }

    public static Runnable create(AssignmentListController owner, Assignment assignment) {
        return new RemoveAssignmentRunnable(owner, assignment);
    }

    @Override
    public void run() {
        owner.sortedList.remove(assignment);
    }
}
