/*
 * Receives the text submitted in the decline dialog and commits it as a decline on the assignment,
 * with the controller's progress dialog pending meanwhile. DeclineUpdateCallback then closes the
 * dialog or reports the error.
 */
package unnamed;

import com.esri.workforce.R;
import com.google.common.base.Function;

/**
 * A function for committing a declined assignment.
 */
class DeclineNoteFunction implements Function<String, Void> {

  final BaseAssignmentController controller;
  final Assignment assignment;
  final ViewControllerDialog dialog;

  DeclineNoteFunction(BaseAssignmentController controller, Assignment assignment, ViewControllerDialog dialog) {
    this.controller = controller;
    this.assignment = assignment;
    this.dialog = dialog;
  }

  @Override
  public Void apply(String input) {
    return saveDeclineNote(input);
  }

  public Void saveDeclineNote(String text) {
    // Perform the model actions
    controller.showProgress(null, controller.getString(R.string.assignment_decline_updating));
    // showProgress only posts the dialog after one second, and dismissProgress cancels that post,
    // so a commit that finishes quickly never shows progress.
    assignment.commitDecline(text, new DeclineUpdateCallback(this));
    return null;
  }
}
