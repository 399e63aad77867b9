/*
 * Combines a header view model with an observable list of menu items for data binding.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

public class HeaderMenuViewModel extends BaseViewModel {
    private BaseViewModel mHeader;
    private ObservableList<MenuItemViewModel> mMenuItems = new ObservableArrayList<>();

    @Bindable
    public BaseViewModel getHeader() {
        return mHeader;
    }

    /**
     * The list is created with the object and has no setter, so this never returns null; callers
     * edit the list in place.
     */
    @Bindable
    @NonNull
    public ObservableList<MenuItemViewModel> getMenuItems() {
        return mMenuItems;
    }

    protected HeaderMenuViewModel() {
        super(0);
    }
}
