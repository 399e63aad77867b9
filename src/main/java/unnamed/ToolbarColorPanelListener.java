package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.esri.appframework.R;
import com.esri.appframework.views.ToolbarContainerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This {@link SlidingPanelListener} animates the color background of a {@link ToolbarContainerView} based on
 * the relative state and position of the panel.
 */
public class ToolbarColorPanelListener extends SlidingPanelListener
{
    private static final int OPAQUE = 0xFF;

    private ToolbarContainerView mToolbarContainerView;
    private ColorDrawable mPrimaryColorDrawable;
    private float mAnchoredPosition;
    /**
     * Fraction of opacity removed at the anchor. For example, 0.4 leaves the toolbar 60% opaque
     * there.
     */
    private final float mAlpha;
    private float mInitialElevation;

    /**
     * Constructor for the toolbar color animator
     *
     * @param toolbarContainerView the toolbarContainerView to apply color changes to
     * @param anchorPosition the panel's anchored position (used in calculating alphas during transitions)
     * @param alpha the amount of transparency applied when the panel is anchored
     */
    public ToolbarColorPanelListener(ToolbarContainerView toolbarContainerView,
            @FloatRange(from=0.0, to=1.0) float anchorPosition, float alpha)
    {
        mToolbarContainerView = toolbarContainerView;
        mAnchoredPosition = anchorPosition;
        mAlpha = alpha;

        // Captured once at construction. Both the fade and onDeactivate use it as the full
        // elevation.
        mInitialElevation = ViewCompat.getElevation(mToolbarContainerView);

        int primaryColor = ContextCompat.getColor(mToolbarContainerView.getContext(), R.color.eaf_primary);
        mPrimaryColorDrawable = new ColorDrawable(primaryColor);
    }

    /**
     * If this binding has not yet been activated, call {@link #onActivate(SlidingUpPanelLayout.PanelState)}
     * now, dispatching a null panelState. Fade colors and elevation based on the location of the current
     * slide event relative to the anchor point.
     */
    @Override
    public void onSlide(View panel, @FloatRange(from=0.0, to=1.0) float slideOffset)
    {
        if(!isActivated()) {
            onActivate(null);
        }

        // For example, with an anchor of 0.6, an offset of 0.3 gives 0.5 toward anchored. An
        // offset of 0.8 gives 1.33, and the expanded fraction is (0.8 - 0.6) / 0.4 = 0.5.
        final float fractionToAnchored = slideOffset/ mAnchoredPosition;
        final float fractionToExpanded = (slideOffset- mAnchoredPosition)/(1f- mAnchoredPosition);

        // Above the anchor, elevation is not touched, so it keeps the value last set below the
        // anchor.
        if(fractionToAnchored <= 1f) {
            fadeTowardCollapsed(fractionToAnchored);
        } else {
            fadeTowardExpanded(fractionToExpanded);
        }
    }

    /**
     * If the new state is dragging and this binding is not yet active, call onActivate with the previous
     * state.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState currentState)
    {
        if(currentState == SlidingUpPanelLayout.PanelState.DRAGGING && !isActivated()) {
            onActivate(previousState);
        }
    }

    @Override
    protected void onActivate(SlidingUpPanelLayout.PanelState panelState)
    {
        super.onActivate(panelState);

        // With no known state, the look is left unchanged until a slide or DRAGGING event arrives.
        if(panelState == null) {
            return;
        }

        // Approximate the current state if possible, or wait until it is known (see onPanelStateChanged)
        switch(panelState) {
        case ANCHORED:
            onPanelSlide(null, mAnchoredPosition);
            break;
        case COLLAPSED:
            onPanelSlide(null, 0.0f);
            break;
        case EXPANDED:
            onPanelSlide(null, 1.0f);
            break;
        }
    }

    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();

        // Restores full opacity and the original elevation, undoing any partial fade.
        mPrimaryColorDrawable.setAlpha(OPAQUE);
        mToolbarContainerView.setBackground(mPrimaryColorDrawable);
        ViewCompat.setElevation(mToolbarContainerView, mInitialElevation);
    }

    // Track opacity from (1 - alpha) at anchored to 1.0 at expanded
    private void fadeTowardExpanded(float fraction)
    {
        final float proportionOpaque = 1f - mAlpha*(1f - fraction);
        // For example, with alpha 0.4 and fraction 0.5, this gives 1 - 0.2 = 0.8, and (int)(255 *
        // 0.8) = 204.
        final int alpha = (int)(0xFF * proportionOpaque);

        mPrimaryColorDrawable.setAlpha(alpha);

        // The same drawable is set again after changing its alpha.
        mToolbarContainerView.setBackground(mPrimaryColorDrawable);
    }

    // Track opacity from 1.0 at collapsed to (1 - alpha) at anchored
    private void fadeTowardCollapsed(float fractionToAnchor)
    {
        // For example, with alpha 0.4 and half way to the anchor, the result is 0.8 opaque, or 204
        // of 255.
        final float proportionOpaque = 1f - mAlpha*(fractionToAnchor);
        final int alpha = (int)(0xFF * proportionOpaque);

        mPrimaryColorDrawable.setAlpha(alpha);

        mToolbarContainerView.setBackground(mPrimaryColorDrawable);

        // Collapse elevation between 0 and anchor point also
        ViewCompat.setElevation(mToolbarContainerView,
                mInitialElevation*(1f - fractionToAnchor));
    }
}
