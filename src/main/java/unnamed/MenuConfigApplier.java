/*
 * Applies a list of MenuConfig objects to a toolbar's menu in two passes. The first removes every
 * configured item ID; the second inflates each config's menu resource and then applies the item
 * settings to the items found by ID.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

public class MenuConfigApplier {
    public void applyMenuConfigs(@NonNull Toolbar toolbar, @NonNull List<MenuConfig> menuConfigs) {
        // The same Menu object is used in both passes, so items inflated later are visible to
        // findItem.
        Menu menu = toolbar.getMenu();
        // Removing configured IDs first means calling this again on the same toolbar replaces
        // those items instead of adding duplicates through a second inflate.
        for (MenuConfig menuConfig : menuConfigs) {
            List<MenuItemConfig> menuItemConfigs = menuConfig.getItemConfigs();
            if (menuItemConfigs != null) {
                for (MenuItemConfig menuItemConfig : menuItemConfigs) {
                    menu.removeItem(menuItemConfig.getId());
                }
            }
        }

        // Configs are processed in list order; each menu resource is inflated before its items are
        // looked up.
        for (MenuConfig menuConfig : menuConfigs) {
            int menuResourceId = menuConfig.getMenuResourceId();
            toolbar.inflateMenu(menuResourceId);

            List<MenuItemConfig> menuItemConfigs = menuConfig.getItemConfigs();
            if (menuItemConfigs != null) {
                for (MenuItemConfig menuItemConfig : menuItemConfigs) {
                    // findItem returns null when the inflated resource has no item with this ID;
                    // applyItemConfig then skips it.
                    MenuItem menuItem = menu.findItem(menuItemConfig.getId());
                    applyItemConfig(menuItem, menuItemConfig);
                }
            }
        }

        // Forces the toolbar to redraw after its menu items change.
        toolbar.invalidate();
    }

    private void applyItemConfig(MenuItem item, MenuItemConfig menuItemConfig) {
        if (item != null) {
            item.setOnMenuItemClickListener(menuItemConfig.getOnMenuItemClickListener());
            item.setEnabled(menuItemConfig.isEnabled());
            item.setVisible(menuItemConfig.isVisible());
            item.setShowAsAction(menuItemConfig.getActionEnum());
            // A null icon leaves the icon from the menu resource in place.
            Integer iconResId = menuItemConfig.getIcon();
            if (iconResId != null) {
                item.setIcon(iconResId);
            }
        }
    }
}
