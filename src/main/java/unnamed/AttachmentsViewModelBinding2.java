/*
 * Shows an AttachmentsViewModel as two frame containers: one for the attachment list and one for
 * the media attachment controls. It observes three slots: slot 2 holds the view model, slot 0 its
 * AttachmentListViewModel, and slot 1 its controls CommandListViewModel. executeBindings
 * re-registers slots 0 and 1 whenever it re-reads those children. The dirty bits are 0x1
 * (attachment list model), 0x2 (controls), 0x4 (view model), 0x8 (attachment property 77), 0x10
 * (view model property 108) and 0x20 (full invalidation).
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public class AttachmentsViewModelBinding2 extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout rootLayout;
    private final FrameLayout listContainer;
    private final FrameLayout fileContainer;
    private AttachmentsViewModel viewModel;
    private long dirtyFlags = -1;

    public AttachmentsViewModelBinding2(DataBindingComponent bindingComponent, View root) {
        // Three observed-field slots, numbered as described in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listContainer = (FrameLayout) bindings[1];
        this.listContainer.setTag(null);
        this.fileContainer = (FrameLayout) bindings[2];
        this.fileContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, which every mask in executeBindings includes.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case 143 :
            setViewModel((AttachmentsViewModel) variable);
        break;
        default :
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentsViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleAttachmentsChange((AttachmentListViewModel) object, fieldId);
            case 1 :
                return handleFileChange((CommandListViewModel) object, fieldId);
            case 2 :
                return handleViewModelChange((AttachmentsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 77 sets 0x8, which only the visibility mask 0x2d includes. It can therefore change
     * whether the list container shows without recreating its view.
     */
    private boolean handleAttachmentsChange(AttachmentListViewModel attachments, int fieldId) {
        switch (fieldId) {
            case 77: {
                synchronized(this) {
                        dirtyFlags |= 0x8;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only a change to all properties (id 0) counts, marking 0x2 for the controls container.
     */
    private boolean handleFileChange(CommandListViewModel fileCommands, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Property 108 sets 0x10, which only mask 0x34 includes, so it re-evaluates the read-only
     * state and nothing else.
     */
    private boolean handleViewModelChange(AttachmentsViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4;
                }
                return true;
            }
            case 108: {
                synchronized(this) {
                        dirtyFlags |= 0x10;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean attachmentsAttachmentsVisibleListContainerVsAndroidDatabindingAdaptersIntViewVISIBLEViewGONE = false;
        AttachmentListViewModel attachmentsAttachmentListViewModel = null;
        CommandListViewModel fileMediaAttachmentControlsViewModel = null;
        boolean viewModelNotReadOnly2 = false;
        AttachmentsViewModel viewModel = this.viewModel;

        // 0x3f covers all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x2d is 0x20, 0x8, 0x4 and 0x1 combined.
                if ((dirtyFlags & 0x2dL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.attachmentItemsViewModel
                            attachmentsAttachmentListViewModel = viewModel.getAttachmentItemsViewModel();
                        }
                    // Keeps slot 0 on the attachment list model the view model currently returns.
                    updateRegistration(0, attachmentsAttachmentListViewModel);

                    List<AttachmentViewModel> attachmentsAttachmentListViewModelItemViewModels = null;
                    // The flag is true for a non-empty list and also when the list model or its
                    // item list is null. Only a non-null empty list gives false, e.g. 0 items
                    // results in visibleIfTrue(false).
                    if (attachmentsAttachmentListViewModel != null) {
                        // read attachments.itemViewModels
                        attachmentsAttachmentListViewModelItemViewModels = attachmentsAttachmentListViewModel.getItemViewModels();
                    }

                    // read attachments.itemViewModels != null ? !attachments.itemViewModels.isEmpty() : true
                    attachmentsAttachmentsVisibleListContainerVsAndroidDatabindingAdaptersIntViewVISIBLEViewGONE = attachmentsAttachmentListViewModelItemViewModels != null ? !attachmentsAttachmentListViewModelItemViewModels.isEmpty() : true;
                    }
                // 0x34 is 0x20, 0x10 and 0x4 combined. A null view model counts as not read-only,
                // so the file container's flag is true.
                if ((dirtyFlags & 0x34L) != 0) {

                        // read viewModel.readOnly2
                        viewModelNotReadOnly2 = viewModel != null ? !viewModel.getReadOnly() : true;
                }
                // 0x26 is 0x20, 0x4 and 0x2 combined. The controls are re-read and slot 1 follows
                // them.
                if ((dirtyFlags & 0x26L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.mediaAttachmentControlsViewModel
                            fileMediaAttachmentControlsViewModel = viewModel.getMediaAttachmentControlsViewModel();
                        }
                    updateRegistration(1, fileMediaAttachmentControlsViewModel);
                }
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            this.listContainer.setVisibility(VisibilityConverters.visibleIfTrue(attachmentsAttachmentsVisibleListContainerVsAndroidDatabindingAdaptersIntViewVISIBLEViewGONE));
        }
        // Mask 0x25 leaves out 0x8, so a property 77 change alone does not call setCreateView for
        // the list container again.
        if ((dirtyFlags & 0x25L) != 0) {

            ViewAdapters.setCreateView(this.listContainer, attachmentsAttachmentListViewModel);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.fileContainer.setVisibility(VisibilityConverters.visibleIfTrue(viewModelNotReadOnly2));
        }
        // Recreates the controls view on a new view model, a controls change or a full
        // invalidation.
        if ((dirtyFlags & 0x26L) != 0) {

            ViewAdapters.setCreateView(this.fileContainer, fileMediaAttachmentControlsViewModel);
        }
    }

    public static AttachmentsViewModelBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // the root view has to carry the tag of this layout
        Object viewTag = view.getTag();
        if ("layout/attachments_view_model_0".equals(viewTag)) {
            return new AttachmentsViewModelBinding2(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
