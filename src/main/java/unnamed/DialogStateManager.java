package unnamed;

/**
 * Keeps track of {@link ViewControllerDialog} state. Wraps the logic necessary to dismiss a
 * {@link ViewControllerDialog}.
 */
public class DialogStateManager {

    /**
     * Prefixed with the class name so it cannot clash with other keys in the same Bundle, e.g.
     * "unnamed.DialogStateManager-managerState".
     */
    private static final String STATE_KEY_DIALOG_STATE_MANAGER_STATE = String.format(
            "%s-%s", DialogStateManager.class.getName(),
            "managerState");
    private static final String STATE_KEY_VIEW_CONTROLLER_STATE = "viewControllerState";
    private static final String STATE_KEY_DIALOG_KEY = "dialogKey";

    private ViewControllerDialog       mViewControllerDialog;
    private String                     mDialogKey;
    private Restorer                   mRestorer;

    /**
     * Sets the dialog to keep track of.
     *
     * @param dialogKey The key used to identify the dialog.
     * @param viewControllerDialog Dialog used to show a ViewController view.
     */
    public void setup(String dialogKey,
                      ViewControllerDialog viewControllerDialog) {
        // Replaces any previous dialog and key without dismissing the old dialog.
        mDialogKey = dialogKey;
        mViewControllerDialog = viewControllerDialog;
    }

    /**
     * Dismisses the dialog, if showing.
     */
    public void dismissDialog() {
        // Does nothing when setup was never called or the dialog is not on screen.
        if (isDialogShowing()) {
            mViewControllerDialog.dismiss();
        }
    }

    /**
     * Checks whether the given dialog instance has a view hierarchy on the screen.
     *
     * @return True if the dialog's window is visible, false otherwise.
     */
    private boolean isDialogShowing() {
        return mViewControllerDialog != null && mViewControllerDialog.isShowing();
    }

    public interface Restorer {

    }
}
