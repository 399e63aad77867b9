/*
 * Implemented by DefaultSearchViewConfigurer, which expands the view and hides its close and
 * magnifier icons.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.widget.SearchView;

/**
 * Configures a {@link SearchView}.
 */

public interface SearchViewConfigurer {
  void configure(@NonNull final SearchView searchView);
}
