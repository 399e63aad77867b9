/*
 * Holds settings for a single menu item, such as its ID, click listener, enabled and visible
 * flags, icon and show-as-action mode. Chained setters let a config be built in one expression,
 * and MenuConfigApplier copies each value onto the matching MenuItem.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.view.MenuItem;

public class MenuItemConfig {
    private MenuItem.OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Items start enabled and visible unless a setter changes that.
     */
    private boolean mEnabled = true;
    private boolean mVisible = true;
    /**
     * Defaults to 0 until setId is called; the applier looks up items by this ID.
     */
    private int mId;
    /**
     * Null means keep whatever icon the inflated menu resource gives the item.
     */
    @DrawableRes private Integer mIcon;
    /**
     * Defaults to showing the item in the toolbar only when there is room.
     */
    private int mActionEnum = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    public MenuItemConfig setId(int id) {
        mId = id;
        return this;
    }

    public int getId() {
        return mId;
    }

    public MenuItemConfig setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
        return mOnMenuItemClickListener;
    }

    public MenuItemConfig setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public MenuItemConfig setVisible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public MenuItemConfig setIcon(@DrawableRes Integer icon) {
        mIcon = icon;
        return this;
    }

    @DrawableRes
    public Integer getIcon() {
        return mIcon;
    }

    /**
     * The annotation limits the value to 0 through 2, which matches MenuItem's
     * SHOW_AS_ACTION_NEVER, IF_ROOM and ALWAYS; flag bits such as WITH_TEXT fall outside this
     * range.
     */
    public MenuItemConfig setActionEnum(@IntRange(from = 0, to = 2) int actionEnum) {
        mActionEnum = actionEnum;
        return this;
    }

    @IntRange(from = 0, to = 2)
    public int getActionEnum() {
        return mActionEnum;
    }
}
