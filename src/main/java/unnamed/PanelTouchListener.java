/*
 * Lets the presenter intercept touches while the sliding panel is open. Activation registers this
 * object as the presenter's touch listener and deactivation clears it with null, so interception
 * applies only between those two calls.
 */
package unnamed;

import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class PanelTouchListener extends SlidingPanelListener implements TouchInterceptor.TouchListener {
    private ProjectMapViewController presenter;

    public PanelTouchListener(ProjectMapViewController presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivate(PanelState state) {
        super.onActivate(state);

        presenter.setTouchListener(this);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();

        presenter.setTouchListener(null);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent evt) {
        // Returns true only for the anchored or expanded state. Collapsed, hidden and dragging all
        // return false, and the state is read from the presenter on each touch.
        return getPanelState() == PanelState.ANCHORED || getPanelState() == PanelState.EXPANDED;
    }
    private PanelState getPanelState() {
        return presenter.getPanelState();
    }
}
