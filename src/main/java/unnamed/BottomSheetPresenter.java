/*
 * Wraps one BottomSheetFragment built around a ViewController, and shows or dismisses it through
 * the activity's support fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Presents a ViewController using a BottomSheetDialog container
 */
public class BottomSheetPresenter {
    private static final String TAG = BottomSheetPresenter.class.getSimpleName();
    private final BottomSheetFragment mFragment;

    public BottomSheetPresenter(ViewController viewController) {
        mFragment = BottomSheetFragment.newInstance(viewController);
    }

    public BottomSheetPresenter show(@NonNull Activity activity) {
        // The activity must be an AppCompatActivity; any other kind fails this cast with
        // ClassCastException.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        mFragment.show(supportFragmentManager, null);
        return this;
    }

    public void dismiss() {
        if (mFragment != null) {
            mFragment.dismiss();
        }
    }
}
