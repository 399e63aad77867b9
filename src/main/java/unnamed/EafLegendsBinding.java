/*
 * Binds a legends view model to a layout holding a RecyclerView of legend items, an empty-state
 * text and a divider, with pending work kept as bits in mDirtyFlags. Bit 0x1 stands for a new view
 * model or property id 0, 0x2 for property 83, 0x4 for property 111, and 0x8 for a full
 * invalidation. executeBindings reads the bits once and refreshes the adapter and empty text under
 * mask 0xb and the scroll position under 0xd. Instances come from bind after the root view's
 * layout tag is checked.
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

public class EafLegendsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no expression, so its slot, index 3, is set here.
        sViewsWithIds.put(R.id.eaf_divider, 3);
    }
    // views
    @SuppressWarnings("unused")
    public final View eafDivider;
    @SuppressWarnings("unused")
    public final RecyclerView eafLegendsRecyclerView;
    // variables
    private LegendsViewModel mViewModel;

    /**
     * All bits set until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final TextView emptyText;

    public EafLegendsBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, for the view model.
        super(bindingComponent, root, 1);
        // Slots: 0 root, 1 recycler view, 2 empty text, 3 divider.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafDivider = (View) bindings[3];
        this.eafLegendsRecyclerView = (RecyclerView) bindings[1];
        this.eafLegendsRecyclerView.setTag(null);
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
                // Replaces the flags, because 0x8 falls inside every mask tested in
                // executeBindings.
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
                setViewModel((LegendsViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LegendsViewModel ViewModel) {
        // Observes the view model in slot 0 so its property changes reach onFieldChange.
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
                return onViewModelFieldChange((LegendsViewModel) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed view model property as dirty
    private boolean onViewModelFieldChange(LegendsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 83 sets 0x2, which falls only in the 0xb mask, so the adapter and empty
            // text are refreshed and the scroll position is left alone.
            case 83: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 111 sets 0x4, which falls only in the 0xd mask, so only the scroll position
            // is reapplied.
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
            // Taking and clearing the flags under the lock means changes made during this pass
            // trigger a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<BaseViewModel> viewModelLegendItemViewModels = null;
        // Remains false when the view model or its list is null.
        boolean viewModelLegendItemViewModelsEmptyJavaLangObjectNull = false;
        LegendsViewModel viewModel = mViewModel;
        int viewModelScrollPosition = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.scrollPosition
                        viewModelScrollPosition = viewModel.getScrollPosition();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.legendItemViewModels
                    viewModelLegendItemViewModels = viewModel.getLegendItemViewModelsFlatList();
                }


                if (viewModelLegendItemViewModels != null) {
                    // read viewModel.legendItemViewModels.empty
                    viewModelLegendItemViewModelsEmptyJavaLangObjectNull = viewModelLegendItemViewModels.isEmpty();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // Runs even when the list is null, passing null to the adapter helper.
                RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafLegendsRecyclerView, viewModelLegendItemViewModels);
                this.emptyText.setVisibility(VisibilityConverters.visibleIfTrue(viewModelLegendItemViewModelsEmptyJavaLangObjectNull));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                RecyclerViewBindings.scrollToPosition(this.eafLegendsRecyclerView, viewModelScrollPosition);
        }
    }

    public static EafLegendsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before the constructor casts its children.
        if (!"layout/eaf_legends_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafLegendsBinding(bindingComponent, view);
    }
}
