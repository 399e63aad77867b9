/*
 * Base sliding-panel listener that tracks whether it is activated and guards state changes.
 * activate and deactivate reach the onActivate and onDeactivate hooks only when the state actually
 * changes. Slide offsets outside 0 to 1 are dropped before they reach onSlide.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class SlidingPanelListener implements PanelStateListener2 {
  @Override
  public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                  SlidingUpPanelLayout.PanelState newState) {
  }

  @Override
  public final void activate(final SlidingUpPanelLayout.PanelState state) {
    // only activate if not already activated
    if (!isActivated()) {
      onActivate(state);
    }
  }

  @Override
  public final void deactivate() {
    if (isActivated()) {
      onDeactivate();
    }
  }

  @Override
  public final void onPanelSlide(final View view, final float v) {
    // For example, offsets of 1.2 or -0.1 are ignored, while 0 and 1 pass through.
    if (v >= 0 && v <= 1.0f) {
      onSlide(view, v);
    }
  }

  /**
   * Overrides must call super, because this is what sets the flag that activate checks.
   */
  @CallSuper
  protected void onActivate(final SlidingUpPanelLayout.PanelState state) {
    // update the activation status
    mActivated = true;
  }

  @CallSuper
  protected void onDeactivate() {
    // update the activation status
    mActivated = false;
  }

  protected boolean isActivated() {
    return mActivated;
  }

  protected void onSlide(final View view, final float v) {
    // override me
  }

  private boolean mActivated;
}
