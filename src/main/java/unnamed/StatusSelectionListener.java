package unnamed;

import com.esri.workforce.views.AssignmentStatusView;

/**
 * A listener for selecting a new assignment status.
 */
class StatusSelectionListener implements AssignmentStatusView.ActionListener {

  final BaseAssignmentController controller;
  final ViewControllerDialog dialog;
  final Assignment assignment;

  StatusSelectionListener(BaseAssignmentController baseAssignmentController, ViewControllerDialog dialog, Assignment assignment) {
    this.controller = baseAssignmentController;
    this.dialog = dialog;
    this.assignment = assignment;
  }

  /**
   * Called when the user selects a status. The status dialog is dismissed; DECLINED opens the decline dialog, any
   * other status is committed to the assignment.
   *
   * @param status the new {@link Assignment.AssignmentStatus} value.
   */
  @Override
  public void onActionSelected(Assignment.AssignmentStatus status) {
    // The status dialog closes on both paths, and the dismissed dialog is what showDeclineDialog
    // receives.
    dialog.dismiss();
    switch (status) {
      case DECLINED:
        controller.showDeclineDialog(dialog, assignment);
        break;
      default:
        // Non-declined statuses are committed directly, without a progress display.
        assignment.commitStatus(status, new StatusUpdateCallback(this, status));
        break;
    }
  }
}
