package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.Gravity;

import com.esri.workforce.R;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows commonly used dialogs and tracks them by UUID so that they can be dismissed later.
 */
public final class DialogHelper {

    private static final String TAG = DialogHelper.class.getSimpleName();

    /**
     * Keys are the dialog IDs handed out by the show methods. An entry is added only once its
     * dialog is actually shown, and its dismiss listener removes it. ConcurrentHashMap accepts no
     * null keys, so a lookup with a null ID throws.
     */
    static Map<UUID, Dialog> dialogs = new ConcurrentHashMap<>();

    /**
     * Throws, so even reflective instantiation fails.
     */
    private DialogHelper() {
        // PREVENT INSTANTIATION
        throw new UnsupportedInstantiationError();
    }

    /**
     * Create a {@link ViewControllerDialog.Builder} with preset styling.
     *
     * @param viewController The {@link ViewController} that will be tied to the dialog.
     * @return The dialog builder.
     */
    public static ViewControllerDialog.Builder createDialogBuilder(
            ViewController viewController) {
        // Preset bottom sheet styling without a toolbar. Callers can still change the returned
        // builder before building.
        return new ViewControllerDialog.Builder(viewController)
                .setHasToolbar(false)
                .setStyleRes(R.style.bottom_sheet_dialog_style)
                .setGravity(Gravity.BOTTOM);
    }

    /**
     * Dismisses dialog if it is on the screen. If dialog is no longer on screen, or not a tracked
     * dialog, this method does nothing.
     *
     * @param dialogId The tracked ID of the dialog to dismiss.
     * @return true if we dismissed; false if we didn't.
     */
    public static boolean dismissDialog(UUID dialogId) {
        // Returns false for an ID whose dialog has not been shown yet. The show methods return the
        // ID before the queued task runs, so an early dismiss does not stop the dialog from
        // appearing later. Dismissing removes the entry through the dismiss listener.
        Dialog dialog = dialogs.get(dialogId);
        if (dialog != null) {
            dialog.dismiss();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Displays an alert dialog with specific text to be displayed with a clickable "OK" button.
     * If the activity is {@code null} the method returns without performing any action.
     *
     * @param activity     Activity that is in use when dialog is called.
     * @param titleResId   The resource ID of the dialog's title.
     * @param messageResId The resource ID of the dialog's message.
     * @param onClickTask  Task that will run once the user clicks the "OK" button on the Alert
     *                     Dialog. If there is no action to be taken, then this value will be passed
     *                     as {@code null}.
     * @return The UUID used to track the dialog, or {@code null} if none can be shown.
     */
    public static UUID showAlertDialog(Activity activity, @StringRes int titleResId,
                                       @StringRes int messageResId,
                                       DialogInterface.OnClickListener onClickTask) {
        // Strings are resolved on the calling thread through the application resources, before the
        // task is queued.
        final String title = ResourceUtils.getString(titleResId),
                message = ResourceUtils.getString(messageResId);
        return showAlertDialogText(activity, title, message, onClickTask);
    }

    /**
     * Displays an alert dialog with specific text to be displayed with a clickable "OK" button.
     * If the activity is {@code null} the method returns without performing any action.
     *
     * @param activity    Activity that is in use when dialog is called.
     * @param title       String to be used as the title for our alert dialog.
     * @param message     String to be used as the message for our alert dialog. This message will
     *                    be set under the title.
     * @param onClickTask Task that will run once the user clicks the "OK" button on the Alert
     *                    Dialog. If there is no action to be taken, then this value will be passed
     *                    as {@code null}.
     * @return The UUID used to track the dialog, or {@code null} if none can be shown.
     */
    public static UUID showAlertDialogText(Activity activity,
                                           final String title,
                                           final String message,
                                           DialogInterface.OnClickListener onClickTask) {
        // Checked before an ID is created, so the caller gets null and nothing is queued.
        if (activity == null) {
            Log.w(TAG, "Cannot show alert dialog without an activity");
            return null;
        }
        // Create our new runnable
        final UUID dialogId = UUID.randomUUID();
        // The ID is returned at once, while the queued task shows the dialog later.
        Runnable showAlertDialogTask = ShowAlertDialogTask.create(
                activity, title, message, onClickTask, dialogId);

        DeviceUtils.post(showAlertDialogTask);
        return dialogId;
    }

    /**
     * Displays a confirm dialog with preset text. Prevents the user from dismissing until they
     * click an option.
     *
     * @param activity       The activity that the dialog is linked to.
     * @param titleTextId    The resource ID of the dialog's title.
     * @param messageTextId  The resource ID of the dialog's message.
     * @param positiveTextId The resource ID of the dialog's positive button.
     * @param positiveTask   The task that will run when the positive button is clicked.
     * @param negativeTextId The resource ID of the dialog's negative button.
     * @param negativeTask   The task that will run when the negative button is clicked.
     * @return The UUID used to track the dialog, or {@code null} if none can be shown.
     */
    public static UUID showConfirmDialog(Activity activity,
                                         @StringRes int titleTextId,
                                         @StringRes int messageTextId,
                                         @StringRes final int positiveTextId,
                                         @Nullable final Runnable positiveTask,
                                         @StringRes final int negativeTextId,
                                         @Nullable final Runnable negativeTask) {
        if (activity == null) {
            Log.w(TAG, "Cannot show alert dialog without an activity");
            return null;
        }

        // A text resource of 0 for either button leaves that button out. The dialog is not
        // cancelable, so with neither button it can only be closed through dismissDialog.
        final UUID dialogId = UUID.randomUUID();
        final Runnable showConfirmDialogTask = ShowConfirmDialogTask.create(activity, titleTextId,
                                                                            messageTextId, dialogId,
                                                                            positiveTextId,
                                                                            positiveTask,
                                                                            negativeTextId,
                                                                            negativeTask);

        DeviceUtils.post(showConfirmDialogTask);
        return dialogId;
    }

    /**
     * Shows no internet dialog with two buttons: Retry and Dismiss. This is our preset "no
     * internet" dialog.
     *
     * @param activity            The activity to display the dialog in.
     * @param onRetryClick        The task to run when the user clicks Retry.
     * @param dismissButtonTextId The resource ID for the Dismiss button text.
     * @param onDismissClick      The task to run when the user clicks Dismiss.
     * @return The UUID used to track the dialog, or {@code null} if none can be shown.
     */
    public static UUID showNoInternetDialog(Activity activity,
                                            @NonNull final Runnable onRetryClick,
                                            @StringRes int dismissButtonTextId,
                                            @NonNull final Runnable onDismissClick) {
        // Routes through showConfirmDialog, so a null activity yields null and nothing is shown.
        return DialogHelper.showConfirmDialog(activity, R.string.eaf_no_internet_connection,
                                              R.string.eaf_application_requires_internet_connection,
                                              R.string.eaf_retry,
                                              onRetryClick,
                                              dismissButtonTextId,
                                              onDismissClick);
    }

}
