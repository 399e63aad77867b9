/*
 * Computes an assignment's priority bucket by delegating to the owning SortedAssignmentList's
 * getPriorityIndex, which yields 0 for critical through 4 for any other priority.
 */
package unnamed;

import com.google.common.base.Function;

final class PriorityKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private PriorityKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new PriorityKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getPriorityIndex(input);
	}
}
