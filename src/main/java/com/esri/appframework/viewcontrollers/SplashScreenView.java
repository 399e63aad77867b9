package com.esri.appframework.viewcontrollers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.esri.appframework.R;

/**
 * Once attached to a window, this view starts a delayed cross-fade animation from the branding
 * logo view to a status text view. <p>
 * Note: This View looks up its children by id, so it only works with a layout that contains the
 * logo and status text views.
 */
public class SplashScreenView extends ConstraintLayout {

    /**
     * Durations are in milliseconds. The fade starts 2000 ms after attach and ends at 3000 ms.
     */
    private static final long CROSSFADE_DURATION = 1000;
    private static final long CROSSFADE_DELAY = 2000;

    public SplashScreenView(Context context) {
        super(context);
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on the UI thread once the delay has passed, and again after each attach.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                crossfadeSplash();
            }
        }, CROSSFADE_DELAY);
    }

    private void crossfadeSplash() {
        final View esriBranding = findViewById(R.id.eaf_splash_screen_esri_logo);

        final View statusView = findViewById(R.id.eaf_splash_screen_status_textView);
        // Alpha is set to 0 before the view becomes visible, so it never flashes at full opacity.
        statusView.setAlpha(0.0f);
        statusView.setVisibility(VISIBLE);

        statusView.animate()
                .alpha(1f)
                .setDuration(CROSSFADE_DURATION);

        esriBranding
                .animate()
                .alpha(0f)
                .setDuration(CROSSFADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the logo's space, so constrained
                        // siblings do not move.
                        esriBranding.setVisibility(INVISIBLE);
                    }
                });
    }
}
