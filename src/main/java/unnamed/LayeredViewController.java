/*
 * Hosts two child view controllers stacked in one view group, with the bottom child at index zero
 * so it sits behind the top. It switches between them with fade animators. createView restores the
 * children from saved state, builds both views and picks the visible one. showTop and showBottom
 * cross-fade, optionally destroying the hidden child's view after saving its state. saveState
 * records each child's class, state, key and which side is visible. The host, configuration
 * changes and back presses are passed on to the children, and a child's pending state bundle is
 * handed to its createView once and then cleared.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;

import java.util.ArrayList;
import java.util.List;

public class LayeredViewController extends BaseController {

    /**
     * Bundle keys shared by saveState and the restore helpers; the class entries hold fully
     * qualified class names that restoreController resolves by reflection.
     */
    public static final String STATE_KEY_TOP_VIEW_CONTROLLER_CLASS = "topViewControllerClass";
    public static final String STATE_KEY_TOP_VIEW_CONTROLLER_STATE = "topViewControllerState";
    public static final String STATE_KEY_TOP_VIEW_CONTROLLER_KEY = "topViewControllerKey";
    public static final String STATE_KEY_BOTTOM_VIEW_CONTROLLER_CLASS = "bottomViewControllerClass";
    public static final String STATE_KEY_BOTTOM_VIEW_CONTROLLER_STATE = "bottomViewControllerState";
    public static final String STATE_KEY_BOTTOM_VIEW_CONTROLLER_KEY = "bottomViewControllerKey";
    /**
     * Holds STATE_VALUE_TOP or STATE_VALUE_BOTTOM; any other value counts as not restored, and
     * createView falls back to hiding the bottom.
     */
    public static final String STATE_KEY_VISIBLE_VIEW_CONTROLLER = "visibleViewController";
    public static final String STATE_VALUE_TOP = "top";
    public static final String STATE_VALUE_BOTTOM = "bottom";

    private static final String TAG = LayeredViewController.class.getSimpleName();

    private ViewGroup mViewGroup;
    private View mTopView;
    private View mBottomView;
    private ViewController mTopViewController;
    private ViewController mBottomViewController;
    /**
     * Pending state for each child's next createView. It is set by restoreState, by the setters or
     * by a hide that saves state, and cleared once used.
     */
    private Bundle mTopViewControllerState;
    private Bundle mBottomViewControllerState;
    /**
     * Optional keys passed to the restorer; saveState writes them only when non-empty.
     */
    private String mTopViewControllerKey;
    private String mBottomViewControllerKey;
    /**
     * Animators started by the last show call, kept so the next show call can cancel them before
     * starting its own.
     */
    private List<Animator> mAnimators = new ArrayList<>(2);
    /**
     * When set and able to handle the class and key, supplies the restored child instead of a
     * no-arg constructor.
     */
    private ViewControllerRestorer mRestorer;

    /**
     * Whether to remove the top and bottom view when it is not visible.
     */
    private boolean mRemoveViewsWhenHidden;

    public LayeredViewController() {

    }

    /**
     * This method should be overridden in order to set non-default layout.
     */
    @LayoutRes
    protected int getLayoutId()
    {
        // Subclass layouts must contain the view group with id
        // eaf_layered_view_controller_viewgroup, which createView looks up to hold both children.
        return R.layout.eaf_layered_view_controller;
    }

    @Override
    public void setHost(DependencyContainer host) {
        // Children receive the same host, so controllers set before this call are updated as well.
        super.setHost(host);

        if (mBottomViewController != null) {
            mBottomViewController.setHost(host);
        }

        if (mTopViewController != null) {
            mTopViewController.setHost(host);
        }
    }

    @Override
    public View createView(ViewGroup container, Bundle savedState) {
        // Inflated without attaching; the caller adds the returned view.
        View view = getHost().getLayoutInflater().inflate(getLayoutId(), container, false);
        mViewGroup = (ViewGroup) view.findViewById(R.id.eaf_layered_view_controller_viewgroup);

        // Must run before the views are built, so that restored controllers and their state
        // bundles are in place for createBottomView and createTopView.
        restoreState(savedState);

        // The bottom is inserted at index zero and the top appended, so the top view draws above
        // the bottom.
        createBottomView();
        createTopView();

        // Without a usable saved visibility, and with both children present, the bottom starts
        // hidden so only the top shows; a saved value instead runs showBottom or showTop, which
        // cross-fade.
        if (restoreVisibleState(savedState) == false &&
                mBottomView != null && mTopView != null) {
            // by default: bottom view is hidden
            mBottomView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Bundle saveState() {
        Bundle out = super.saveState();

        if (mBottomViewController != null) {
            out.putString(STATE_KEY_BOTTOM_VIEW_CONTROLLER_CLASS, mBottomViewController.getClass().getName());
            out.putBundle(STATE_KEY_BOTTOM_VIEW_CONTROLLER_STATE, mBottomViewController.saveState());

            if (StringUtils.isNotEmpty(mBottomViewControllerKey)) {
                out.putString(STATE_KEY_BOTTOM_VIEW_CONTROLLER_KEY, mBottomViewControllerKey);
            }
        }

        if (mTopViewController != null) {
            out.putString(STATE_KEY_TOP_VIEW_CONTROLLER_CLASS, mTopViewController.getClass().getName());
            out.putBundle(STATE_KEY_TOP_VIEW_CONTROLLER_STATE, mTopViewController.saveState());

            if (StringUtils.isNotEmpty(mTopViewControllerKey)) {
                out.putString(STATE_KEY_TOP_VIEW_CONTROLLER_KEY, mTopViewControllerKey);
            }
        }

        // The bottom is checked first, so during a cross-fade where both views are still visible,
        // the bottom is recorded; if neither is visible, no key is written.
        if (isBottomVisible()) {
            out.putString(STATE_KEY_VISIBLE_VIEW_CONTROLLER, STATE_VALUE_BOTTOM);
        }
        else if (isTopVisible()) {
            out.putString(STATE_KEY_VISIBLE_VIEW_CONTROLLER, STATE_VALUE_TOP);
        }

        return out;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Views are detached from the group before each child destroys its own view.
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
        }

        // A child whose view was already removed by hideTop or hideBottom has had destroyView
        // called there, so it is skipped here.
        if (mBottomViewController != null && mBottomView != null) {
            mBottomViewController.destroyView();
        }

        if (mTopViewController != null && mTopView != null) {
            mTopViewController.destroyView();
        }

        // Cleared so that a later createView or show call builds fresh views instead of reusing
        // detached ones.
        mBottomView = null;
        mTopView = null;
        mViewGroup = null;
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;

        // The top wins when both are visible; with neither visible, the base class handles the
        // press.
        if (isTopVisible()) {
            handled = mTopViewController.onBackPressed();
        }
        else if (isBottomVisible()) {
            handled = mBottomViewController.onBackPressed();
        }
        else {
            handled = super.onBackPressed();
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        if (mTopViewController != null) {
            mTopViewController.onConfigurationChanged(configuration);
        }

        if (mBottomViewController != null) {
            mBottomViewController.onConfigurationChanged(configuration);
        }
    }

    /**
     * Gets a value indicating whether to remove the top and bottom view when it is not visible.
     * @return true, if removing, otherwise false.
     */
    public boolean isRemoveViewsWhenHidden() {
        return mRemoveViewsWhenHidden;
    }

    public ViewController getBottomViewController() {
        return mBottomViewController;
    }

    public void setBottomViewController(ViewController vc) {
        setBottomViewController(vc, null, null);
    }

    public void setBottomViewController(
            ViewController vc,
            String key,
            Bundle viewState) {

        // Replacing the controller removes the old view and destroys it without saving its state;
        // the new controller's view is built only on the next createView or showBottom.
        if (mBottomView != null) {
            // remove current view
            hideBottom(false);
        }

        mBottomViewController = vc;
        mBottomViewControllerKey = key;
        // The given bundle becomes the pending state for the new controller's first createView.
        mBottomViewControllerState = viewState;

        if (mBottomViewController != null) {
            mBottomViewController.setHost(getHost());
        }
    }

    public ViewController getTopViewController() {
        return mTopViewController;
    }

    public void setTopViewController(ViewController vc) {
        setTopViewController(vc, null, null);
    }

    public void setTopViewController(
            ViewController vc,
            String key,
            Bundle viewState) {

        // Same replacement rules as the bottom: the old view is removed and destroyed unsaved, and
        // the new state waits until the view is built.
        if (mTopView != null) {
            // remove current view
            hideTop(false);
        }

        mTopViewController = vc;
        mTopViewControllerKey = key;
        mTopViewControllerState = viewState;

        if (mTopViewController != null) {
            mTopViewController.setHost(getHost());
        }
    }

    /**
     * Gets the top view.
     * @return the top view.
     */
    @Nullable
    public View getTopView() {
        return mTopView;
    }

    public boolean isBottomVisible() {
        // Visible means created and set to VISIBLE, so a view in the middle of a fade-out still
        // counts until its animator ends.
        return mBottomView != null && mBottomView.getVisibility() == View.VISIBLE;
    }

    public boolean isTopVisible() {
        return mTopView != null && mTopView.getVisibility() == View.VISIBLE;
    }

    public void showBottom() {
        showBottom(true);
    }

    /**
     * Cross-fades from top to bottom. Without animation, the switch happens at once, followed by the
     * optional removal of the top view.
     */
    public void showBottom(boolean animate) {
        if (mBottomViewController == null) {
            Log.e(TAG, "showBottom(): no view controller to show");
            return;
        }

        // Stops any cross-fade in progress first; a cancelled fade-out still reaches its end
        // listener, so its view is hidden before the new animators start.
        cancelAnimators();

        // A view removed earlier is rebuilt with the state saved when it was hidden.
        if (mBottomView == null) {
            // create view
            createBottomView();
        }

        if (animate) {
            Runnable onHidden = null;

            // When views are removed on hide, the top's state is saved and its view destroyed only
            // after its fade-out ends.
            if (isRemoveViewsWhenHidden()) {
                onHidden = new Runnable() {
                    @Override
                    public void run() {
                        hideTop(true);
                    }
                };
            }

            // Either call returns null when that side has no view, for example with no top
            // controller; addAnimator tracks only real animators.
            addAnimator(fadeOutAndHide(mTopView, mTopViewController, onHidden));
            addAnimator(fadeInAndShow(mBottomView, mBottomViewController));
        }
        else {
            if (mTopView != null) {
                mTopView.setVisibility(View.GONE);
            }

            if (mBottomView != null) {
                // Forces full opacity because no fade-in runs on this path.
                mBottomView.setAlpha(1f);
                mBottomView.setVisibility(View.VISIBLE);
            }

            // hideTop(true) saves the top's state before removing its view, so the next showTop
            // rebuilds it as it was.
            if (isRemoveViewsWhenHidden()) {
                hideTop(true);
            }
        }
    }

    /**
     * Unlike showBottom, this has no instant variant; the switch to the top always animates.
     */
    public void showTop() {
        if (mTopViewController == null) {
            Log.e(TAG, "showTop(): no view controller to show");
            return;
        }

        cancelAnimators();

        if (mTopView == null) {
            // create view
            createTopView();
        }

        Runnable onHidden = null;

        if (isRemoveViewsWhenHidden()) {
            onHidden = new Runnable() {
                @Override
                public void run() {
                    hideBottom(true);
                }
            };
        }

        // Mirrors showBottom: the bottom fades out and, when views are removed on hide, is saved
        // and destroyed after the fade.
        addAnimator(fadeOutAndHide(mBottomView, mBottomViewController, onHidden));
        addAnimator(fadeInAndShow(mTopView, mTopViewController));
    }

    /**
     * Cancels and forgets every tracked animator; the list holds at most the two animators started
     * by one show call.
     */
    private void cancelAnimators() {
        for (Animator animator : mAnimators) {
            animator.cancel();
        }

        mAnimators.clear();
    }

    private void addAnimator(@Nullable Animator animator) {
        if (animator != null) {
            mAnimators.add(animator);
        }
    }

    /**
     * Loads the animator resource in the view's context, targets the view and starts it at once;
     * the caller keeps the returned animator so it can cancel it later.
     */
    private static Animator loadAndStartAnimator(
            @NonNull View view,
            int animatorResId,
            Animator.AnimatorListener listener) {

        Animator animator;
        animator = AnimatorInflater.loadAnimator(view.getContext(), animatorResId);
        animator.setTarget(view);

        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
        return animator;
    }

    /**
     * A controller that implements VisibilityListener gets onVisibilityChanging before the fade
     * starts and onVisibilityChanged after the view is set GONE, and then the completion task
     * runs. A null view yields no animator and no callbacks.
     */
    private static Animator fadeOutAndHide(
            final View view,
            final ViewController viewController,
            final Runnable onAnimationComplete) {

        final Animator animator;

        if (view == null) {
            animator = null;
        }
        else {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);

                    if (viewController instanceof ViewController.VisibilityListener) {
                        ViewController.VisibilityListener visibilityListener =
                                (ViewController.VisibilityListener) viewController;

                        visibilityListener.onVisibilityChanged(viewController, View.GONE);
                    }

                    if (onAnimationComplete != null) {
                        onAnimationComplete.run();
                    }
                }
            };

            if (viewController instanceof ViewController.VisibilityListener) {
                ViewController.VisibilityListener visibilityListener =
                        (ViewController.VisibilityListener) viewController;

                visibilityListener.onVisibilityChanging(viewController, View.GONE);
            }

            animator = loadAndStartAnimator(view, R.animator.eaf_fade_out, listener);
        }

        return animator;
    }

    private static Animator fadeInAndShow(
            View view,
            final ViewController viewController) {

        final Animator animator;

        if (view == null) {
            animator = null;
        }
        else {
            AnimatorListenerAdapter listener = null;

            // Only listener-capable controllers get the changing call now and the changed call
            // when the fade-in ends.
            if (viewController instanceof ViewController.VisibilityListener) {

                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewController.VisibilityListener visibilityListener =
                                (ViewController.VisibilityListener) viewController;
                        visibilityListener.onVisibilityChanged(viewController, View.VISIBLE);
                    }
                };

                ViewController.VisibilityListener visibilityListener =
                        (ViewController.VisibilityListener) viewController;
                visibilityListener.onVisibilityChanging(viewController, View.VISIBLE);
            }

            // Made VISIBLE before fading in, so the animation can be seen from its first frame.
            view.setVisibility(View.VISIBLE);
            animator = loadAndStartAnimator(view, R.animator.eaf_fade_in, listener);
        }

        return animator;
    }

    private void createBottomView() {
        if (mViewGroup != null && mBottomViewController != null) {
            // The pending bundle is passed once and then cleared, so later rebuilds start empty
            // unless a hide saved new state; nothing happens before createView has set the view
            // group.
            mBottomView = mBottomViewController.createView(mViewGroup, mBottomViewControllerState);
            mBottomViewControllerState = null;
            mViewGroup.addView(mBottomView, 0);
        }
    }

    private void createTopView() {
        if (mViewGroup != null && mTopViewController != null) {
            mTopView = mTopViewController.createView(mViewGroup, mTopViewControllerState);
            mTopViewControllerState = null;
            mViewGroup.addView(mTopView);
        }
    }

    /**
     * Removes and destroys the bottom view; when saving, the bundle is captured first, while the
     * view still exists, for the next createBottomView.
     */
    private void hideBottom(boolean saveState) {
        if (mBottomView != null) {
            if (saveState) {
                mBottomViewControllerState = mBottomViewController.saveState();
            }

            mViewGroup.removeView(mBottomView);
            mBottomView = null;
            mBottomViewController.destroyView();
        }
    }

    /**
     * Same as hideBottom, for the top child and its pending state.
     */
    private void hideTop(boolean saveState) {
        if (mTopView != null) {
            if (saveState) {
                mTopViewControllerState = mTopViewController.saveState();
            }

            mViewGroup.removeView(mTopView);
            mTopView = null;
            mTopViewController.destroyView();
        }
    }

    /**
     * Recreates a child from its saved class name. The restorer is used when it accepts the class
     * and key; otherwise the class's accessible no-arg constructor is called through newInstance.
     * Any failure, such as an unknown class or one that is not a ViewController, is logged and
     * gives null, and a missing class entry also gives null.
     */
    private ViewController restoreController(
            @NonNull Bundle savedState,
            @NonNull String controllerClassKey,
            String controllerKey) {

        ViewController vc = null;

        if (savedState.containsKey(controllerClassKey)) {
            try {
                Class<?> vcClass = Class.forName(
                        savedState.getString(controllerClassKey));

                if (mRestorer != null && mRestorer.canRestore(vcClass, controllerKey)) {
                    vc = mRestorer.restore(vcClass, controllerKey);
                }
                else {
                    vc = (ViewController) vcClass.newInstance();
                }
            }
            catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                vc = null;
            }
        }

        return vc;
    }

    private void restoreState(Bundle savedState) {
        if (savedState != null) {
            // Keys are read even when a controller was set in code, so the saved key, or its
            // absence, replaces one passed to the setter; the controller itself is restored only
            // when none is set.
            mBottomViewControllerKey = savedState.getString(STATE_KEY_BOTTOM_VIEW_CONTROLLER_KEY);

            if (mBottomViewController == null) {
                mBottomViewController = restoreController(savedState, STATE_KEY_BOTTOM_VIEW_CONTROLLER_CLASS, mBottomViewControllerKey);
            }

            // The saved state bundle is kept only for an existing or restored controller.
            if (mBottomViewController != null) {
                // make sure the view controller has the correct host set before creating
                // the view.
                mBottomViewControllerState = savedState.getBundle(STATE_KEY_BOTTOM_VIEW_CONTROLLER_STATE);
                mBottomViewController.setHost(getHost());
            }

            mTopViewControllerKey = savedState.getString(STATE_KEY_TOP_VIEW_CONTROLLER_KEY);

            if (mTopViewController == null) {
                mTopViewController = restoreController(savedState, STATE_KEY_TOP_VIEW_CONTROLLER_CLASS, mTopViewControllerKey);
            }

            if (mTopViewController != null) {
                // make sure the view controller has the correct host set before creating
                // the view.
                mTopViewControllerState = savedState.getBundle(STATE_KEY_TOP_VIEW_CONTROLLER_STATE);
                mTopViewController.setHost(getHost());
            }
        }
    }

    private boolean restoreVisibleState(Bundle savedState) {
        boolean restored = false;

        // Example: a saved value of bottom runs showBottom, which fades in the bottom and fades
        // out the top view that createView just built.
        if (savedState != null && savedState.containsKey(STATE_KEY_VISIBLE_VIEW_CONTROLLER)) {
            restored = true;
            String visibleValue = savedState.getString(STATE_KEY_VISIBLE_VIEW_CONTROLLER);

            if (STATE_VALUE_BOTTOM.equals(visibleValue)) {
                showBottom();
            }
            else if (STATE_VALUE_TOP.equals(visibleValue)) {
                showTop();
            }
            else {
                // unrecognized value
                restored = false;
            }
        }

        return restored;
    }
}
