/*
 * Binds a search-bar layout holding one SearchView to a SearchViewModel, pushing the hint, query,
 * compact mode and focus into the view and wiring its listeners back to the model. setViewModel
 * and the model's property notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings clears those bits and reapplies only the values whose masks overlap them. Fixed
 * styling is applied only on a full invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.appframework.common.SearchView;
import com.esri.workforce.R;

public class SearchViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SearchView filter;
    /**
     * Bit 1 means the view model changed; 2, 4, 8 and 16 mean single properties changed; 32 means
     * rebind everything. Guarded by synchronized(this).
     */
    private long mDirtyFlags;
    private SearchViewModel mViewModel;

    public SearchViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field: the view model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.filter = (SearchView) bindings[0];
        this.filter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask executeBindings tests and is the only bit that triggers the
            // fixed styling.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        switch (variableId) {
            // 143 is this layout's view model variable id; other ids return false.
            case 143:
                setViewModel((SearchViewModel) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setViewModel(SearchViewModel ViewModel) {
        // Moves the change listener to the new model as local field 0 so its notifications reach
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SearchViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 sets bit 1, which is in every data mask. Id 106 feeds the hint (mask 35), 107 the
     * query (37), 18 compact mode (41) and 64 focus (49).
     */
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 18:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 64:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 106:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 107:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        boolean viewModelCompactMode;
        long dirtyFlags;
        boolean viewModelHasFocus = false;
        synchronized (this) {
            // Snapshot and clear under the lock so changes during the update schedule another
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String viewModelHint = null;
        boolean viewModelCompactModeNot = false;
        SearchViewModel viewModel = this.mViewModel;
        String viewModelQuery = null;
        if ((63 & dirtyFlags) != 0) {
            if ((41 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelCompactMode = viewModel.isCompact();
                } else {
                    viewModelCompactMode = false;
                }
                // A null view model counts as not compact, so the value passed on becomes true.
                if (!viewModelCompactMode) {
                    viewModelCompactModeNot = true;
                }
            }
            if ((35 & dirtyFlags) != 0 && viewModel != null) {
                viewModelHint = viewModel.getQueryHintText();
            }
            if ((49 & dirtyFlags) != 0 && viewModel != null) {
                viewModelHasFocus = viewModel.isFocused();
            }
            if ((37 & dirtyFlags) != 0 && viewModel != null) {
                viewModelQuery = viewModel.getQueryText();
            }
        }
        // The query hint is set only when the build SDK level is 11 or higher; below that the hint
        // is skipped.
        if (!((35 & dirtyFlags) == 0 || getBuildSdkInt() < 11)) {
            this.filter.setQueryHint(viewModelHint);
        }
        // Listeners are rebound only when the view model is replaced or everything is invalidated,
        // so they always target the current model.
        if ((33 & dirtyFlags) != 0) {
            SearchViewBindings.setQueryTextListener(this.filter, viewModel);
            SearchViewBindings.setFocusChangeListener(this.filter, viewModel);
        }
        // Styling that depends on no model data is applied once, on full invalidation.
        if ((32 & dirtyFlags) != 0) {
            SearchViewBindings.setMagnifierHidden(this.filter, true);
            SearchViewBindings.setTextCursorDrawable(this.filter, R.drawable.eaf_browse_search_view_widget_cursor);
            SearchViewBindings.setSearchPlateColors(this.filter, getColorFromResource(this.filter, R.color.eaf_browse_searchview_plate_active), getColorFromResource(this.filter, R.color.eaf_browse_searchview_plate_inactive));
        }
        if ((dirtyFlags & 37) != 0) {
            SearchViewBindings.setQuery(this.filter, viewModelQuery);
        }
        if ((dirtyFlags & 41) != 0) {
            // Passes the inverse of isCompact: a compact model gives false, and a non-compact or
            // null model gives true.
            SearchViewBindings.setCompactMode(this.filter, viewModelCompactModeNot);
        }
        if ((49 & dirtyFlags) != 0) {
            // Focus is boxed into a Boolean, and false is passed when no view model is set.
            SearchViewBindings.requestSearchFocus(this.filter, Boolean.valueOf(viewModelHasFocus));
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker string; any other tag, null included,
     * throws.
     */
    public static SearchViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/eaf_browse_search_view_model_0".equals(view.getTag())) {
            return new SearchViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
