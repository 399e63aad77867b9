/*
 * Handles the result of committing edited notes. Success closes the notes dialog and progress on
 * the UI thread. A deleted assignment raises an alert that cannot be cancelled, and any other
 * failure shows a retry-or-skip dialog.
 */
package unnamed;

import com.esri.workforce.R;
import com.esri.workforce.exceptions.AssignmentDeletedException;

class NoteSaveCallback implements FeatureItemTable.EditListener {

  final NoteSaveFunction parent;

  NoteSaveCallback(NoteSaveFunction noteSaveFunction) {
    this.parent = noteSaveFunction;
  }

  @Override
  public void onSuccess(FeatureItem2 item) {
    // Closing the dialogs is routed through runOnUiThread.
    parent.controller.runOnUiThread(new NoteSaveSuccessTask(this));
  }

  @Override
  public void onError(Throwable throwable, RecoveryChoice recoveryChoice) {
    if (throwable instanceof AssignmentDeletedException) {
      final AssignmentDeletedException deleted = (AssignmentDeletedException) throwable;
      // Runs only from the alert's OK button. It closes the notes dialog first, then skips the
      // pending edit and posts the deletion message for the assignment's feature.
      Runnable action = () -> {
        parent.dialog.dismiss();
        parent.controller.handleDeletedAssignment(deleted, recoveryChoice);
      };
      parent.controller.showDeletedAlert(deleted, R.string.notes_timeout_message, action);
    } else {
      String title = parent.controller.getString(R.string.notes_timeout_message);
      // On retry, this updating message is shown again in the progress dialog while the commit is
      // retried.
      String message = parent.controller.getString(R.string.assignment_notes_updating);
      parent.controller.showRetryDialog(title, message, recoveryChoice);
    }
  }
}
