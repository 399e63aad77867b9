package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import com.esri.appframework.views.Toolbar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This {@link SlidingPanelListener} changes the title of a {@link Toolbar} when the hosted {@link
 * SlidingUpPanelLayout} becomes expanded or anchored, and restores the original title when it is collapsed.
 */
public class ToolbarTitlePanelListener extends SlidingPanelListener
{
    private final String mExpandedTitle;
    private final Toolbar mToolbar;
    private CharSequence mCachedTitle;

    /**
     * @param toolbar the {@link Toolbar} to manipulate
     * @param expandedTitle the title while the panel is expanded
     */
    public ToolbarTitlePanelListener(@NonNull Toolbar toolbar, String expandedTitle)
    {
        mToolbar = toolbar;
        mExpandedTitle = expandedTitle;
    }

    /**
     * Cache the current title and apply the title matching the given state
     */
    @Override
    protected void onActivate(SlidingUpPanelLayout.PanelState panelState)
    {
        super.onActivate(panelState);

        // Cached before any change, so restoreTitle returns the title shown when this listener was
        // activated.
        mCachedTitle = mToolbar.getTitle();

        // States other than EXPANDED, ANCHORED and COLLAPSED leave the title as it is.
        switch(panelState) {
        case EXPANDED:
        case ANCHORED:
            setExpandedTitle();
            break;

        case COLLAPSED:
            restoreTitle();
            break;
        }
    }

    /**
     * If the new state is EXPANDED or ANCHORED, call {@link #setExpandedTitle()} if this listener has been
     * activated. If COLLAPSED then if this listener has been activated, restore the original title.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState currentState)
    {
        switch(currentState) {
        case EXPANDED:
        case ANCHORED:
            if(isActivated()) {
                setExpandedTitle();
            }
            break;

        case COLLAPSED:
            // Before activation mCachedTitle has not been captured, so restoring is skipped.
            if(isActivated()) {
                restoreTitle();
            }
            break;
        }
    }

    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();
        // Restores the cached title even when the expanded title was never applied.
        restoreTitle();
    }

    private void restoreTitle()
    {
        mToolbar.setTitle(mCachedTitle);
    }

    private void setExpandedTitle()
    {
        mToolbar.setTitle(mExpandedTitle);
    }
}
