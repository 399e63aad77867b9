package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.esri.workforce.R;

/**
 * These dialogs are not tracked in DialogHelper.dialogs, so dismissDialog cannot close them.
 */
public final class ErrorDialogs2 {

    /**
     * Displays the assignment removal failure message on the UI thread.
     *
     * @param activity the activity
     * @param onDismiss the listener to run when the user confirms
     */
    public static void showRemovalFailure(final Activity activity,
                                          final DialogInterface.OnClickListener onDismiss) {
        // Posted to the UI thread so callers can report failures from any thread, and activity
        // must be non-null. The dialog is not cancelable, so only the neutral button closes it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.assignment_update_failure_removal)
                        .setCancelable(false)
                        .setNeutralButton(R.string.assignment_status_update_error_dialog_button_text, onDismiss)
                        .show();
            }
        });
    }
}
