/*
 * Shows a ViewController's view inside a bottom sheet dialog. newInstance stores the controller in
 * a field of a retained fragment. onCreateDialog builds a dialog whose window width comes from a
 * dimension resource, and setupDialog asks the controller for its view and opens the sheet fully
 * expanded. On teardown the controller's destroyView runs when the fragment view goes, and the
 * controller reference is dropped in onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.esri.appframework.R;

/**
 * Container for bottom sheet.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Set only by newInstance and not through fragment arguments, so it survives a configuration
     * change because the instance is retained; null after onDestroy.
     */
    private ViewController mViewController;

    public static BottomSheetFragment newInstance(ViewController viewController) {
        final BottomSheetFragment fragment = new BottomSheetFragment();
        fragment.mViewController = viewController;
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme()) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                int screenWidthPixelSize = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.eaf_bottom_sheet_dialog_width);
                // A zero or negative size from the resource falls back to MATCH_PARENT, so the
                // dialog then spans the full width.
                if (screenWidthPixelSize <= 0) {
                    screenWidthPixelSize = WindowManager.LayoutParams.MATCH_PARENT;
                }
                // The height always fills the screen; only the width comes from the resource.
                getWindow().setLayout(screenWidthPixelSize, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };

        return dialog;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // The controller gets no parent and no saved state here.
        View contentView = mViewController.createView(null, null);
        dialog.setContentView(contentView);
        // setContentView places the view inside the sheet container, and that container's
        // CoordinatorLayout params carry the sheet's behavior.
        View parent = (View) contentView.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();

            // Expanding skips the collapsed peek height, so the whole content shows when the sheet
            // opens.
            if (behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment the dialog is dismissed as its view is torn down on a
        // configuration change; clearing the dismiss message keeps that dismissal from removing
        // the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // The controller's view is destroyed here before the fragment's own view goes; its
        // reference is dropped in onDestroy.
        if (mViewController != null) {
            mViewController.destroyView();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dropped only here, after destroyView already ran in onDestroyView.
        mViewController = null;
        super.onDestroy();
    }
}
