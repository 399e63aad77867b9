/*
 * Computes an assignment's due-date bucket by delegating to the owning SortedAssignmentList's
 * getDueDateIndex, which gives values 0 through 5 for its six buckets.
 */
package unnamed;

import com.google.common.base.Function;

final class DueDateKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private DueDateKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new DueDateKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getDueDateIndex(input);
	}
}
