/*
 * Drops an alert dialog's tracking entry from the shared DialogHelper map when that dialog is
 * dismissed, however it closes.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.UUID;

final class AlertDismissListener implements DialogInterface.OnDismissListener {

    private final UUID dialogId;

    private AlertDismissListener(UUID dialogId) {
        this.dialogId = dialogId;
    }

    public static DialogInterface.OnDismissListener create(UUID dialogId) {
        return new AlertDismissListener(dialogId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After this removal, dismissDialog with the same id finds nothing and returns false.
        DialogHelper.dialogs.remove(dialogId);
    }
}
