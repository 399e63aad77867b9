/*
 * Adapts a Runnable into a DialogInterface.OnClickListener. Each click passes the runnable, the
 * dialog and the clicked button id to BaseAssignmentController.runDialogRunnable instead of
 * calling run directly.
 */
package unnamed;

import android.content.DialogInterface;

final class RunnableDialogClickListener implements DialogInterface.OnClickListener {
    public static DialogInterface.OnClickListener create(Runnable runnable) {
        return new RunnableDialogClickListener(runnable);
    }
    private final Runnable runnable;
    private RunnableDialogClickListener(Runnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseAssignmentController.runDialogRunnable(runnable, dialog, which);
    }
}
