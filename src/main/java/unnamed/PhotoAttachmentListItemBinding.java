/*
 * Binds one photo attachment row: a thumbnail, title, size text, a download icon, an error icon
 * and an included cancelable progress indicator. The binding observes the row's view model, its
 * attachment item and its download-progress model. Each change sets bits in mDirtyFlags, and
 * executeBindings re-reads only what those bits cover. The attachment status decides whether the
 * download and error icons can show. A click on the row and a cancel on the progress indicator
 * both end in the view model's onClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

public class PhotoAttachmentListItemBinding extends ViewDataBinding implements OnClickListener.Listener, android.databinding.generated.callback.Runnable.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten views in total; the view at index 5 hosts the progress indicator layout, and its
        // binding lands at index 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(5,
                new String[] {"eaf_cancelable_circular_progress_indicator"},
                new int[] {7},
                new int[] {R.layout.eaf_cancelable_circular_progress_indicator});
        // The icon frame and the download frame are bound by id only, at indexes 8 and 9, so the
        // constructor does not clear their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_icon, 8);
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_download_frame, 9);
    }

    public final FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;
    public final FrameLayout eafFeaturePopupAttachmentListItemIcon;
    public final TextView eafFeaturePopupAttachmentListItemSize;
    public final TextView eafFeaturePopupAttachmentListItemTitle;
    public final ConstraintLayout rootView;
    private final ImageView mboundView1;
    private final ImageView mboundView4;
    private final FrameLayout mboundView5;
    private final EafCancelableCircularProgressIndicatorBinding mboundView51;
    private final ImageView mboundView6;
    private PhotoAttachmentViewModel mViewModel;
    /**
     * Bits: 0x1 attachment item, 0x2 download progress, 0x4 view model, 0x8 attachment field 126,
     * 0x10 field 140, 0x20 field 124, 0x40 field 38, and 0x80 a full refresh. Bits 0x100 to 0x800
     * exist only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelAttachment((AttachmentItem2) object, fieldId);
        case 1 :
            return onChangeViewModelDownloadState((ProgressViewModel) object, fieldId);
        case 2 :
            return onChangeViewModel((PhotoAttachmentViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Both cases fall inside mask 0xcd, so status and icons are recomputed. 0x8 is not in 0x85,
     * though, so field 126 alone leaves the title untouched.
     */
    private boolean onChangeViewModelAttachment(AttachmentItem2 ViewModelAttachment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDownloadState(ProgressViewModel ViewModelDownloadState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 40 shares 0x2 with changes inside the progress model, so either one re-reads the
     * download progress. Fields 38, 124 and 140 each map to one bit that drives the status, size
     * and uri reads respectively.
     */
    private boolean onChangeViewModel(PhotoAttachmentViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 38: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 124: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 140: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public PhotoAttachmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 is the attachment item, 1 the download progress, and 2 the
        // view model.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.eafFeaturePopupAttachmentListItemDownloadFrame = (FrameLayout) bindings[9];
        this.eafFeaturePopupAttachmentListItemIcon = (FrameLayout) bindings[8];
        this.eafFeaturePopupAttachmentListItemSize = (TextView) bindings[3];
        this.eafFeaturePopupAttachmentListItemSize.setTag(null);
        this.eafFeaturePopupAttachmentListItemTitle = (TextView) bindings[2];
        this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = (EafCancelableCircularProgressIndicatorBinding) bindings[7];
        setContainedBinding(this.mboundView51);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Both callbacks are created before invalidateAll, so they exist when the first full bind
        // installs them. Their source ids are 1 and 2.
        mCallback30 = new OnClickListener(this, 1);
        mCallback31 = new android.databinding.generated.callback.Runnable(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets only 0x80, and every mask used in executeBindings includes
                // 0x80.
                mDirtyFlags = 0x80L;
        }
        mboundView51.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView51.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((PhotoAttachmentViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(PhotoAttachmentViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps changes that arrive during binding for the
            // next pass.
            mDirtyFlags = 0;
        }
        AttachmentItem2 viewModelAttachment = null;
        String viewModelSize = null;
        String viewModelAttachmentFileName = null;
        boolean viewModelAttachmentStatusRemote = false;
        ProgressViewModel viewModelDownloadProgress = null;
        boolean viewModelHasDownloadError = false;
        boolean downloadIconVisible = false;
        Uri viewModelUri = null;
        PhotoAttachmentViewModel viewModel = mViewModel;
        AttachmentItem2.AttachmentStatus viewModelAttachmentStatus = null;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0x94 is 0x80|0x10|0x4: the uri is re-read on a full refresh, a new view model, or
            // field 140.
            if ((dirtyFlags & 0x94L) != 0) {
                    // read viewModel.getUri()
                    viewModelUri = ((viewModel) != (null)) ? viewModel.getUri() : null;
            }
            // 0xcd is 0x80|0x40|0x8|0x4|0x1; any of these re-reads the attachment and re-points
            // slot 0 at it.
            if ((dirtyFlags & 0xcdL) != 0) {
                    // read viewModel.getAttachmentItem()
                    viewModelAttachment = ((viewModel) != (null)) ? viewModel.getAttachmentItem() : null;
                updateRegistration(0, viewModelAttachment);
                // 0x85 leaves out 0x40 and 0x8, so only a full refresh, a new view model or an
                // attachment field-0 change updates the file name.
                if ((dirtyFlags & 0x85L) != 0) {
                    if (viewModelAttachment != null) {
                        // read viewModel.attachment.fileName
                        viewModelAttachmentFileName = viewModelAttachment.getName();
                    }
                }
                    // read viewModel.attachment.status
                    viewModelAttachmentStatus = (viewModelAttachment != null) ? viewModelAttachment.getStatus() : null;
                    // read viewModel.attachment.status == AttachmentStatus.REMOTE
                    viewModelAttachmentStatusRemote = ((viewModelAttachmentStatus) == (AttachmentItem2.AttachmentStatus.REMOTE));
                // The status is turned into local-only bits: remote sets 0x800 and 0x200, anything
                // else, including a null attachment, sets 0x400 and 0x100. These bits never reach
                // mDirtyFlags.
                if((dirtyFlags & 0xcdL) != 0) {
                    if(viewModelAttachmentStatusRemote) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0xa4 is 0x80|0x20|0x4, so field 124 refreshes the size text.
            if ((dirtyFlags & 0xa4L) != 0) {
                    // read viewModel.getSize()
                    viewModelSize = ((viewModel) != (null)) ? viewModel.getSize() : null;
            }
            // 0x86 is 0x80|0x4|0x2; slot 1 then follows the current progress model.
            if ((dirtyFlags & 0x86L) != 0) {
                    // read viewModel.getDownloadProgress()
                    viewModelDownloadProgress = ((viewModel) != (null)) ? viewModel.getDownloadProgress() : null;
                updateRegistration(1, viewModelDownloadProgress);
            }
        }
        // 0xa00 can match only when the status bits above marked the attachment as remote, so the
        // download-failed flag is read only for remote items.
        if ((dirtyFlags & 0xa00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDownloadFailed()
                    viewModelHasDownloadError = viewModel.getDownloadFailed();
                }
                // For example, a remote item with downloadFailed false gives downloadIconVisible
                // true; with downloadFailed true it gives false, while the error flag stays true.
                if((dirtyFlags & 0x800L) != 0) {
                    downloadIconVisible = !viewModelHasDownloadError;
                }
        }
        // Example: with status REMOTE and no failure, the download icon gets true and the error
        // icon false; with any other status, both get false whatever downloadFailed holds.
        if ((dirtyFlags & 0xcdL) != 0) {
                // both icons are shown only for remote attachments
                if (!viewModelAttachmentStatusRemote) {
                    viewModelHasDownloadError = false;
                    downloadIconVisible = false;
                }
        } else {
                downloadIconVisible = false;
                viewModelHasDownloadError = false;
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, viewModelSize);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, viewModelAttachmentFileName);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            // The thumbnail is loaded from the uri, capped by the integer resource
            // eaf_image_view_max_bitmap_size read from the view's resources.
            ImageLoadingBindingAdapter.loadImageUriResized(this.mboundView1, viewModelUri, mboundView1.getResources().getInteger(R.integer.eaf_image_view_max_bitmap_size));
        }
        if ((dirtyFlags & 0xcdL) != 0) {
            this.mboundView4.setVisibility(VisibilityConverters.visibleIfTrue(downloadIconVisible));
            this.mboundView6.setVisibility(VisibilityConverters.visibleIfTrue(viewModelHasDownloadError));
        }
        // These depend on no model value, so they are installed once, on a full refresh.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView51.setCancelListener(mCallback31);
            ImageLoadingBindingAdapter.setImageColorFilter(this.mboundView6, getColorFromResource(this.mboundView6, R.color.eaf_attachment_download_error));
            this.rootView.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            // The progress model goes to the nested indicator, and executeBindingsOn below applies
            // it in the same pass.
            this.mboundView51.setViewModel(viewModelDownloadProgress);
        }
        executeBindingsOn(mboundView51);
    }

    /**
     * Handles the row click. sourceId is not checked; the clicked view goes to the view model's
     * onClick, and nothing happens while no view model is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        PhotoAttachmentViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick(callbackArg_0);
        }
    }

    @Override
    public final void _internalCallbackRun(int sourceId) {
        boolean viewModelJavaLangObjectNull = false;
        PhotoAttachmentViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick(this.rootView);
        }
    }

    private final View.OnClickListener mCallback30;
    private final Runnable mCallback31;

    public static PhotoAttachmentListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other tag throws
        // RuntimeException before construction.
        if (!"layout/eaf_feature_popup_photo_attachment_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoAttachmentListItemBinding(bindingComponent, view);
    }
}
