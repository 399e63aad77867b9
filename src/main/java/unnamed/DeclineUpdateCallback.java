/*
 * Handles the result of committing a decline. Success closes the decline dialog and progress on
 * the UI thread. A deleted assignment raises an alert that cannot be cancelled, and any other
 * failure shows a dialog offering retry or skip.
 */
package unnamed;

import com.esri.workforce.R;
import com.esri.workforce.exceptions.AssignmentDeletedException;

class DeclineUpdateCallback implements FeatureItemTable.EditListener {

  final DeclineNoteFunction parent;

  DeclineUpdateCallback(DeclineNoteFunction declineNoteFunction) {
    this.parent = declineNoteFunction;
  }

  @Override
  public void onSuccess(FeatureItem2 item) {
    // Closing the dialogs is routed through runOnUiThread.
    parent.controller.runOnUiThread(new DeclineUpdateSuccessTask(this));
  }

  @Override
  public void onError(final Throwable throwable, final RecoveryChoice recoveryChoice) {
    if (throwable instanceof AssignmentDeletedException) {
      AssignmentDeletedException deleted = (AssignmentDeletedException) throwable;
      // Runs only from the alert's OK button. It closes the decline dialog, then skips the edit
      // and posts the deletion message on the map.
      Runnable action = () -> {
        parent.dialog.dismiss();
        parent.controller.handleDeletedAssignment(deleted, recoveryChoice);
      };
      parent.controller.showDeletedAlert(deleted, R.string.declined_update_fail, action);
    } else {
      String title = parent.controller.getString(R.string.declined_update_fail);
      // On retry, this message is shown again in the progress dialog before the commit is retried.
      String message = parent.controller.getString(R.string.assignment_decline_updating);
      parent.controller.showRetryDialog(title, message, recoveryChoice);
    }
  }
}
