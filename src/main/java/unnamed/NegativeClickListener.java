/*
 * Click handler for a confirm dialog's negative button: it closes the dialog first, then runs the
 * optional action.
 */
package unnamed;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    private final Runnable action;

    private NegativeClickListener(Runnable action) {
        this.action = action;
    }

    public static DialogInterface.OnClickListener create(Runnable action) {
        return new NegativeClickListener(action);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null action is allowed; the click then only closes the dialog.
        if (action != null) {
            action.run();
        }
    }
}
