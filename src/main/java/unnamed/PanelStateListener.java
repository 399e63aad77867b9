/*
 * Keeps the presenter's toolbar in step with the sliding panel. Toolbar items are removed while
 * the panel is expanded or anchored, and the toolbar is refreshed when the panel collapses or when
 * this listener is deactivated.
 */
package unnamed;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class PanelStateListener extends SlidingPanelListener {
    private ProjectMapViewController presenter;

    public PanelStateListener(ProjectMapViewController presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivate(PanelState state) {
        super.onActivate(state);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();

        presenter.refreshToolbar();
    }

    @Override
    public void onPanelStateChanged(View view, PanelState oldState, PanelState newState) {
        switch (newState)
        {
            case EXPANDED:
            case ANCHORED:
                presenter.removeToolbarItems();
                break;
            case COLLAPSED:
                presenter.refreshToolbar();
                break;
            // Any other panel state, such as dragging or hidden, leaves the toolbar as it is.
            default:
                break;
        }
    }
}
