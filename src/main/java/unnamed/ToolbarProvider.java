package unnamed;

import android.support.v7.widget.Toolbar;

/**
 * A toolbar may be the primary means of interacting with application level navigation.
 *
 */
public interface ToolbarProvider {

  /**
   * Get the toolbar.
   *
   * @return The toolbar.
   */
  Toolbar getToolbar();

}
