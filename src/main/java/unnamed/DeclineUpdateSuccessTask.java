/*
 * Runs on the UI thread after a decline commit succeeds, closing the decline dialog and any
 * pending or shown progress dialog.
 */
package unnamed;

/**
 * Invoked when the decline has been saved.
 */
class DeclineUpdateSuccessTask implements Runnable {

  final DeclineUpdateCallback parent;

  DeclineUpdateSuccessTask(DeclineUpdateCallback declineUpdateCallback) {
    this.parent = declineUpdateCallback;
  }

  @Override
  public void run() {
    parent.parent.dialog.dismiss();
    parent.parent.controller.dismissProgress();
  }
}
