/*
 * Shows a non-cancelable confirm dialog with up to two buttons when run, and tracks it in
 * DialogHelper's map under a caller-supplied id until its dismiss listener removes it.
 * DialogHelper creates the task and posts it through DeviceUtils.post.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import java.util.UUID;

final class ShowConfirmDialogTask implements Runnable {

    private final Activity activity;
    /**
     * Title, message and button labels are held as resource ids and resolved by the builder only
     * at run time.
     */
    private final int titleRes;
    private final int messageRes;
    private final UUID dialogId;
    private final int positiveRes;
    /**
     * Nullable; the button still closes the dialog when no action is given.
     */
    private final Runnable positiveAction;
    private final int negativeRes;
    private final Runnable negativeAction;

    private ShowConfirmDialogTask(Activity activity,
                                  @StringRes int titleRes,
                                  @StringRes int messageRes,
                                  UUID dialogId,
                                  @StringRes int positiveRes,
                                  @Nullable Runnable positiveAction,
                                  @StringRes int negativeRes,
                                  @Nullable Runnable negativeAction) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.dialogId = dialogId;
        this.positiveRes = positiveRes;
        this.positiveAction = positiveAction;
        this.negativeRes = negativeRes;
        this.negativeAction = negativeAction;
    }

    public static Runnable create(Activity activity,
                                  @StringRes int titleRes,
                                  @StringRes int messageRes,
                                  UUID dialogId,
                                  @StringRes int positiveRes,
                                  @Nullable Runnable positiveAction,
                                  @StringRes int negativeRes,
                                  @Nullable Runnable negativeAction) {
        return new ShowConfirmDialogTask(activity, titleRes, messageRes, dialogId, positiveRes,
                                         positiveAction, negativeRes, negativeAction);
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                // Sets the message title
                .setTitle(titleRes)
                // Sets the message description
                .setMessage(messageRes)
                // Disables dismissing until the user makes a choice
                .setCancelable(false)
                .setOnDismissListener(TwoButtonDismissListener.create(dialogId));

        // A zero label id means no positive button; for example, passing 0 here with a nonzero
        // negativeRes gives a one-button dialog.
        if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, PositiveClickListener.create(positiveAction));
        }
        // If both ids are zero the dialog has no buttons and, being non-cancelable, closes only
        // through DialogHelper.dismissDialog.
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, NegativeClickListener.create(negativeAction));
        }

        // show() builds and displays the dialog; the map entry is added after that, so
        // dismissDialog sees it only once this task has run.
        final AlertDialog confirmDialog = builder.show();
        DialogHelper.dialogs.put(dialogId, confirmDialog);
    }
}
