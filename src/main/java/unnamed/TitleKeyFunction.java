/*
 * Computes an assignment's type-code bucket through the owner's getTitleIndex: the code's position
 * among the owner's coded values, or one past them.
 */
package unnamed;

import com.google.common.base.Function;

final class TitleKeyFunction implements Function<Assignment, Integer> {
	private final SortedAssignmentList owner;

	private TitleKeyFunction(SortedAssignmentList owner) {
		this.owner = owner;
	}

	public static Function create(SortedAssignmentList owner) {
		return new TitleKeyFunction(owner);
	}

	@Override
	public Integer apply(Assignment input) {
		return owner.getTitleIndex(input);
	}
}
