/*
 * Binds a VideoAttachmentViewModel to a list row with a thumbnail, title, size, a remote icon, an
 * error icon and an included cancelable progress indicator. Three observable slots are watched: 0
 * the attachment item, 1 the download progress, 2 the view model. Their notifications set bits in
 * mDirtyFlags, and executeBindings reads only the affected values and updates only the affected
 * views before running the included binding. Row clicks and the indicator's cancel action both go
 * to the view model's onClick. Icon visibility depends on the attachment status and on whether the
 * download failed.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

public class VideoAttachmentListItemBinding extends ViewDataBinding implements OnClickListener.Listener,
        android.databinding.generated.callback.Runnable.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;
    public final FrameLayout eafFeaturePopupAttachmentListItemIcon;
    public final TextView eafFeaturePopupAttachmentListItemSize;
    public final TextView eafFeaturePopupAttachmentListItemTitle;
    public final ConstraintLayout rootView;
    private final FrameLayout progressFrame;
    private final EafCancelableCircularProgressIndicatorBinding progressIndicator;
    private final ImageView errorIcon;
    private final ImageView thumbnailView;
    private final View.OnClickListener clickListener;
    private final ImageView remoteIcon;
    private final Runnable cancelListener;
    /**
     * Bits: 0x1 whole attachment item, 0x2 progress object or view model field 40, 0x4 view model
     * replaced, 0x8 attachment field 126, 0x10 field 63, 0x20 field 124, 0x40 field 38, 0x80 full
     * invalidation. Higher bits exist only in executeBindings' local copy.
     */
    private long mDirtyFlags;
    private VideoAttachmentViewModel mViewModel;

    static {
        // Ten slots: tagged views at 0 to 6, the included indicator's binding at 7, and the two
        // id-located frames at 8 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The indicator layout is included inside the progress frame at index 5.
        sIncludes.setIncludes(5, new String[]{"eaf_cancelable_circular_progress_indicator"}, new int[]{7},
                new int[]{R.layout.eaf_cancelable_circular_progress_indicator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_icon, 8);
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_download_frame, 9);
    }

    public VideoAttachmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Only the tag-located views below have their tags reset; the two id-located frames are
        // left as found.
        this.eafFeaturePopupAttachmentListItemDownloadFrame = (FrameLayout) bindings[9];
        this.eafFeaturePopupAttachmentListItemIcon = (FrameLayout) bindings[8];
        this.eafFeaturePopupAttachmentListItemSize = (TextView) bindings[3];
        this.eafFeaturePopupAttachmentListItemSize.setTag(null);
        this.eafFeaturePopupAttachmentListItemTitle = (TextView) bindings[2];
        this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
        this.thumbnailView = (ImageView) bindings[1];
        this.thumbnailView.setTag(null);
        this.remoteIcon = (ImageView) bindings[4];
        this.remoteIcon.setTag(null);
        this.progressFrame = (FrameLayout) bindings[5];
        this.progressFrame.setTag(null);
        this.progressIndicator = (EafCancelableCircularProgressIndicatorBinding) bindings[7];
        this.setContainedBinding(this.progressIndicator);
        this.errorIcon = (ImageView) bindings[6];
        this.errorIcon.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.setRootTag(root);
        // Ids 2 and 1 come back as sourceId in the two callback methods; both listeners are
        // created once and reused.
        this.cancelListener = new android.databinding.generated.callback.Runnable(this, 2);
        this.clickListener = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 lies in every stored-bit mask, so the next pass refreshes all values and
            // installs listeners; the included binding is invalidated too.
            this.mDirtyFlags = 128L;
        }
        this.progressIndicator.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Also pending when only the included indicator has unapplied changes.
        if (this.progressIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                this.setViewModel((VideoAttachmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(VideoAttachmentViewModel viewModel) {
        // Bit 4 is in every value mask (0x94, 0xcd, 0x85, 0xa4, 0x86) but not in 0x80, so all
        // displayed values refresh while listeners stay untouched.
        this.updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean ret;
        switch (localFieldId) {
            case 0:
                ret = this.onAttachmentFieldChange((AttachmentItem2) object, fieldId);
                break;
            case 1:
                ret = this.onDownloadFieldChange((ProgressViewModel) object, fieldId);
                break;
            case 2:
                ret = this.onViewModelFieldChange((VideoAttachmentViewModel) object, fieldId);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Field 0 refreshes title and icons (masks 0x85 and 0xcd); field 126 only the icons.
     */
    private boolean onAttachmentFieldChange(AttachmentItem2 object, int fieldId) {
        boolean isDirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            case 126:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                break;
            default:
                isDirty = false;
                break;
        }
        return isDirty;
    }

    /**
     * Only field 0 counts; it sets bit 2, which hands the progress object to the indicator again.
     */
    private boolean onDownloadFieldChange(ProgressViewModel object, int fieldId) {
        boolean isDirty = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            default:
                isDirty = false;
                break;
        }
        return isDirty;
    }

    private boolean onViewModelFieldChange(VideoAttachmentViewModel object, int fieldId) {
        boolean isDirty = true;
        switch (fieldId) {
            // Example: field 124 sets 0x20, matched only by 0xa4, so only the size text is read
            // and set; field 38 sets 0x40, matched only by 0xcd, so only the icons are recomputed.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                break;
            case 38:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                break;
            case 40:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            case 63:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                break;
            case 124:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                break;
            default:
                isDirty = false;
                break;
        }
        return isDirty;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Bitmap previewBitmap = null;
        AttachmentItem2 attachmentItem = null;
        boolean status_remote = false;
        String sizeText = null;
        ProgressViewModel progressViewModel = null;
        String fileName = null;
        boolean showError = false;
        VideoAttachmentViewModel viewModel = this.mViewModel;

        // 0xff covers every stored bit; when none is set, only the included binding does work.
        if ((dirtyFlags & 0xffL) != 0L) {

            if ((dirtyFlags & 0x94L) != 0L) {
                if (viewModel != null) {
                    previewBitmap = viewModel.getFirstFrameThumbnail();
                }
            }
            if ((dirtyFlags & 0xcdL) != 0L) {
                if (viewModel != null) {
                    attachmentItem = viewModel.getAttachmentItem();
                }
                // Re-registers slot 0 on the item the view model now holds so its notifications
                // reach onAttachmentFieldChange; with no view model, null is registered.
                this.updateRegistration(0, attachmentItem);


                if ((dirtyFlags & 0x85L) != 0L) {
                    if (attachmentItem != null) {
                        fileName = attachmentItem.getFileName();
                    }
                }


                AttachmentItem2.AttachmentStatus status = null;
                if (attachmentItem != null) {
                    status = attachmentItem.getStatus();
                }
                // A null item or null status counts as not remote.
                status_remote = (status == AttachmentItem2.AttachmentStatus.REMOTE);
                if ((dirtyFlags & 0xcdL) != 0L) {
                    if (status_remote) {
                        // Local bits mark the status for the steps below, so the download-failed
                        // flag is read only for a remote item.
                        dirtyFlags |= 0x200L | 0x800L;
                    } else {
                        dirtyFlags |= 0x100L | 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0xa4L) != 0L) {
                if (viewModel != null) {
                    sizeText = viewModel.getSize();
                }
            }
            if ((dirtyFlags & 0x86L) != 0L) {
                if (viewModel != null) {
                    progressViewModel = viewModel.getDownloadProgress();
                }
                // Same re-registration for slot 1, so progress changes reach
                // onDownloadFieldChange.
                this.updateRegistration(1, progressViewModel);
            }
        }
        boolean remoteStateAndNotError = false;
        boolean remoteStateAndError = false;
        // Example: remote item, failed download gives showError true, so remoteStateAndNotError is
        // false and remoteStateAndError true; the error icon gets true, the remote icon false. A
        // non-remote item skips this read and both stay false.
        if ((dirtyFlags & 0xa00L) != 0L) {
            if (viewModel != null) {
                showError = viewModel.getDownloadFailed();
            }
            if ((dirtyFlags & 0x800L) != 0L) {
                remoteStateAndNotError = !showError;
            }
        }
        if ((dirtyFlags & 0xcdL) != 0L) {
            if (status_remote) {
                remoteStateAndError = showError;
            }
        }
        if ((dirtyFlags & 0xa4L) != 0L) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, sizeText);
        }
        if ((dirtyFlags & 0x85L) != 0L) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, fileName);
        }
        if ((dirtyFlags & 0x94L) != 0L) {
            ImageLoadingBindingAdapter.setImageBitmapValue(this.thumbnailView, previewBitmap);
        }
        if ((dirtyFlags & 0xcdL) != 0L) {
            this.remoteIcon.setVisibility(VisibilityConverters.visibleIfTrue(remoteStateAndNotError));
            this.errorIcon.setVisibility(VisibilityConverters.visibleIfTrue(remoteStateAndError));
        }
        // Runs only after invalidateAll: the listeners are fixed fields and the tint comes from a
        // fixed color resource.
        if ((dirtyFlags & 0x80L) != 0L) {
            this.progressIndicator.setCancelListener(this.cancelListener);
            ImageLoadingBindingAdapter.setImageColorFilter(this.errorIcon, getColorFromResource(this.errorIcon, R.color.eaf_attachment_download_error));
            this.rootView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x86L) != 0L) {
            this.progressIndicator.setViewModel(progressViewModel);
        }
        // Runs the included binding's pending work in this same pass, after its view model is set
        // above.
        this.executeBindingsOn(this.progressIndicator);
    }

    @Override
    public final void _internalCallbackRun(int sourceId) {
        VideoAttachmentViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.onClick(this.rootView);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoAttachmentViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.onClick(callbackArg_0);
        }
    }

    public static VideoAttachmentListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws.
        if ("layout/eaf_feature_popup_video_attachment_list_item_0".equals(view.getTag())) {
            return new VideoAttachmentListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
