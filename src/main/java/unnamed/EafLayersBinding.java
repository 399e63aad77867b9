/*
 * Binds a layers view model to a layout holding a RecyclerView, an empty-state text and a divider,
 * and tracks pending work as bits in mDirtyFlags. Setting the view model, or a change to one of
 * its observed properties, sets a bit and requests a rebind. executeBindings later takes the bits
 * and updates only the views whose mask matches. Bit 0x1 stands for a new view model or property
 * id 0, 0x2 for property 80, 0x4 for property 111, and 0x8 for a full invalidation. Instances come
 * from bind, which first checks the root view's layout tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import java.util.List;

public class EafLayersBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no expression, so its array slot, index 3, is assigned here
        // instead of being found by tag.
        sViewsWithIds.put(R.id.eaf_divider, 3);
    }
    // views
    public final View eafDivider;
    public final RecyclerView eafLayersRecyclerView;
    // variables
    private LayersViewModel mViewModel;

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final TextView emptyText;

    public EafLayersBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable slots; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        // Resulting slots: 0 root, 1 recycler view, 2 empty text, 3 divider.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafDivider = (View) bindings[3];
        this.eafLayersRecyclerView = (RecyclerView) bindings[1];
        this.eafLayersRecyclerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x8L;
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
            // view model variable
            case 143 :
                setViewModel((LayersViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LayersViewModel ViewModel) {
        // Observes the view model in slot 0, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((LayersViewModel) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed view model property as dirty
    private boolean onViewModelFieldChange(LayersViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 80: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 111: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Copies and clears the flags under the lock, so a change arriving mid-pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the view model or its list is null, so the empty text then gets the
        // same value as for a non-empty list.
        boolean viewModelLayerItemViewModelsFlatListEmptyJavaLangObjectNull = false;
        int viewModelScrollPosition = 0;
        List<BaseViewModel> viewModelLayerItemViewModelsFlatList = null;
        LayersViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1, 0x2 and 0x8. For example, a change to property 80 sets 0x2, and 0x2 &
            // 0xb is nonzero, so the list is re-read.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.layerItemViewModelsFlatList
                        viewModelLayerItemViewModelsFlatList = viewModel.getLayerItemViewModelsFlatList();
                    }


                    if (viewModelLayerItemViewModelsFlatList != null) {
                        // read viewModel.layerItemViewModelsFlatList.empty
                        viewModelLayerItemViewModelsFlatListEmptyJavaLangObjectNull = viewModelLayerItemViewModelsFlatList.isEmpty();
                    }
            }
            // 0xd is 0x1, 0x4 and 0x8. A change to property 111 sets 0x4, which passes this test
            // but fails 0xb, so only the scroll position is re-read.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.scrollPosition
                        viewModelScrollPosition = viewModel.getScrollPosition();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // Runs even when the list is null, passing null to the adapter helper.
                RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafLayersRecyclerView, viewModelLayerItemViewModelsFlatList);
                this.emptyText.setVisibility(VisibilityConverters.visibleIfTrue(viewModelLayerItemViewModelsFlatListEmptyJavaLangObjectNull));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                RecyclerViewBindings.scrollToPosition(this.eafLayersRecyclerView, viewModelScrollPosition);
        }
    }

    public static EafLayersBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before the constructor casts its children.
        if (!"layout/eaf_layers_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafLayersBinding(bindingComponent, view);
    }
}
