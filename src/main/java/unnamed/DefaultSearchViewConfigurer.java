/*
 * Default SearchViewConfigurer that expands the search view immediately and hides its close button
 * and magnifier icon through SearchViewStyler.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.widget.SearchView;

public class DefaultSearchViewConfigurer implements SearchViewConfigurer {
  @Override
  public void configure(@NonNull final SearchView searchView) {
    searchView.setIconified(false);
    SearchViewStyler.hideCloseButton(searchView);
    SearchViewStyler.hideMagnifyIcon(searchView);
  }
}
