/*
 * Collects a menu resource ID and a list of per-item settings, with chained setters returning
 * this. MenuConfigApplier reads both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuConfig {
    private int mMenuResourceId;
    private List<MenuItemConfig> mMenuItemConfigList;

    /**
     * The list is created on the first add, so a config with no items keeps a null list.
     */
    public MenuConfig addItemConfig(MenuItemConfig menuItemConfig) {
        if (mMenuItemConfigList == null) {
            mMenuItemConfigList = new ArrayList<>();
        }
        mMenuItemConfigList.add(menuItemConfig);
        return this;
    }

    /**
     * Returns null if no item was ever added, otherwise a read-only view over the live list.
     */
    public List<MenuItemConfig> getItemConfigs() {
        if (mMenuItemConfigList == null) {
            return null;
        }
        return Collections.unmodifiableList(mMenuItemConfigList);
    }

    public MenuConfig setMenuResourceId(int menuResourceId) {
        mMenuResourceId = menuResourceId;
        return this;
    }

    public int getMenuResourceId() {
        return mMenuResourceId;
    }
}
