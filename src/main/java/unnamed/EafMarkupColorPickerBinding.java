/*
 * Binds a color picker view model to a RecyclerView of color item view models. Bit 0x1 stands for
 * a new view model or property id 0, 0x2 for property 16, and 0x4 for a full invalidation. Any bit
 * rebuilds the adapter from the colors list. The layout manager is rebound only for 0x1 or 0x4,
 * because it takes the whole view model rather than the list.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class EafMarkupColorPickerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final RecyclerView colorsRecyclerView;
    // variables
    private MarkupColorPickerViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public EafMarkupColorPickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots: 0 root, 1 recycler view.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.colorsRecyclerView = (RecyclerView) bindings[1];
        this.colorsRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidation bit here, since only two property bits sit below it.
                mDirtyFlags = 0x4L;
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
                setViewModel((MarkupColorPickerViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MarkupColorPickerViewModel ViewModel) {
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
                return onViewModelFieldChange((MarkupColorPickerViewModel) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed view model property as dirty
    private boolean onViewModelFieldChange(MarkupColorPickerViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 16 sets 0x2, which passes the 0x7 test but not 0x5, so only the adapter is
            // refreshed.
            case 16: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Copying and clearing under the lock keeps changes made during the pass for a later
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<MarkupColorViewModel> viewModelColors = null;
        MarkupColorPickerViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                // With no view model the list stays null and null is handed to the adapter helper.
                if (viewModel != null) {
                    // read viewModel.colors
                    viewModelColors = viewModel.getColors();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.colorsRecyclerView, viewModelColors);
        }
        // 0x5 is 0x1 and 0x4: a new view model or a full invalidation.
        if ((dirtyFlags & 0x5L) != 0) {

                MarkupBindings.bindColorPickerLayoutManager(this.colorsRecyclerView, viewModel);
        }
    }

    public static EafMarkupColorPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before the constructor casts its children.
        if (!"layout/eaf_markup_color_picker_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafMarkupColorPickerBinding(bindingComponent, view);
    }
}
