/*
 * Removes a confirm dialog's entry from DialogHelper's shared map when it is dismissed, whichever
 * button or call closed it.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.UUID;

final class TwoButtonDismissListener implements DialogInterface.OnDismissListener {

    private final UUID dialogId;

    private TwoButtonDismissListener(UUID dialogId) {
        this.dialogId = dialogId;
    }

    public static DialogInterface.OnDismissListener create(UUID dialogId) {
        return new TwoButtonDismissListener(dialogId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing an id that is already absent does nothing.
        DialogHelper.dialogs.remove(dialogId);
    }
}
