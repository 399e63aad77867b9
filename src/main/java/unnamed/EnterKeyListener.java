/*
 * Key listener that runs a given Runnable when Enter is pressed.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

public class EnterKeyListener implements View.OnKeyListener {

  public EnterKeyListener(@NonNull final Runnable runnable) {
    mRunnable = runnable;
  }

  @Override
  public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    // Only Enter's key-down is acted on and consumed, so the runnable fires once per press. Every
    // other key event is left unhandled.
    boolean handled = false;
    if (event.getAction() == KeyEvent.ACTION_DOWN &&
        keyCode == KeyEvent.KEYCODE_ENTER) {
      mRunnable.run();
      handled = true;
    }
    return handled;
  }

  private final Runnable mRunnable;
}
