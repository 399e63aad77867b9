/*
 * Menu item that acts as a search host by delegating each SearchHost call to a SearchViewModel.
 * Active state maps to the search view's expanded state, and clearing the query sets its text to
 * an empty string.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;

public class SearchMenuItemViewModel  extends MenuItemViewModel implements SearchHost {
    private boolean mFocusable;
    private Observable.OnPropertyChangedCallback mOnPropertyChangedCallback;
    @NonNull private SearchViewModel mSearchViewModel;

    /**
     * Returns the same object as getSearchViewModel, typed for the SearchHost contract.
     */
    @Bindable
    @Override
    public BaseViewModel getViewModel() {
        return getSearchViewModel();
    }

    @Bindable
    @Override
    public boolean isActive() {
        // Active means the search view is expanded, so no separate flag is kept here.
        return mSearchViewModel.isExpanded();
    }

    @Override
    public void setActive(boolean active) {
        mSearchViewModel.setExpanded(active);
    }

    @Bindable
    public SearchViewModel getSearchViewModel() {
        return mSearchViewModel;
    }

    @Override
    public void clearQuery() {
        // Clears by setting an empty string rather than null.
        mSearchViewModel.setQueryText("");
    }

    protected SearchMenuItemViewModel() {
        // Passes 0 for both menu and item ID with no action, so invokeAction on this item does
        // nothing.
        super(0, 0, null);
    }
}
