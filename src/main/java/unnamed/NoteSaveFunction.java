/*
 * Receives the text submitted from the edit-notes dialog and commits it as the assignment's notes,
 * scheduling the delayed progress dialog first. NoteSaveCallback closes the dialog or handles
 * failure.
 */
package unnamed;

import com.esri.workforce.R;
import com.google.common.base.Function;

/**
 * A function for updating the notes on an assignment.
 */
class NoteSaveFunction implements Function<String, Void> {

  final BaseAssignmentController controller;
  final Assignment assignment;
  final ViewControllerDialog dialog;

  NoteSaveFunction(BaseAssignmentController controller, Assignment assignment, ViewControllerDialog dialog) {
    this.controller = controller;
    this.assignment = assignment;
    this.dialog = dialog;
  }

  @Override
  public Void apply(String input) {
    controller.showProgress(null, controller.getString(R.string.assignment_notes_updating));
    assignment.commitNotes(input, new NoteSaveCallback(this));
    return null;
  }
}
