package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.esri.appframework.R;

/**
 * Error messages that offer to retry the failed operation or to skip it. Each is shown on the UI
 * thread, so callers may report failures from any thread.
 */
public final class ErrorDialogs {

    /**
     * What the user chose in an error message.
     */
    public interface ActionCallback {
        void onRetry();

        void onSkip();
    }

    private ErrorDialogs() {
    }

    /**
     * Shows a dialog titled with the error that is closed only by Retry or by Cancel (skip).
     */
    public static void showErrorDialog(final Activity activity, final String title, final ActionCallback callback) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton(R.string.eaf_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onRetry();
                            }
                        })
                        .setNegativeButton(R.string.eaf_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onSkip();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Shows the message in a snackbar on the given view until the user acts: its Retry action
     * retries; a dismissal in any other way skips.
     */
    public static void showSnackbar(Activity activity, final String message, final View view, final ActionCallback callback) {
        if (activity == null || view == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.eaf_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onRetry();
                    }
                });
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar bar, int event) {
                        if (event != DISMISS_EVENT_ACTION) {
                            callback.onSkip();
                        }
                    }
                });
                snackbar.show();
            }
        });
    }

    /**
     * Tells the user that the operation failed, with nothing to choose.
     */
    public static void showError(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.eaf_error)
                        .setPositiveButton(R.string.eaf_ok, null)
                        .show();
            }
        });
    }
}
