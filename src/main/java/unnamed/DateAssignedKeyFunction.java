/*
 * Maps every assignment to bucket 0 of its owning SortedAssignmentList through getConstantIndex,
 * so ordering by date assigned keeps all assignments in one bucket.
 */
package unnamed;

import com.google.common.base.Function;

final class DateAssignedKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private DateAssignedKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new DateAssignedKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getConstantIndex(input);
	}
}
