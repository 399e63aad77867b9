/*
 * Hides the presenter's filter feedback once the panel starts sliding open, and shows it again
 * when the panel collapses or the listener deactivates. It only shows the feedback again if that
 * feedback was visible when sliding began.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class PanelVisibilityListener extends SlidingPanelListener {
    private static final String TAG = PanelVisibilityListener.class.getSimpleName();
    private ProjectMapViewController presenter;
    /**
     * Stays null until the first positive slide offset, then holds whether the feedback was
     * visible at that moment.
     */
    private Boolean wasShown;
    /**
     * Set to true only after this listener has hidden the feedback, so reset shows again only what
     * was hidden here.
     */
    private Boolean actionTaken;

    public PanelVisibilityListener(@NonNull ProjectMapViewController presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onSlide(View view, float slideOffset) {
        // Offsets of zero or below are ignored, so a panel at rest captures no state.
        if (slideOffset > 0) {
            if (wasShown == null) {
                wasShown = presenter.isFilterFeedbackVisible();
            }
            if (isShown() && !isActionTaken()) {
                presenter.hideFilterFeedback();
                actionTaken = true;
            }
        }
    }

    @Override
    public void onPanelStateChanged(View view, PanelState oldState, PanelState newState) {
        if (newState == PanelState.COLLAPSED) {
            reset();
        }
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();

        reset();
    }

    private boolean isShown() {
        return wasShown != null && wasShown;
    }
    private boolean isActionTaken() {
        return actionTaken != null && actionTaken;
    }
    /**
     * When nothing was hidden, reset leaves both fields as they are and shows nothing.
     */
    private void reset() {
        if (isShown() && isActionTaken()) {
            presenter.showFilterFeedback();
            actionTaken = false;
            wasShown = null;
        }
    }
}
