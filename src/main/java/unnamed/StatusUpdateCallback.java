/*
 * Reports the result of committing a status other than declined. Success does nothing, a deleted
 * assignment shows a persistent snackbar, and other errors show a retry-or-skip snackbar.
 */
package unnamed;

import com.esri.workforce.exceptions.AssignmentDeletedException;

class StatusUpdateCallback implements FeatureItemTable.EditListener {

  final StatusSelectionListener parent;
  final Assignment.AssignmentStatus status;

  StatusUpdateCallback(final StatusSelectionListener statusSelectionListener, Assignment.AssignmentStatus status) {
    this.parent = statusSelectionListener;
    this.status = status;
  }

  @Override
  public void onSuccess(FeatureItem2 item) {
  }

  @Override
  public void onError(final Throwable error, final RecoveryChoice choice) {
    if (error instanceof AssignmentDeletedException) {
      Runnable action = () -> parent.controller.handleDeletedAssignment((AssignmentDeletedException) error, choice);
      parent.controller.showDeletedSnackbar((AssignmentDeletedException) error, action, action);
    } else {
      // The snackbar text is the formatted name of the status that failed, so the user sees which
      // change a retry would resend.
      String title = TimeFormatter.formatAssignmentStatus(status);
      parent.controller.showRetrySnackbar(title, choice);
    }
  }
}
