/*
 * Focus listener that asks the window to keep the soft keyboard visible whenever the view gains
 * focus. Losing focus changes nothing, so the mode stays set.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {

  public SoftInputFocusListener(final Window window) {
    mWindow = window;
  }

  @Override
  public void onFocusChange(final View v, final boolean hasFocus) {
    if (hasFocus) {
      mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  private final Window mWindow;
}
