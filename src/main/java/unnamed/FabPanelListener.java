package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The purpose of this listener is to move a {@link FloatingActionButton} between two anchors depending on
 * the state of the sliding panel.
 * <p>
 * The "initial" {@link Ranged} object supplies the anchor while the panel is collapsed, the "expanded" one
 * supplies the anchor while the panel is expanded or anchored. The FAB is hidden while the panel is dragged.
 */
public class FabPanelListener extends SlidingPanelListener
{
    private FloatingActionButton mFab;
    private float mAnchorPoint;
    private Ranged mInitialHost;
    private Ranged mExpandedHost;

    /**
     * @param floatingActionButton the FAB to move; its layout parameters must be
     * {@link android.support.design.widget.CoordinatorLayout.LayoutParams}
     * @param initialHost host of the {@link android.support.design.widget.CoordinatorLayout.LayoutParams} when
     * the panel is in the collapsed state
     * @param expandedHost host of the {@link android.support.design.widget.CoordinatorLayout.LayoutParams} when
     * the panel is expanded or anchored
     * @param anchorPoint the anchor point of the sliding panel
     */
    public FabPanelListener(@NonNull FloatingActionButton floatingActionButton, @NonNull Ranged initialHost,
            @NonNull Ranged expandedHost,
            @FloatRange(from=0.0, to=1.0) float anchorPoint)
    {
        // applyAnchor casts the layout params without checking, so this check must hold for the
        // FAB's lifetime.
        if(!(floatingActionButton.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The fab's layout parameters must be CoordinatorLayout.LayoutParams");
        }
        mFab = floatingActionButton;
        mInitialHost = initialHost;
        mExpandedHost = expandedHost;
        mAnchorPoint = anchorPoint;
    }

    /**
     * If this listener is not activated, hide the FAB.
     */
    @Override
    public void onSlide(View panel, @FloatRange(from=0.0, to=1.0) float slideOffset)
    {
        if(!isActivated()) {
            // Uses GONE directly rather than the hide() used when dragging.
            mFab.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the FAB when the user drags manually. The next transition to a "settled" state will show the FAB.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState)
    {
        if(!isActivated()) {
            return;
        }
        switch(newState) {

        // Settled states below call show(), so the FAB only reappears once the panel stops.
        case DRAGGING:
            mFab.hide();
            break;

        case EXPANDED:
        case ANCHORED:
            applyAnchor(mExpandedHost);
            mFab.show();
            break;

        case COLLAPSED:
            applyAnchor(mInitialHost);
            mFab.show();
            break;
        }
    }

    @Override
    protected void onActivate(SlidingUpPanelLayout.PanelState targetState)
    {
        super.onActivate(targetState);

        // DRAGGING and other states fall through and keep the current anchor, but the FAB is still
        // shown.
        switch(targetState) {
        case EXPANDED:
        case ANCHORED:
            applyAnchor(mExpandedHost);
            break;

        case COLLAPSED:
            applyAnchor(mInitialHost);
            break;
        }
        mFab.show();
    }

    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();
        // Only the anchor is reset; visibility is left as it was.
        applyAnchor(mInitialHost);
    }

    /**
     * Apply the given {@link Ranged} as the new anchor
     */
    private void applyAnchor(Ranged ranged)
    {
        // setAnchorId receives getCount and anchorGravity receives getCapacity. setLayoutParams is
        // needed so the in-place change triggers a new layout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)mFab.getLayoutParams();
        layoutParams.setAnchorId(ranged.getCount());
        layoutParams.anchorGravity = ranged.getCapacity();
        mFab.setLayoutParams(layoutParams);
    }
}
