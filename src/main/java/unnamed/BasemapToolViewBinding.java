/*
 * Binds a BasemapToolViewModel to a layout that holds a title text view, a divider and a
 * RecyclerView of basemap items. A change arrives either through setViewModel or as a
 * property-change callback from the observed view model. Each change sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object's lock,
 * reads only the view model properties whose bits are set, and pushes them into the RecyclerView
 * through static binding helpers. Bit 0x10 means a full refresh, and it is the only bit that also
 * applies the one-time RecyclerView and title elevation setup.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class BasemapToolViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the divider's id to binding slot 3, so mapBindings finds it by id; mapBindings fills
     * the remaining slots, 0 to 2, from the layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eaf_divider, 3);
    }
    public final android.support.v7.widget.RecyclerView eafBasemapRecyclerView;
    public final android.view.View eafDivider;
    public final android.widget.TextView eafTitleTextView;
    private BasemapToolViewModel mViewModel;
    private final android.widget.LinearLayout rootLayout;

    /**
     * One bit per dependency: 0x1 the view model itself, 0x2 the item list, 0x4 the column count,
     * 0x8 the scroll position, 0x10 a full refresh. Starting at -1 (all bits set) keeps
     * hasPendingBindings true until the constructor narrows the flags to 0x10.
     */
    private long mDirtyFlags = -1L;

    public BasemapToolViewBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 is the number of observed objects; setViewModel uses slot 0 for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafBasemapRecyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.eafBasemapRecyclerView.setTag(null);
        // The divider is found by id, so its tag is not cleared as the other views' tags are.
        this.eafDivider = (android.view.View) bindings[3];
        this.eafTitleTextView = (android.widget.TextView) bindings[1];
        this.eafTitleTextView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so the static setup in executeBindings runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than OR-ing into them, because 0x10 is in every
                // mask tested in executeBindings and so on its own reloads every property.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                setViewModel((BasemapToolViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BasemapToolViewModel ViewModel) {
        // Registers the new view model in observed slot 0 so its property changes reach
        // onFieldChange. executeBindings checks for a null view model and then falls back to a
        // null list and zero values.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 lies in all three property masks, so a new view model re-reads the list,
            // column count and scroll position, but not the 0x10 setup.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChanged((BasemapToolViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed property as dirty
    private boolean onViewModelFieldChanged(BasemapToolViewModel ViewModel, int fieldId) {
        // Field 0 marks everything from the view model. Field 7 maps to bit 0x2 (item list), 17 to
        // 0x4 (column count) and 111 to 0x8 (scroll position), as the masks in executeBindings
        // show. Other field ids set no bit and return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 111: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelColumnCount = 0;
        java.util.List<BaseViewModel> viewModelBasemapItemViewModels = null;
        int viewModelScrollPosition = 0;
        BasemapToolViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
                // Mask 0x13 is 0x10 | 0x2 | 0x1, so the list is read on a full refresh, a new view
                // model or a list change. Example: field 7 fires and flags become 0x2; 0x2 & 0x13
                // = 0x2, while 0x2 & 0x15 and 0x2 & 0x19 are 0, so only the adapter is reset
                // below.
                if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                    // read viewModel.basemapItemViewModels
                    viewModelBasemapItemViewModels = viewModel.getBasemapItemViewModels();
                }
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.scrollPosition
                    viewModelScrollPosition = viewModel.getScrollPosition();
                }
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.columnCount
                    viewModelColumnCount = viewModel.getColumnCount();
                }
        }
        // Runs only when bit 0x10 is set, so after the first pass it repeats only on
        // invalidateAll; the elevation is read from a dimension resource each time.
        if ((dirtyFlags & 0x10L) != 0) {
            RecyclerViewBindingAdapters.setHasFixedSize(this.eafBasemapRecyclerView, true);
            ViewAdapters.bindScrollElevation(this.eafTitleTextView, this.eafBasemapRecyclerView, this.eafTitleTextView.getResources().getDimension(R.dimen.eaf_basemap_title_elevation), this.eafDivider);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // With a null view model the list stays null and is still passed to the adapter
            // helper.
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafBasemapRecyclerView, viewModelBasemapItemViewModels);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            RecyclerBindings.setGridColumnCount(this.eafBasemapRecyclerView, viewModelColumnCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Likewise, zero is passed as the scroll position when the view model is null.
            RecyclerViewBindings.scrollToPosition(this.eafBasemapRecyclerView, viewModelScrollPosition);
        }
    }

    public static BasemapToolViewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other view fails fast with a RuntimeException
        // that names the tag it found.
        if (!"layout/eaf_basemap_tool_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BasemapToolViewBinding(bindingComponent, view);
    }
}
