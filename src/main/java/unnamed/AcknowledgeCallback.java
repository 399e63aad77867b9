/*
 * Reports the result of marking an assignment as read from the banner. Success does nothing. A
 * deleted assignment shows a persistent snackbar, and any other error shows a retry-or-skip
 * snackbar.
 */
package unnamed;

import com.esri.workforce.R;
import com.esri.workforce.exceptions.AssignmentDeletedException;

class AcknowledgeCallback implements FeatureItemTable.EditListener {

  final AcknowledgeListener parent;

  AcknowledgeCallback(AcknowledgeListener parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(FeatureItem2 item) {
  }

  @Override
  public void onError(Throwable throwable, RecoveryChoice recoveryChoice) {
    if (throwable instanceof AssignmentDeletedException) {
      Runnable action = () -> parent.controller.handleDeletedAssignment((AssignmentDeletedException) throwable, recoveryChoice);
      AssignmentDeletedException ex = (AssignmentDeletedException) throwable;
      // The same action serves as both the OK handler and the dismiss handler, so the edit is
      // skipped and the deletion posted once, however the snackbar closes.
      parent.controller.showDeletedSnackbar(ex, action, action);
    } else {
      parent.controller.showRetryMessage(R.string.assignment_acknowledge_timeout_message, recoveryChoice);
    }
  }
}
