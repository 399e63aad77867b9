package unnamed;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This {@link SlidingPanelListener} shrinks the panel's shadow height during a panel slide event.
 */
public class ShadowPanelListener extends SlidingPanelListener
{
    private SlidingUpPanelLayout mSlidingPanelLayout;
    /**
     * Cached at activation and restored on deactivation; slides scale from this value.
     */
    private int mInitialShadowHeight;

    /**
     * @param slidingPanelLayout panel managed by this listener
     */
    public ShadowPanelListener(SlidingUpPanelLayout slidingPanelLayout)
    {
        mSlidingPanelLayout = slidingPanelLayout;
    }

    /**
     * If this binding is not yet active, call {@link #onActivate(SlidingUpPanelLayout.PanelState)}, with a
     * null panel state. Take the inverse of the slide offset and multiply the default by this factor,
     * resulting in shadows that animate between collapsed and {@link
     * SlidingUpPanelLayout#setShadowHeight(int)}.
     */
    @Override
    public void onSlide(View panel, float slideOffset)
    {
        if(!isActivated()) {
            // Activation caches the shadow height, so it must happen before the first scaling.
            onActivate(null);
        }

        // For example, with a height of 20 and an offset of 0.25, this gives (int)(0.75 * 20) =
        // 15. The cast truncates toward zero.
        int offsetShadowHeight = (int)((1f - slideOffset) * mInitialShadowHeight);
        applyShadowHeight(offsetShadowHeight);
    }

    /**
     * If the new state is {@link SlidingUpPanelLayout.PanelState#EXPANDED EXPANDED}, apply a zero height
     * shadow
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState)
    {
        if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Forces zero at EXPANDED in case the last slide offset was below 1.
            applyShadowHeight(0);
        }
    }

    /**
     * Cache the associated {@link SlidingUpPanelLayout}'s {@link SlidingUpPanelLayout#getShadowHeight() shadow
     * height}
     */
    @Override
    protected void onActivate(SlidingUpPanelLayout.PanelState panelState)
    {
        super.onActivate(panelState);
        mInitialShadowHeight = mSlidingPanelLayout.getShadowHeight();
    }

    /**
     * Re-apply the panel's original shadow height
     */
    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();
        mSlidingPanelLayout.setShadowHeight(mInitialShadowHeight);
    }

    private void applyShadowHeight(int shadowHeight)
    {
        mSlidingPanelLayout.setShadowHeight(shadowHeight);
    }
}
