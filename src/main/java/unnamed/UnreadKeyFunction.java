/*
 * Computes an assignment's read-state bucket through the owner's getUnreadIndex, placing unread
 * assignments in bucket 0 and read ones in bucket 1.
 */
package unnamed;

import com.google.common.base.Function;

final class UnreadKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private UnreadKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new UnreadKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getUnreadIndex(input);
	}
}
