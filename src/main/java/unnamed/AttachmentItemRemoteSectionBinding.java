/*
 * Binds one remote attachment row to an AttachmentViewModel: the attachment name and size text, a
 * download icon, an error icon, the visibility of the whole row, and an included cancelable
 * progress indicator. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits, reads only what they call for from the view
 * model and its attachment item, and writes only the views that depend on them. The item and the
 * progress view model are read during binding and re-registered as observed slots, so changes
 * inside them come back through onFieldChange.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

public class AttachmentItemRemoteSectionBinding extends ViewDataBinding implements android.databinding.generated.callback.Runnable.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootView;
    public final TextView remoteSize;
    private final FrameLayout frameLayout5;
    private final ImageView imageView3;
    private final ImageView imageView4;
    public final TextView remoteName;
    private final Runnable cancelListener;
    private final EafCancelableCircularProgressIndicatorBinding progressIndicator;
    private AttachmentViewModel viewModel;
    /**
     * Bits 0x1 to 0x20 record which observed source or field changed, and 0x40 means everything is
     * invalid. executeBindings uses the higher bits 0x80 to 0x1000 only in its local copy, to
     * record which branch each status test took. Starting at -1 sets every bit, so nothing counts
     * as bound before the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        String[] _includes0 = new String[]{"eaf_cancelable_circular_progress_indicator"};
        int[] _includes1 = new int[]{6};
        int[] _includes2 = new int[]{R.layout.eaf_cancelable_circular_progress_indicator};
        // The layout included under index 5, the FrameLayout, is mapped to index 6, so bindings[6]
        // holds the child progress-indicator binding, not a plain view.
        includedLayouts.setIncludes(5, _includes0, _includes1, _includes2);
        sIncludes = includedLayouts;
        sViewsWithIds = null;
    }

    public AttachmentItemRemoteSectionBinding(DataBindingComponent component, View root) {
        // Three observable slots are reserved: 0 for the attachment item, 1 for the progress view
        // model, 2 for the view model itself, matching the cases in onFieldChange.
        super(component, root, 3);
        final Object[] bindings = mapBindings(component, root, 7, sIncludes, sViewsWithIds);
        this.imageView3 = (ImageView) bindings[3];
        this.imageView3.setTag(null);
        this.imageView4 = (ImageView) bindings[4];
        this.imageView4.setTag(null);
        this.frameLayout5 = (FrameLayout) bindings[5];
        this.frameLayout5.setTag(null);
        this.progressIndicator = (EafCancelableCircularProgressIndicatorBinding) bindings[6];
        setContainedBinding(this.progressIndicator);
        this.remoteName = (TextView) bindings[2];
        this.remoteName.setTag(null);
        this.remoteSize = (TextView) bindings[1];
        this.remoteSize.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelListener = new android.databinding.generated.callback.Runnable(this, 1);
        // The first pass must write every view, so the constructor marks everything dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, but every mask tested in executeBindings includes 0x40, so a
                // full pass still rewrites all views. The child binding is invalidated separately
                // because it keeps its own flags.
                mDirtyFlags = 0x40L;
        }
        progressIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included indicator counts too, because this binding drives it
        // through executeBindingsOn.
        if (progressIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 143 is the same id that setViewModel notifies with, so both ways of assigning the
            // view model set the same state.
            case 143 :
                setViewModel((AttachmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentViewModel viewModel) {
        // Moves observation of slot 2 to the new model before storing it, so later property
        // changes on it reach onViewModelChanged.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The local id is the slot number passed to updateRegistration, and it selects
                // which handler interprets fieldId.
                return onItemChanged((AttachmentItem2) object, fieldId);
            case 1 :
                return onProgressChanged((ProgressViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((AttachmentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(AttachmentItem2 ItemObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Field 126 of the item sets 0x8. That bit is in masks 0x6d and 0x4d, so it re-evaluates
        // the status-driven icons and row visibility without rewriting the name.
        if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressChanged(ProgressViewModel ProgressObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(AttachmentViewModel ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Field 38 sets 0x20, which appears only in 0x6d, so it affects only the download and
        // error icons.
        if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Field 40 sets the same 0x2 bit as a change inside the progress view model, so the
        // indicator is re-fetched and reassigned.
        if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Field 124 sets 0x10, which only mask 0x54 tests, so only the size text is refreshed.
        if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while views are
            // being written sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemName = null;
        boolean showDownload = false;
        String viewModelDetailStatus = null;
        boolean viewModelShowError = false;
        boolean notShowError = false;
        boolean itemStatusRemote = false;
        boolean showError = false;
        AttachmentItem2.AttachmentStatus itemStatus = null;
        AttachmentViewModel viewModel = this.viewModel;
        boolean itemStatusNotDownloaded = false;
        ProgressViewModel progressViewModel = null;
        boolean viewModelShowActionIcon = false;
        AttachmentItem2 Item = null;
        boolean itemStatusNotLocal = false;

        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x6dL) != 0) {

                if (viewModel != null) {
                    // read viewModel.item
                    Item = viewModel.getAttachmentItem();
                }
                // Observation moves to whatever item was just read, so edits inside the item
                // report as slot 0 changes.
                updateRegistration(0, Item);

                if (((dirtyFlags & 0x45L) != 0) && (Item != null)) {
                    // read viewModel.item.name
                    itemName = Item.getName();
                }
                if (Item != null) {
                    // read viewModel.item.status
                    itemStatus = Item.getStatus();
                }


                // read viewModel.item.status == AttachmentStatus.REMOTE
                itemStatusRemote = (itemStatus) == (AttachmentItem2.AttachmentStatus.REMOTE);
                // The branch bits are added to the local copy only, so the later code reads the
                // failure flag only when the status is REMOTE (0x100 and 0x1000).
                if ((dirtyFlags & 0x6dL) != 0) {
                    if (itemStatusRemote) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }


                // read viewModel.item.status != AttachmentStatus.LOCAL
                itemStatusNotLocal = !((itemStatus) == (AttachmentItem2.AttachmentStatus.LOCAL));
                // 0x400 marks the not-LOCAL branch and gates the DOWNLOADED comparison below.
                // 0x200 marks the LOCAL branch, which leaves the row-visibility value false.
                if ((dirtyFlags & 0x4dL) != 0) {
                    if (itemStatusNotLocal) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }

            if (((dirtyFlags & 0x54L) != 0) && (viewModel != null)) {
                // read viewModel.detailStatus
                viewModelDetailStatus = viewModel.getSize();
            }
            if ((dirtyFlags & 0x46L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressViewModel
                        progressViewModel = viewModel.getDownloadProgress();
                    }
                updateRegistration(1, progressViewModel);
            }
        }
        // read viewModel.item.status != AttachmentStatus.DOWNLOADED
        itemStatusNotDownloaded = ((dirtyFlags & 0x400L) != 0) ? !((itemStatus) == (AttachmentItem2.AttachmentStatus.DOWNLOADED)) : false;

        // getDownloadFailed is queried only when the status is REMOTE; in every other case
        // showError keeps its default of false.
        if ((dirtyFlags & 0x1100L) != 0) {
            if ((viewModel != null)) {
                // read viewModel.showError
                viewModelShowError = viewModel.getDownloadFailed();
            }
            // read !viewModel.showError
            notShowError = ((dirtyFlags & 0x1000L) != 0) ? !viewModelShowError : false;
        }


        if ((dirtyFlags & 0x6dL) != 0) {

                // Example: a REMOTE item with a failed download gives showError true and
                // showDownload false. The same item with no failure gives the reverse. Any other
                // status hides both icons.
                if (itemStatusRemote) {
                        showError = viewModelShowError;
                        showDownload = notShowError;
                }
        }
        if ((dirtyFlags & 0x4dL) != 0) {

                // Example: REMOTE gives true, so the row is shown. DOWNLOADED gives false, and
                // LOCAL skips this branch and keeps false, so the row is hidden in both cases.
                if (itemStatusNotLocal) {
                        viewModelShowActionIcon = itemStatusNotDownloaded;
                }
        }
        if ((dirtyFlags & 0x6dL) != 0) {
            this.imageView3.setVisibility(VisibilityConverters.visibleIfTrue(showDownload));
            this.imageView4.setVisibility(VisibilityConverters.visibleIfTrue(showError));
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.progressIndicator.setViewModel(progressViewModel);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The cancel callback never changes, so it is handed to the indicator only on a full
            // invalidation.
            this.progressIndicator.setCancelListener(cancelListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.remoteName, itemName);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.remoteSize, viewModelDetailStatus);
        }
        if ((dirtyFlags & 0x4dL) != 0) {
            this.rootView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelShowActionIcon));
        }
        // Runs the child binding's pending work in this same pass, after its view model was
        // assigned above.
        executeBindingsOn(progressIndicator);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
            AttachmentViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // The view model is copied to a local first, so a concurrent setViewModel cannot turn
            // it null between the check and the call.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onClick(rootView);
            }
    }

    public static AttachmentItemRemoteSectionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is a string ID to be matched in the XML file
        if (!"layout/eaf_attachment_item_remote_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttachmentItemRemoteSectionBinding(bindingComponent, view);
    }
}
