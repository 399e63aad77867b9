/*
 * Kotlin no-argument function that hands a captured assignment to its controller's detail listener
 * and returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

final class AssignmentDetailCallback implements Function0 {

  private final Assignment assignment;

  private final AssignmentLayerController owner;

  private AssignmentDetailCallback(
      AssignmentLayerController owner,
      Assignment assignment) {
    this.owner = owner;
    this.assignment = assignment;
  }

  public static Function0 create(
      AssignmentLayerController owner,
      Assignment assignment) {
    return new AssignmentDetailCallback(owner, assignment);
  }

  @Override
  public Object invoke() {
    // detailListener is read on each call, so a later setDetailListener takes effect.
    owner.detailListener.onWorkerSelected(assignment);
    return null;
  }
}
