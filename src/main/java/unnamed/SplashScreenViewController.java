/*
 * Shows a splash screen with an app title layout and one status line. It swaps the status text by
 * fading out the old text and then fading in the new. Each request stores its message in
 * mNextStatusMessage; the fade-out end listener applies it and starts the fade-in. The two
 * animator fields double as in-progress flags. The current text is saved and restored across view
 * recreation without animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.appframework.R;

public class SplashScreenViewController extends BaseViewController {

    private static final String TAG = SplashScreenViewController.class.getSimpleName();
    private static final String KEY_STATUS_MESSAGE = "status";
    private int mAppTitleLayoutId;
    private TextView mStatusTextView;
    private Animator mFadeOutAnimator;
    private Animator mFadeInAnimator;
    /**
     * Message to show when the running fade-out ends; a later request during the fade-out replaces
     * it, so only the newest text appears.
     */
    private String mNextStatusMessage;

    /**
     * Constructor.
     * @param appTitleLayoutId layout resource inflated as the app title.
     */
    public SplashScreenViewController(@LayoutRes int appTitleLayoutId) {
        mAppTitleLayoutId = appTitleLayoutId;
    }

    @Override
    protected View createContent(ViewGroup container, Bundle savedState) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The splash screen hides the toolbar that the base class provides.
            toolbar.setVisibility(View.GONE);
        }
        LayoutInflater inflater = getHost().getLayoutInflater();

        ViewGroup splashScreenView =
                (ViewGroup) inflater.inflate(R.layout.eaf_splash_screen_view_controller, container, false);

        mStatusTextView = (TextView) splashScreenView.findViewById(R.id.eaf_splash_screen_status_textView);

        ViewGroup appTitleFrameLayout =
                (ViewGroup) splashScreenView.findViewById(
                        R.id.eaf_splash_screen_view_controller_app_title_frameLayout);

        // Attached straight into the title frame, so any layout resource passed to the constructor
        // serves as the app title.
        inflater.inflate(
                mAppTitleLayoutId,
                appTitleFrameLayout,
                true);

        // Restored text is set directly, with no fade.
        if (savedState != null) {
            String status = savedState.getString(KEY_STATUS_MESSAGE);
            mStatusTextView.setText(status);
        }

        return splashScreenView;
    }

    /**
     * Saves the state of the controller.
     * @return the state of the controller.
     */
    @Override
    public Bundle saveState() {
        Bundle bundle = super.saveState();

        if (mStatusTextView != null) {
            // Stores the text currently shown, which createContent reads back under the same key.
            bundle.putString(KEY_STATUS_MESSAGE, mStatusTextView.getText().toString());
        }

        return bundle;
    }

    /**
     * Sets a status message to the splash screen.
     * @param message a status message for the user.
     */
    public void setStatusMessage(final String message) {
        // All animator and text work runs inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: messages A then B arrive while a fade-out runs; B overwrites A, and
                // when the fade-out ends only B is faded in.
                if (isFadingOut()) {
                    // fade out is already in progress, when it is done,
                    // start the fade in of the new message
                    mNextStatusMessage = message;
                }
                else {
                    // A fade-in in progress is cancelled, and a fresh fade-out starts from the
                    // text's current look.
                    if (isFadingIn()) {
                        // fade in is currently in progress, cancel it.
                        mFadeInAnimator.cancel();
                        mFadeInAnimator = null;
                    }

                    mNextStatusMessage = message;
                    startFadeOut();
                }
            }
        });

    }

    private boolean isFadingOut() {
        return mFadeOutAnimator != null;
    }

    private boolean isFadingIn() {
        return mFadeInAnimator != null;
    }

    /**
     * The end listener drives the rest of the sequence through onFadeOutEnd.
     */
    private void startFadeOut() {
        mFadeOutAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.eaf_fade_out);
        mFadeOutAnimator.setTarget(mStatusTextView);

        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                onFadeOutEnd();
            }
        });

        mFadeOutAnimator.start();
    }

    private void onFadeOutEnd() {
        mStatusTextView.setText(mNextStatusMessage);
        mNextStatusMessage = null;
        // Clearing the fade-out field before startFadeIn lets the next request start a new
        // fade-out rather than only replacing the pending message.
        mFadeOutAnimator = null;
        startFadeIn();
    }

    private void startFadeIn() {
        mFadeInAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.eaf_fade_in);
        mFadeInAnimator.setTarget(mStatusTextView);

        mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFadeInEnd();
            }
        });

        mFadeInAnimator.start();
    }

    private void onFadeInEnd() {
        // Clearing the field marks the sequence finished; the cancel in setStatusMessage also
        // reaches this listener.
        mFadeInAnimator = null;
    }
}
