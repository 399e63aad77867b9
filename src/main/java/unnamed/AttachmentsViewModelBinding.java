/*
 * Binds one frame view to an attachments view model. Setting the model, or a notification from it
 * or from the nested list model it exposes, sets a bit in a shared dirty mask and requests a
 * rebind. executeBindings then takes the mask once, re-reads the nested model and hands it to
 * ViewAdapters.setCreateView. The mask is guarded by the binding's own monitor, so notifications
 * on any thread can mark work while a bind pass reads and clears it in one step.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class AttachmentsViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Bit 0x1 marks the nested list model changed, 0x2 the view model set or changed, and 0x4 a
     * full invalidation; the constructor's invalidateAll replaces the starting -1 with 0x4.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.FrameLayout attachmentsFrame;
    private AttachmentsViewModel mViewModel;

    public AttachmentsViewModelBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots: slot 0 for the nested list model and slot 1 for the
        // view model.
        super(bindingComponent, root, 2);
        // Only one view is mapped; index 0 is the frame, whose tag is cleared once it has been
        // captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.attachmentsFrame = (android.widget.FrameLayout) bindings[0];
        this.attachmentsFrame.setTag(null);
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
            case 143 :
                setViewModel((AttachmentsViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentsViewModel ViewModel) {
        // Registering in slot 1 moves the listener from any previous view model to this one, so
        // later notifications come back through onFieldChange as local id 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBindingChanged((AttachmentListViewModel) object, fieldId);
            case 1 :
                return onViewModelChanged((AttachmentsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBindingChanged(AttachmentListViewModel Binding, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelChanged(AttachmentsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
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
        // The mask is copied and cleared under the lock, so a notification arriving during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AttachmentListViewModel viewModelBinding = null;
        AttachmentsViewModel viewModel = mViewModel;
        // Any of the three bits re-reads the nested model; with a null view model it stays null,
        // slot 0 is registered to null and the frame is bound with null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.listViewModel
                viewModelBinding = viewModel.getAttachmentItemsViewModel();
            }
            updateRegistration(0, viewModelBinding);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewAdapters.setCreateView(this.attachmentsFrame, viewModelBinding);
        }
    }

    public static AttachmentsViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_feature_popup_attachments_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttachmentsViewModelBinding(bindingComponent, view);
    }
}
