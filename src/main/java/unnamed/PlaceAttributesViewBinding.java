/*
 * Binds a place-attributes view model to a layout whose only view is a RecyclerView. That view
 * gets an adapter built from the model's attribute list, a linear layout manager set up from the
 * model, and a scroll position. Changes reported by the model, observed in slot 0, become bits of
 * mDirtyFlags. executeBindings re-reads only the getters whose bits are set and applies them in
 * this order: adapter, then layout manager, then scroll.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import java.util.List;

public class PlaceAttributesViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bits: 1 means the model was replaced or reported field 0, 2 means field id 6,
     * 4 means field id 111, and 8 means a full refresh. A field 6 change alone refreshes only the
     * adapter list, and a field 111 change alone refreshes only the scroll position.
     */
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView eafPlaceAttributesRecyclerView;
    @Nullable
    private PlaceAttributesViewModel mViewModel;

    public PlaceAttributesViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 1, PlaceAttributesViewBinding.sIncludes, PlaceAttributesViewBinding.sViewsWithIds);
        this.eafPlaceAttributesRecyclerView = (RecyclerView)bindings[0];
        this.eafPlaceAttributesRecyclerView.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 143:
                this.setViewModel((PlaceAttributesViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PlaceAttributesViewModel ViewModel) {
        // Slot 0 follows the new model so that its field changes reach onViewModelChanged.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onViewModelChanged((PlaceAttributesViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(PlaceAttributesViewModel ViewModel, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            case 6:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            case 111:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        List<AttributeViewModel> viewModelAttributes = null;
        int viewModelScrollPosition = 0;
        PlaceAttributesViewModel viewModel = this.mViewModel;
        if((dirtyFlags & 15L) != 0L) {
            // Mask 13 (bits 1, 4 and 8) re-reads the scroll position, which stays 0 when there is
            // no model.
            if((dirtyFlags & 13L) != 0L && viewModel != null) {
                viewModelScrollPosition = viewModel.getScrollPosition();
            }

            // Mask 11 (bits 1, 2 and 8) re-reads the attribute list, which stays null when there
            // is no model.
            if((dirtyFlags & 11L) != 0L && viewModel != null) {
                viewModelAttributes = viewModel.getAttributes();
            }
        }

        // The adapter list is replaced only for bits 1, 2 or 8, so a field 111 change leaves it
        // unchanged.
        if((dirtyFlags & 11L) != 0L) {
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafPlaceAttributesRecyclerView, viewModelAttributes);
        }

        // Mask 9 resets the layout manager only when the model is replaced, reports field 0, or on
        // a full refresh. The model itself is passed, not one of its properties.
        if((dirtyFlags & 9L) != 0L) {
            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.eafPlaceAttributesRecyclerView, viewModel);
        }

        if((dirtyFlags & 13L) != 0L) {
            // Scrolling runs after the adapter and layout manager updates of the same pass, with
            // the int boxed into an Integer. For example, a field 111 change sets only bit 4, so
            // only the position is re-read and scrollToPosition is the only call made.
            RecyclerViewBindings.scrollToPosition(this.eafPlaceAttributesRecyclerView, Integer.valueOf(viewModelScrollPosition));
        }

    }

    @NonNull
    public static PlaceAttributesViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag string, throwing RuntimeException that
        // names the actual tag.
        if(!"layout/eaf_places_attributes_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new PlaceAttributesViewBinding(bindingComponent, view);
        }
    }
}
