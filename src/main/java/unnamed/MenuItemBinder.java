/*
 * Syncs a menu item with its view model by item id, doing nothing when the menu lacks that item.
 * For visibility and icon, an unset model value is filled from the item and a set value is pushed
 * to the item, so the first call seeds the model and later calls apply it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Utility class for menu bindings.
 */

public class MenuItemBinder {

  public static void applyVisibility(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
    MenuItem item = menu.findItem(viewModel.getItemId());
    if (item != null) {
      if (viewModel.getVisible() == null) {
        viewModel.setVisible(item.isVisible());
      } else {
        item.setVisible(viewModel.getVisible());
      }
    }
  }

  public static void applyIcon(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
    MenuItem item = menu.findItem(viewModel.getItemId());
    if (item != null) {
      if (viewModel.getIcon() == null) {
        viewModel.setIcon(item.getIcon());
      } else {
        item.setIcon(viewModel.getIcon());
      }
    }
  }

  public static void applyActionView(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
    MenuItem item = menu.findItem(viewModel.getItemId());
    if (item != null) {
      // Only search hosts get an action view, inflated from their view model's layout.
      if (viewModel instanceof SearchHost) {
        BaseViewModel searchViewModel = ((SearchHost) viewModel).getViewModel();
        if (searchViewModel != null) {
          item.setActionView(searchViewModel.getLayoutResId());
        }
      }
    }
  }
}
