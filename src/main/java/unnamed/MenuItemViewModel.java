/*
 * Bindable menu item that remembers its menu and item IDs, exposes visibility and an icon to data
 * binding, and runs a stored action when invoked.
 */
package unnamed;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;

public class MenuItemViewModel extends ObservableHelper {
    private @MenuRes int mMenuId;
    private @IdRes int mItemId;
    /**
     * A Boolean, so it stays null until setVisible is first called.
     */
    private Boolean mVisible;
    private Drawable mIcon;
    private Runnable mRunnable;

    public MenuItemViewModel(@MenuRes int menuId, int itemId, Runnable runnable) {
        mMenuId = menuId;
        mItemId = itemId;
        mRunnable = runnable;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public int getItemId() {
        return mItemId;
    }

    @Bindable
    public Boolean getVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        // Java evaluates arguments from left to right, so the first argument is the old mVisible;
        // the assignment then stores the new value and also passes it. For example, going from
        // false to true passes false, then true.
        setIfChanged(mVisible, mVisible = visible, BindingKeys.visible);
    }

    @Bindable
    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        // The previous drawable is kept so setIfChanged sees both old and new under
        // BindingKeys.icon.
        Drawable oldValue = mIcon;
        mIcon = icon;
        setIfChanged(oldValue, icon, BindingKeys.icon);
    }

    /**
     * Does nothing when no action was supplied.
     */
    public void invokeAction() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }
}
