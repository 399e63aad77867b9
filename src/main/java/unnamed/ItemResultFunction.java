package unnamed;

import io.reactivex.functions.Function;

/**
 * Rx mapping function that turns each Assignment.AssignmentStatus into the owner's status graphic; other
 * input fails the cast.
 */
final class ItemResultFunction implements Function {
    private final AssignmentLayer owner;

    private ItemResultFunction(AssignmentLayer owner) {
        this.owner = owner;
    }

    public static Function create(AssignmentLayer owner) {
        return new ItemResultFunction(owner);
    }

    @Override
    public Object apply(Object arg) {
        return AssignmentLayer.createStatusGraphic(this.owner, (Assignment.AssignmentStatus) arg);
    }
}
