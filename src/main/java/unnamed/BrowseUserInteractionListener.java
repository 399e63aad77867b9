/*
 * Callbacks through which browse view models pass user actions on a BrowseItem to the host:
 * refresh, download, remove, info and menu lookup.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

public interface BrowseUserInteractionListener {
  void refresh();

  void download(@NonNull BrowseItem browseItem);

  void removeItem(@NonNull BrowseItem browseItem, final boolean deleteView);

  List<MenuItemViewModel> getMenuItems(@NonNull BrowseItem browseItem);

  void showInfo(@NonNull BrowseItem browseItem);
}
