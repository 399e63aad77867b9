/*
 * Puts every assignment in bucket 0 by delegating to the owner's getConstantIndex, so sorting by
 * distance yields a single bucket of assignments.
 */
package unnamed;

import com.google.common.base.Function;

final class DistanceKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private DistanceKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new DistanceKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getConstantIndex(input);
	}
}
