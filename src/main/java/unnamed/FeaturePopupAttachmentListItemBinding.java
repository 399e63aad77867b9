/*
 * Binds one attachment row: title and size text, a remote icon, an error icon, and an included
 * cancelable circular progress indicator with its own nested binding. Three observer slots follow
 * the row's view model, the attachment item it exposes and the download progress model it exposes.
 * Every notification becomes a dirty bit, so executeBindings only refreshes the views fed by that
 * bit. Icon visibility comes from the attachment status and the download-failed flag, using extra
 * bits that exist only inside one bind pass. A row tap and the indicator's cancel action both end
 * in the view model's onClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

public class FeaturePopupAttachmentListItemBinding extends ViewDataBinding implements OnClickListener.Listener,
        android.databinding.generated.callback.Runnable.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Entry 4 (the progress container) includes the progress indicator layout, whose binding
        // is stored at index 6 of the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
                4,
                new String[]{"eaf_cancelable_circular_progress_indicator"},
                new int[]{6},
                new int[]{R.layout.eaf_cancelable_circular_progress_indicator});
        // The icon and the download frame are mapped by resource id to indices 7 and 8 and, unlike
        // the other views, keep their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_icon, 7);
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_download_frame, 8);
    }

    public final android.widget.FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;
    public final android.widget.ImageView eafFeaturePopupAttachmentListItemIcon;
    public final android.widget.TextView eafFeaturePopupAttachmentListItemSize;
    public final android.widget.TextView eafFeaturePopupAttachmentListItemTitle;
    public final android.support.constraint.ConstraintLayout rootView;
    private final android.widget.ImageView remoteIcon;
    private final android.widget.FrameLayout progressContainer;
    private final EafCancelableCircularProgressIndicatorBinding progressIndicator;
    private final ImageView errorIcon;
    private final Runnable cancelCallback;
    private final View.OnClickListener clickCallback;
    /**
     * Bits: 0x1 attachment wholly changed, 0x2 progress model changed or model field 40, 0x4 model
     * set or wholly changed, 0x8 attachment field 126, 0x10 model field 124, 0x20 model field 38,
     * 0x40 full invalidation.
     */
    private long mDirtyFlags = -1L;
    private AttachmentViewModel mViewModel;

    public FeaturePopupAttachmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.eafFeaturePopupAttachmentListItemDownloadFrame = (android.widget.FrameLayout) bindings[8];
        this.eafFeaturePopupAttachmentListItemIcon = (android.widget.ImageView) bindings[7];
        this.eafFeaturePopupAttachmentListItemSize = (android.widget.TextView) bindings[2];
        this.eafFeaturePopupAttachmentListItemSize.setTag(null);
        this.eafFeaturePopupAttachmentListItemTitle = (android.widget.TextView) bindings[1];
        this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
        this.remoteIcon = (android.widget.ImageView) bindings[3];
        this.remoteIcon.setTag(null);
        this.progressContainer = (android.widget.FrameLayout) bindings[4];
        this.progressContainer.setTag(null);
        this.progressIndicator = (EafCancelableCircularProgressIndicatorBinding) bindings[6];
        setContainedBinding(this.progressIndicator);
        this.errorIcon = (ImageView) bindings[5];
        this.errorIcon.setTag(null);
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Both callbacks are built before invalidateAll, so the 0x40 setup pass attaches real
        // listeners; the ids 2 and 1 come back as sourceId in the callback methods below.
        cancelCallback = new android.databinding.generated.callback.Runnable(this, 2);
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // The nested indicator binding is invalidated as well, and hasPendingBindings likewise
        // reports its pending work.
        progressIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((AttachmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentViewModel ViewModel) {
        // Slot 2 follows the view model; slots 0 and 1, for the nested models, are registered
        // during executeBindings.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAttachmentChanged((AttachmentItem2) object, fieldId);
            case 1 :
                return onDownloadChanged((ProgressViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((AttachmentViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onAttachmentChanged(AttachmentItem2 Attachment, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 126:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDownloadChanged(ProgressViewModel ProgressViewModel, int fieldId) {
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

    private boolean onViewModelChanged(AttachmentViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 124:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 40:
            {
                synchronized(this) {
                    // Field 40 shares bit 0x2 with a change inside the progress model, so either
                    // one re-reads the progress model and passes it to the indicator.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 38:
            {
                synchronized(this) {
                    // Field 38 (0x20) only meets mask 0x6d, so it re-derives icon visibility
                    // without touching either text.
                    mDirtyFlags |= 0x20L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean attachmentStatusGetEafREMOTE = false;
        AttachmentItem2 AttachmentItem = null;
        java.lang.String viewModelGetSize = null;
        java.lang.String eafFeaturePopupAttachmentListItemTitleStringGetName = null;
        ProgressViewModel download = null;
        AttachmentViewModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x6d is 0x40|0x20|0x8|0x4|0x1: any change that can affect the item or its status
            // re-reads the item and re-registers slot 0 to it, which drops the listener on an item
            // that has been replaced.
            if ((dirtyFlags & 0x6dL) != 0) {
                if (ViewModel != null) {
                    // read viewModel.attachment
                    AttachmentItem = ViewModel.getAttachmentItem();
                }
                updateRegistration(0, AttachmentItem);
                if ((dirtyFlags & 0x45L) != 0 && AttachmentItem != null) {
                    // read viewModel.attachment.name
                    eafFeaturePopupAttachmentListItemTitleStringGetName = AttachmentItem.getName();
                }
                // A null item yields a null status, which is not REMOTE, so such a row counts as
                // non-remote.
                attachmentStatusGetEafREMOTE = (AttachmentItem != null ? AttachmentItem.getStatus() : null) == AttachmentItem2.AttachmentStatus.REMOTE;
                if ((dirtyFlags & 0x6dL) != 0) {
                    // The bits 0x100 and 0x400 (remote) or 0x80 and 0x200 (otherwise) are set only
                    // on the local copy, never on mDirtyFlags, and decide below whether the
                    // download-failed flag is read.
                    if (attachmentStatusGetEafREMOTE) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x54L) != 0 && ViewModel != null) {
                // read viewModel.size
                viewModelGetSize = ViewModel.getSize();
            }
            // 0x46 re-reads the progress model and moves slot 1 to it; the same value is later
            // handed to the indicator.
            if ((dirtyFlags & 0x46L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.download
                    download = ViewModel.getDownloadProgress();
                }
                updateRegistration(1, download);
            }
        }
        boolean downloadError = false;
        boolean remoteIconVisible = false;
        // Example: for a remote item whose download failed, 0x400 is set and the flag reads true,
        // so the remote icon hides and the error icon shows; a remote item without a failure shows
        // only the remote icon.
        if ((dirtyFlags & 0x500L) != 0) {
            if (ViewModel != null) {
                downloadError = ViewModel.getDownloadFailed();
            }
            remoteIconVisible = (dirtyFlags & 0x400L) != 0 ? !downloadError : false;
        }
        // both icons are only shown for remote attachments
        if ((dirtyFlags & 0x6dL) != 0) {
            if (!attachmentStatusGetEafREMOTE) {
                downloadError = false;
            }
            if (!attachmentStatusGetEafREMOTE) {
                remoteIconVisible = false;
            }
        }
        else {
            remoteIconVisible = false;
            downloadError = false;
        }

        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, viewModelGetSize);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, eafFeaturePopupAttachmentListItemTitleStringGetName);
        }
        if ((dirtyFlags & 0x6dL) != 0) {
            this.remoteIcon.setVisibility(VisibilityConverters.visibleIfTrue(remoteIconVisible));
            this.errorIcon.setVisibility(VisibilityConverters.visibleIfTrue(downloadError));
        }
        // One-time setup on full invalidation: the cancel listener, the error icon tint from a
        // color resource, and the row click listener.
        if ((dirtyFlags & 0x40L) != 0) {
            this.progressIndicator.setCancelListener(this.cancelCallback);
            ImageLoadingBindingAdapter.setImageColorFilter(this.errorIcon, getColorFromResource(this.errorIcon, R.color.eaf_attachment_download_error));
            this.rootView.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.progressIndicator.setViewModel(download);
        }
        // The nested indicator runs after it has received the current progress model, so a value
        // handed to it above is bound in this same pass.
        executeBindingsOn(progressIndicator);
    }

    /**
     * The cancel runnable (id 2) ignores sourceId and calls the view model's onClick with the root
     * view; with no view model bound, nothing happens.
     */
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        AttachmentViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            ViewModel.onClick(this.rootView);
        }
    }

    /**
     * Row taps (id 1) pass the clicked view straight to the view model's onClick, and the call is
     * skipped when no model is bound.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        AttachmentViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            ViewModel.onClick(callbackArg_0);
        }
    }

    public static FeaturePopupAttachmentListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag, or a RuntimeException reports the tag it found.
        if (!"layout/eaf_feature_popup_attachment_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePopupAttachmentListItemBinding(bindingComponent, view);
    }
}
