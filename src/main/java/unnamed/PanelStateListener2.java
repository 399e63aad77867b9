package unnamed;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Listener interface for receiving notifications about the state of a sliding panel.
 */
public interface PanelStateListener2 extends SlidingUpPanelLayout.PanelSlideListener {

  /**
   * Activate view
   * @param state The prior SlidingUpPanel state
   */
  void activate(final SlidingUpPanelLayout.PanelState state);

  /**
   * Deactivate the view.
   */
  void deactivate();
}
