/*
 * Binds a sort view model's list of item view models to a single RecyclerView that makes up the
 * whole layout. The view model is watched as local id 0: a whole change sets 0x1, field id 77 sets
 * 0x2 and invalidateAll sets 0x4. executeBindings tests a single mask, 0x7, that covers all three
 * bits, so any of these events re-reads the list and resets the adapter.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import java.util.List;

public class SortTypeListViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RecyclerView mboundView0;
    private SortViewModel mViewModel;

    /**
     * Every bit is set until the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;

    public SortTypeListViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One slot: the root view itself is the only bound view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (RecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only this id is accepted; any other returns false, so the caller knows this layout
            // has no such variable.
            case 143:
                setViewModel((SortViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SortViewModel viewModel) {
        // Moves observation to the new view model under local id 0, the id that onFieldChange
        // dispatches on.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((SortViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(SortViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        List<BaseViewModel> viewModelItemViewModels = null;
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so changes that arrive mid-pass are kept for the
            // next pass.
            mDirtyFlags = 0;
        }
        SortViewModel viewModel = mViewModel;

        if (((dirtyFlags & 0x7L) != 0)) {

                    // With no view model the list stays null, and that null is what reaches the
                    // adapter setter.
                    if (viewModel != null) {
                        // read viewModel.itemViewModels
                        viewModelItemViewModels = viewModel.getItemViewModels();
                    }
        }
        // Example: only field 77 changed, so flags are 0x2; 0x2 & 0x7 is non-zero, so the list is
        // fetched again and set on the RecyclerView.
        if ((dirtyFlags & 0x7L) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.mboundView0, viewModelItemViewModels);
        }
    }

    public static SortTypeListViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/eaf_sort_type_list_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SortTypeListViewBinding(bindingComponent, view);
    }
}
