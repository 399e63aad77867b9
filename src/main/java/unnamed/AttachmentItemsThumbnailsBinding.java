/*
 * Binds a horizontally scrolling RecyclerView of attachment thumbnails to an
 * AttachmentListViewModel. The view model is the only observed source. A new model, its field 0 or
 * field 77 sets a bit that refreshes the adapter from getItemViewModels. The scroll reset and the
 * layout manager are applied only on the narrower bit sets described below.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import java.util.List;

public class AttachmentItemsThumbnailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RecyclerView recyclerView;
    private AttachmentListViewModel viewModel;
    /**
     * 0x1 is a new view model or its field 0, 0x2 is field 77, and 0x4 is a full invalidation. The
     * initial -1 leaves everything dirty.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AttachmentItemsThumbnailsBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, holds the list view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            case 143 :
                setViewModel((AttachmentListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentListViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 causes an adapter refresh and reinstalls the layout manager with the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((AttachmentListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(AttachmentListViewModel ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Field 77 sets only 0x2, which refreshes the adapter but keeps the layout manager and
        // scroll position.
        if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<AttachmentViewModel> viewModelItems = null;

        AttachmentListViewModel viewModel = this.viewModel;

        // Any of the three bits reads the list; with a null model the adapter receives null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItemViewModels();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.recyclerView, viewModelItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Resets to the first thumbnail only on a full invalidation, so list updates do not
            // move the scroll position.
            RecyclerViewBindingAdapters.setRecyclerViewScrollPosition(this.recyclerView, 0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 excludes the field-77 bit, so the layout manager is rebuilt only when the
            // model is replaced or on a full pass.
            RecyclerViewBindingAdapters.setRecyclerViewHorizontalLinearLayoutManager(this.recyclerView, viewModel);
        }
    }

    public static AttachmentItemsThumbnailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is a string ID to be matched in the XML file
        if (!"layout/eaf_attachment_items_thumbnails_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttachmentItemsThumbnailsBinding(bindingComponent, view);
    }
}
