/*
 * Slides an inflated layout up from the bottom edge of a root ViewGroup and back down, using the
 * view's animate() with a fixed duration and interpolator. attach must run first, on a laid-out
 * root: it places the view at the root's height, registers on the event bus and posts a task that
 * computes the visible Y once the view is measured. showThen and hideThen post work to the view,
 * gather end callbacks while an animation of that kind runs, and run them all when it ends or is
 * cancelled. After detach clears the view, show and hide calls just run their callbacks at once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * An animated banner that gets attached to the bottom of a {@code ViewGroup}.
 */
public class BottomBanner {
    /**
     * Milliseconds given to setDuration for both slide directions.
     */
    private static final int ANIMATION_DURATION = 250;
    private static final Interpolator ANIMATION_INTERPOLATOR = new FastOutSlowInInterpolator();

    public interface BannerClickListener {
        /**
         * Called after the banner receives a click event.
         *
         * @param banner that was clicked
         */
        void onBannerClick(BottomBanner banner);
    }

    private BannerClickListener mOnClickListener;

    private ViewGroup mRoot;
    private View mView;
    /**
     * Read and written only inside runnables posted to the view, so a request made mid-animation
     * just adds its callback instead of starting a second animation.
     */
    private boolean mAnimatingShow;
    private boolean mAnimatingHide;
    /**
     * Hidden Y is the root's height, so the banner's top edge sits on the root's bottom edge;
     * visible Y is that minus the banner height, e.g. root 1000 px and banner 200 px give 1000 and
     * 800. Visible Y is package-private so UpdateVisibleYRunnable can set it.
     */
    private float mHiddenY;
    float mVisibleY;

    /**
     * Sets, so one Runnable passed twice before the animation ends runs once; loops over them lock
     * the collection as synchronized wrappers require.
     */
    private final Collection<Runnable> mShowRunnables =
            Collections.synchronizedCollection(new HashSet<Runnable>());
    private final Collection<Runnable> mHideRunnables =
            Collections.synchronizedCollection(new HashSet<Runnable>());

    private int mLayoutRes;

    public BottomBanner(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
    }

    /**
     * Sets a click listener to be notified whenever this banner receives an event.
     *
     * @param listener to be notified
     */
    public void setOnClickListener(BannerClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Attaches the banner, hidden below the bottom edge, to the given root view.
     *
     * @param root that will contain this banner
     */
    public void attach(ViewGroup root) {
        // The root's height sets the hidden position, and it is 0 before layout, so an unlaid root
        // is rejected.
        if (!ViewCompat.isLaidOut(root)) {
            throw new IllegalArgumentException("View must be laid out before attaching to the banner");
        }

        mRoot = root;
        // Not attached during inflation; the root's layout params apply, and the view is added
        // below.
        mView = LayoutInflater.from(mRoot.getContext()).inflate(mLayoutRes, mRoot, false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onBannerClick(BottomBanner.this);
                }
            }
        });

        // Set the position of the view
        float height = root.getHeight();
        mView.setY(height);
        mHiddenY = height;

        mRoot.addView(mView);
        // Kept invisible until a show animation starts; the visible Y task is posted because the
        // banner's height is only known after it is measured.
        mView.setVisibility(View.INVISIBLE);
        mView.post(UpdateVisibleYRunnable.create(this, mHiddenY, mView));

        // Undone only in detach.
        EventBus.getInstance().register(this);
    }

    @Subscribe
    public void onConfigurationChangeEvent(ConfigurationChangeEvent event) {
        // On a configuration change the banner is hidden and its positions are recomputed on the
        // root's next layout, then it is shown again if it was showing; the listener removes
        // itself, so it fires once.
        final boolean wasShowing = mView.getVisibility() == View.VISIBLE;
        mView.setVisibility(View.INVISIBLE);
        final ViewGroup root = mRoot;
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                root.removeOnLayoutChangeListener(this);
                // The banner may have been detached between the event and the layout.
                if (!isAttached()) {
                    return;
                }
                // Set the position of the view
                float height = mRoot.getHeight();
                mView.setY(height);
                mHiddenY = mRoot.getHeight();
                mVisibleY = mHiddenY - mView.getHeight();
                if (wasShowing) {
                    show();
                }
            }
        });
    }

    /**
     * Hides and detaches the banner view and calls the {@code Runnable} object when finished.
     *
     * @param runnable to fire when done
     */
    public void detachThen(final Runnable runnable) {
        // Slides the banner away before removing it; when not attached the callback runs at once
        // and synchronously.
        if (isAttached()) {
            hideThen(new Runnable() {
                @Override
                public void run() {
                    detach();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Detaches the banner from its parent view.
     */
    public void detach() {
        synchronized (this) {
            // The attached check makes a repeat call a no-op; the running slide is cancelled
            // before the view is removed, and nulling mView makes later show and hide calls skip
            // animation.
            if (isAttached()) {
                EventBus.getInstance().unregister(this);
                mView.animate().cancel();
                mRoot.removeView(mView);
                mView = null;
                mRoot = null;
            }
        }
    }

    /**
     * Tells whether this banner is currently attached.
     *
     * @return {@code true} if it's attached
     */
    public boolean isAttached() {
        // A view removed from the root by other code also counts as detached.
        return mRoot != null && mRoot.indexOfChild(mView) != -1;
    }

    /**
     * Shows the banner view.
     */
    public void show() {
        showThen(null);
    }

    /**
     * Shows the banner view and calls the {@code Runnable} object when finished.
     *
     * @param onEnd runnable to fire when done
     */
    public void showThen(final Runnable onEnd) {
        // Locking on this keeps the mView check consistent with detach; with no view the callback
        // runs at once on the calling thread.
        synchronized (this) {
            if (mView == null) {
                if (onEnd != null) {
                    onEnd.run();
                }
            } else {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onEnd != null) {
                            // Added before the flag check so a request arriving during a show
                            // joins the batch that the running animation will finish.
                            mShowRunnables.add(onEnd);
                        }

                        // Only the first pending request starts the animation; the show and hide
                        // flags are separate, so a hide can start while a show is still running.
                        if (!mAnimatingShow) {
                            mAnimatingShow = true;
                            animateShow(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is reset before callbacks run, so a callback may
                                    // request another show; that request is posted, so it arrives
                                    // after the set is cleared.
                                    mAnimatingShow = false;
                                    synchronized (mShowRunnables) {
                                        for (Runnable show : mShowRunnables) {
                                            show.run();
                                        }
                                    }
                                    mShowRunnables.clear();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the banner view.
     */
    public void hide() {
        hideThen(null);
    }

    /**
     * Hides the view and calls the {@code Runnable} object when finished.
     *
     * @param onEnd runnable to fire when done
     */
    public void hideThen(final Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                if (onEnd != null) {
                    onEnd.run();
                }
            } else {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onEnd != null) {
                            mHideRunnables.add(onEnd);
                        }

                        // Same batching as showThen, with its own flag and callback set.
                        if (!mAnimatingHide) {
                            mAnimatingHide = true;
                            animateHide(new Runnable() {
                                @Override
                                public void run() {
                                    mAnimatingHide = false;
                                    synchronized (mHideRunnables) {
                                        for (Runnable hide : mHideRunnables) {
                                            hide.run();
                                        }
                                    }
                                    mHideRunnables.clear();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Slides to the hidden Y and makes the view invisible whether the animation ends or is
     * cancelled, then runs the callback in both cases.
     */
    private void animateHide(@NonNull Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                onEnd.run();
            } else {
                mView.animate().y(mHiddenY).setDuration(ANIMATION_DURATION).setInterpolator(
                        ANIMATION_INTERPOLATOR)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                mView.setVisibility(View.INVISIBLE);
                                onEnd.run();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mView.setVisibility(View.INVISIBLE);
                                onEnd.run();
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Slides to the visible Y, making the view visible only when the animation starts; the
     * callback runs on both end and cancel so pending show callbacks are never left waiting.
     */
    private void animateShow(@NonNull Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                onEnd.run();
            } else {
                mView.animate().y(mVisibleY).setDuration(ANIMATION_DURATION).setInterpolator(
                        ANIMATION_INTERPOLATOR)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                onEnd.run();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                onEnd.run();
                            }
                        })
                        .start();
            }
        }
    }
}
