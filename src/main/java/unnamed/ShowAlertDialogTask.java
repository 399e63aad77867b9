/*
 * Builds and shows a single-button alert when run, then records it in DialogHelper's map under the
 * id DialogHelper has already handed back to its caller.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.esri.workforce.R;

import java.util.UUID;

final class ShowAlertDialogTask implements Runnable {

    private final Activity activity;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener listener;
    private final UUID dialogId;

    private ShowAlertDialogTask(Activity activity, String title, String message,
                                DialogInterface.OnClickListener listener, UUID dialogId) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.dialogId = dialogId;
    }

    public static Runnable create(Activity activity, String title, String message,
                                  DialogInterface.OnClickListener listener, UUID dialogId) {
        return new ShowAlertDialogTask(activity, title, message, listener, dialogId);
    }

    @Override
    public void run() {
        // Being non-cancelable, back and outside taps do not close it; the OK button closes it
        // even with a null listener, and the dismiss listener then drops the map entry.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                // task to run if the user presses the "OK" button
                .setPositiveButton(R.string.eaf_ok, listener)
                // disables dismissing until clicked
                .setCancelable(false)
                .setOnDismissListener(AlertDismissListener.create(dialogId))
                .show();
        // Registered only after show(), so until this task runs, dismissDialog with the returned
        // id finds nothing and returns false.
        DialogHelper.dialogs.put(dialogId, alertDialog);
    }
}
