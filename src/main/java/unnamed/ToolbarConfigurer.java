/*
 * Hook for applying custom settings to a support-library Toolbar.
 */
package unnamed;

import android.support.v7.widget.Toolbar;

public interface ToolbarConfigurer {
  void configure(Toolbar toolbar);
}
