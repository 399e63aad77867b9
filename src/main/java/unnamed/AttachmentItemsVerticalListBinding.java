/*
 * Binds a vertical RecyclerView of attachments to an AttachmentListViewModel. Property changes set
 * separate bits for the items (field 77), the scroll position (field 111) and a new model.
 * executeBindings reads getItemViewModels and getScrollPosition only when their bits are set. It
 * then updates the adapter, layout manager, scroll position and divider decoration, each on its
 * own mask.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.workforce.R;

import java.util.List;

public class AttachmentItemsVerticalListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView eafAttachmentItemsVerticalListRecyclerView;
    private AttachmentListViewModel viewModel;
    /**
     * 0x1 is a new view model or its field 0, 0x2 field 77, 0x4 field 111, and 0x8 a full
     * invalidation.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AttachmentItemsVerticalListBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, holds the list view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.eafAttachmentItemsVerticalListRecyclerView = (RecyclerView) bindings[0];
        this.eafAttachmentItemsVerticalListRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask below, and is the only bit that installs the divider
                // decoration.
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
        // Field 77 sets 0x2, which mask 0xb includes, so it refreshes only the adapter and does
        // not scroll.
        if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Field 111 sets 0x4, which only mask 0xd includes, so only the scroll position is
        // reapplied, without rebuilding the adapter.
        if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        // This stays 0 when the model is null or the scroll bits are clear, so a full pass with no
        // model scrolls to the top.
        int viewModelFirstInspectableItemIndex = 0;
        AttachmentListViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                if (((dirtyFlags & 0xbL) != 0) && (viewModel != null)) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItemViewModels();
                }
                if (((dirtyFlags & 0xdL) != 0) && (viewModel != null)) {
                    // read viewModel.firstInspectableItemIndex
                    viewModelFirstInspectableItemIndex = viewModel.getScrollPosition();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafAttachmentItemsVerticalListRecyclerView, viewModelItems);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9 reinstalls the layout manager only for a new model or a full pass, not on
            // item or scroll changes.
            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.eafAttachmentItemsVerticalListRecyclerView, viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // This runs after the adapter call above in the same pass, so a full pass or a model
            // swap scrolls within the refreshed list.
            RecyclerViewBindings.scrollToPosition(this.eafAttachmentItemsVerticalListRecyclerView, viewModelFirstInspectableItemIndex);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The decoration depends only on resources, a boolean toggle, a divider color and four
            // margin dimensions, so it is added once per full invalidation and not on model
            // changes.
            RecyclerViewBindingAdapters.setItemDecorationWithMargins(this.eafAttachmentItemsVerticalListRecyclerView, eafAttachmentItemsVerticalListRecyclerView.getResources().getBoolean(R.bool.eaf_browse_use_divide_item_decorator), 1, getColorFromResource(this.eafAttachmentItemsVerticalListRecyclerView, R.color.eaf_attachment_recycler_view_divider), eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.eaf_feature_popup_attachments_item_divider_left_margin), eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.eaf_feature_popup_attachments_item_divider_top_margin), eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.eaf_feature_popup_attachments_item_divider_right_margin), eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.eaf_feature_popup_attachments_item_divider_bottom_margin));
        }
    }

    public static AttachmentItemsVerticalListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is a string ID to be matched in the XML file
        if (!"layout/eaf_attachment_items_vertical_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttachmentItemsVerticalListBinding(bindingComponent, view);
    }
}
