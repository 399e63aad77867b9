/*
 * Stacks a removal label beneath a single content view and animates removal in two phases: the
 * content slides right by the container's width, then the label fades out. startRemoval begins the
 * sequence and resetRemovalState cancels it and restores positions. Both share mAnimatingRemoval
 * and the two animator fields with the private slide, fade and cancel helpers. The caller's
 * listener hears the slide's start, the fade's end, and a cancel from either phase.
 */
package com.esri.appframework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.appframework.R;

import java.util.concurrent.TimeUnit;

import unnamed.DeviceUtils;

/**
 * A container view that animates the removal task.
 * To remove the view, call {@link #startRemoval(android.animation.Animator.AnimatorListener)}.
 */
public class RemovableView extends FrameLayout {

    private static final String TAG = RemovableView.class.getSimpleName();
    private static final long SLIDE_DURATION = TimeUnit.SECONDS.toMillis(1);
    private static final long FADE_DURATION = TimeUnit.SECONDS.toMillis(2);
    /**
     * Length of the whole sequence: a 1000 ms slide plus a 2000 ms fade gives 3000 ms.
     */
    public static final long REMOVE_ANIMATION_DURATION = SLIDE_DURATION + FADE_DURATION;
    /**
     * Stays null when XML gives no child and setContentView has not been called.
     */
    private View mContentView;
    private ViewPropertyAnimator mSlideAnimator;
    private ViewPropertyAnimator mFadeAnimator;
    private TextView mTextView;
    /**
     * Set when a removal starts and cleared on completion, cancellation or reset; startRemoval
     * ignores calls while it is true.
     */
    private boolean mAnimatingRemoval = false;

    public RemovableView(Context context) {
        super(context);
        addRemovalTextView();
    }

    public RemovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRemovalTextView();
    }

    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addRemovalTextView();
    }

    @TargetApi(21)
    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addRemovalTextView();
    }

    /**
     * The label goes in at index 0, and FrameLayout draws later children on top, so the content
     * view hides the label until it slides away.
     */
    private void addRemovalTextView() {
        mTextView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.eaf_removal_text_view, this, false);
        addView(mTextView, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Constructors run before XML children are added, so the label is already child 0. A count
        // of 2 means exactly one XML child, which sits at index 1.
        int count = getChildCount();
        if (count > 2) {
            throw new IllegalArgumentException("You may only set a single child in XML.");
        }
        //only add a content view if there is one defined in XML
        if (count == 2) {
            mContentView = getChildAt(1);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Sets a content view to be animated.
     */
    public void setContentView(View contentView) {
        // Only index 1 is replaced, so the label keeps index 0 and at most one content view
        // exists.
        if (getChildCount() == 2) removeViewAt(1);
        mContentView = contentView;
        addView(mContentView, 1);
    }

    /**
     * Set the text label used to describe the removal action.
     */
    public void setRemovalText(@StringRes int resid) {
        // Sets the label directly, unlike the CharSequence overload, which hands the change to
        // DeviceUtils.runOnUiThread.
        mTextView.setText(resid);
    }

    /**
     * Set the text label used to describe the removal action.
     */
    public void setRemovalText(final CharSequence removalText) {
        DeviceUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTextView.setText(removalText);
            }
        });
    }

    /**
     * Cancel any in-progress animations, reset the content view position,
     * and allow calls to {@link #startRemoval(android.animation.Animator.AnimatorListener)}
     * to have effect.
     */
    public void resetRemovalState() {
        DeviceUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The cancel helpers detach listeners before cancelling, so a reset sends no
                // onAnimationCancel to the caller; clearing the flag lets startRemoval run again.
                cancelFadeAnimator();
                cancelSlideAnimator();
                mContentView.setX(0);
                mTextView.setAlpha(1);
                mAnimatingRemoval = false;
            }
        });
    }

    /**
     * Slide the content view out of view, then fade-out a removal-action indicator.
     * Removal can be cancelled by calling {@link #resetRemovalState()} before the
     * removal animation completes. Has no effect if an animation is already in progress.
     */
    public void startRemoval(final Animator.AnimatorListener listener) {
        DeviceUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!mAnimatingRemoval) {
                    mAnimatingRemoval = true;
                    animateSlideOut(listener);
                }
            }
        });
    }

    /**
     * translationX(getWidth()) shifts the content by the frame's own width, e.g. 1080 px in a 1080
     * px frame, leaving it fully outside.
     */
    private void animateSlideOut(final Animator.AnimatorListener listener) {
        //first, slide the content view out
        mSlideAnimator = mContentView.animate()
                .translationX(getWidth())
                .setDuration(SLIDE_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaching before cancel stops this cancel from re-entering
                        // onAnimationCancel below, and stops the listener, which a view's
                        // ViewPropertyAnimator keeps across animate() calls, from firing later.
                        // The caller's onAnimationEnd waits for the fade.
                        cancelSlideAnimator();
                        //after the content view has slid out, fade-out the label
                        animateFadeOut(listener);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelSlideAnimator();
                        listener.onAnimationCancel(animation);
                        mAnimatingRemoval = false;
                    }
                });
    }

    /**
     * This phase's end is what the caller gets as onAnimationEnd.
     */
    private void animateFadeOut(final Animator.AnimatorListener listener) {
        mFadeAnimator = mTextView.animate()
                .alpha(0)
                .setDuration(FADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cancelFadeAnimator();
                        listener.onAnimationEnd(animation);
                        mAnimatingRemoval = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelFadeAnimator();
                        listener.onAnimationCancel(animation);
                        mAnimatingRemoval = false;
                    }
                });
    }

    /**
     * The null check makes repeated calls harmless, which reset and the end callbacks rely on.
     */
    private void cancelSlideAnimator() {
        if (mSlideAnimator != null) {
            mSlideAnimator.setListener(null);
            mSlideAnimator.cancel();
            mSlideAnimator = null;
        }
    }

    private void cancelFadeAnimator() {
        if (mFadeAnimator != null) {
            mFadeAnimator.setListener(null);
            mFadeAnimator.cancel();
            mFadeAnimator = null;
        }
    }
}
