/*
 * Runnable that defers AssignmentLayer.setAssignmentVisible for one assignment, carrying the
 * layer, the assignment and the boolean captured at creation, so the change can be posted and
 * applied later.
 */
package unnamed;

final class ForwardingRunnable implements Runnable {
    private final AssignmentLayer owner;
    private final Assignment item;
    private final boolean flag;

    private ForwardingRunnable(AssignmentLayer owner, Assignment item, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.flag = flag;
    }

    public static Runnable create(AssignmentLayer owner, Assignment item, boolean flag) {
        return new ForwardingRunnable(owner, item, flag);
    }

    @Override
    public void run() {
        AssignmentLayer.setAssignmentVisible(this.owner, this.item, this.flag);
    }
}
