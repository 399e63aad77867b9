package unnamed;

/**
 * Invoked when the note is successfully saved.
 */
class NoteSaveSuccessTask implements Runnable {

  final NoteSaveCallback parent;

  NoteSaveSuccessTask(NoteSaveCallback noteSaveCallback) {
    this.parent = noteSaveCallback;
  }

  @Override
  public void run() {
    // The notes dialog closes first, then the progress display.
    parent.parent.dialog.dismiss();
    parent.parent.controller.dismissProgress();
  }
}
