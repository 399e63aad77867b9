/*
 * Binds a photo attachment view model to a thumbnail layout: a root FrameLayout with an included
 * remote-section binding, a ConstraintLayout whose visibility follows the attachment's status, and
 * an ImageView showing the model's URI. It observes two objects, the view model in slot 1 and that
 * model's attachment item in slot 0, and maps each reported change to a bit in mDirtyFlags.
 * executeBindings takes and clears those bits, reads only the values they require, updates each
 * view only when one of its input bits is set, and finally runs the included binding's pending
 * work.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.esri.workforce.R;

public class PhotoAttachmentThumbnailBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, guarded by this: 1 means the attachment item reported field 0, 2 means
     * the model was replaced or reported field 0, 4 means attachment field id 126, 8 means model
     * field id 140, and 16 means a full refresh. executeBindings also ORs 32, 64, 128 and 256 into
     * its local copy to record which status branch it took.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final AttachmentItemRemoteSectionBinding mboundView0;
    @NonNull
    private final FrameLayout mboundView01;
    @Nullable
    private PhotoAttachmentViewModel mViewModel;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    static {
        // The included remote-section layout sits inside view 0, and its binding is stored at
        // index 3 of the mapped bindings array.
        sIncludes.setIncludes(0, new String[]{"eaf_attachment_item_remote_section"}, new int[]{3}, new int[]{R.layout.eaf_attachment_item_remote_section});
        sViewsWithIds = null;
    }

    public PhotoAttachmentThumbnailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two observer slots: 0 for the attachment item and 1 for the view model.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (AttachmentItemRemoteSectionBinding)bindings[3];
        this.setContainedBinding(this.mboundView0);
        this.mboundView01 = (FrameLayout)bindings[0];
        this.mboundView01.setTag((Object)null);
        this.mboundView1 = (ConstraintLayout)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView2 = (ImageView)bindings[2];
        this.mboundView2.setTag((Object)null);
        this.setRootTag(root);
        // Source id 2 is the thumbnail image and source id 1 is the root frame. Both reach the
        // model's onClick.
        this.mCallback2 = new OnClickListener((OnClickListener.Listener)this, 2);
        this.mCallback1 = new OnClickListener((OnClickListener.Listener)this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }

        // The included binding is invalidated as well, and hasPendingBindings reports its pending
        // work alongside this binding's.
        this.mboundView0.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if(this.mboundView0.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 143:
                this.setViewModel((PhotoAttachmentViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PhotoAttachmentViewModel ViewModel) {
        // Slot 1 follows the model. Slot 0 is re-pointed at the model's attachment item during
        // executeBindings, not here.
        this.updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onAttachmentChanged((AttachmentItem2)object, fieldId);
            case 1:
                return this.onViewModelChanged((PhotoAttachmentViewModel)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field ids 0 and 126 set a bit. Any other field returns false and leaves mDirtyFlags
     * unchanged.
     */
    private boolean onAttachmentChanged(AttachmentItem2 Attachment, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            case 126:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(PhotoAttachmentViewModel ViewModel, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            case 140:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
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

        boolean attachmentViewModelDmItemIsLocal = false;
        AttachmentItem2 attachmentViewModelDmItem = null;
        AttachmentItem2.AttachmentStatus attachmentViewModelDmItemIsDownloadedStatus = null;
        Uri viewModelUri = null;
        PhotoAttachmentViewModel viewModel = this.mViewModel;
        View.OnLongClickListener viewModelOnLongClickListener = null;
        // Mask 31 is every externally set bit. Inside it, 26 (bits 2, 8 and 16) selects the URI,
        // 23 (bits 1, 2, 4 and 16) selects the attachment status, and 18 (bits 2 and 16) selects
        // the long-click listener.
        if((dirtyFlags & 31L) != 0L) {
            if((dirtyFlags & 26L) != 0L && viewModel != null) {
                viewModelUri = viewModel.getUri();
            }

            if((dirtyFlags & 23L) != 0L) {
                if(viewModel != null) {
                    attachmentViewModelDmItem = viewModel.getAttachmentItem();
                } else {
                    attachmentViewModelDmItem = null;
                }

                // Re-observes slot 0 on whatever item the model returns now, so status changes on
                // that item reach onAttachmentChanged even after the model switches items.
                this.updateRegistration(0, attachmentViewModelDmItem);
                if(attachmentViewModelDmItem != null) {
                    attachmentViewModelDmItemIsDownloadedStatus = attachmentViewModelDmItem.getStatus();
                } else {
                    attachmentViewModelDmItemIsDownloadedStatus = null;
                }

                // A null item or null status is neither LOCAL nor DOWNLOADED, so it ends with the
                // remote styling below.
                attachmentViewModelDmItemIsLocal = attachmentViewModelDmItemIsDownloadedStatus == AttachmentItem2.AttachmentStatus.LOCAL;
                if((dirtyFlags & 23L) != 0L) {
                    if(attachmentViewModelDmItemIsLocal) {
                        // Bit 256 records the LOCAL branch and bit 128 the non-LOCAL branch. Bit
                        // 128 gates the DOWNLOADED test below.
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }
            }

            if((dirtyFlags & 18L) != 0L && viewModel != null) {
                viewModelOnLongClickListener = viewModel.getInternalLongClickListener();
            }
        }

        int viewBindingAdaptersVisibleIfTrueAttachmentViewModelDmItemIsLocal = 0;
        Drawable thumbnailViewRemoteContainerLocalAttachmentViewModelSeparatorBackgroundMThumbnailViewRemoteContainerLocalAttachmentViewModelEafAttachmentThumbnailBackground = null;
        boolean attachmentViewModelDmItemIsLocal1 = false;
        if((dirtyFlags & 128L) != 0L) {
            // This runs only when the status was not LOCAL, so the DOWNLOADED comparison is
            // skipped once LOCAL has already decided the result.
            attachmentViewModelDmItemIsLocal1 = attachmentViewModelDmItemIsDownloadedStatus == AttachmentItem2.AttachmentStatus.DOWNLOADED;
        }

        if((dirtyFlags & 23L) != 0L) {
            // Combines the two tests so that the flag is true for LOCAL or DOWNLOADED. For
            // example, status DOWNLOADED sets bit 128, passes the test above, shows the
            // ConstraintLayout and picks the local thumbnail background. A null status leaves the
            // flag false and picks the remote background.
            if(attachmentViewModelDmItemIsLocal) {
                attachmentViewModelDmItemIsLocal1 = true;
            }

            if((dirtyFlags & 23L) != 0L) {
                if(attachmentViewModelDmItemIsLocal1) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // visibleIfTrue turns the flag into the int value that setVisibility later receives
            // for the ConstraintLayout.
            viewBindingAdaptersVisibleIfTrueAttachmentViewModelDmItemIsLocal = VisibilityConverters.visibleIfTrue(attachmentViewModelDmItemIsLocal1);
            if(attachmentViewModelDmItemIsLocal1) {
                thumbnailViewRemoteContainerLocalAttachmentViewModelSeparatorBackgroundMThumbnailViewRemoteContainerLocalAttachmentViewModelEafAttachmentThumbnailBackground = this.getDrawableFromResource(this.mboundView2, R.drawable.eaf_attachment_local_thumbnail_background);
            } else {
                thumbnailViewRemoteContainerLocalAttachmentViewModelSeparatorBackgroundMThumbnailViewRemoteContainerLocalAttachmentViewModelEafAttachmentThumbnailBackground = this.getDrawableFromResource(this.mboundView2, R.drawable.eaf_attachment_remote_thumbnail_background);
            }
        }

        if((dirtyFlags & 18L) != 0L) {
            // The included section gets the same model. The same long-click listener goes on both
            // the frame and the image, and it is null when there is no model.
            this.mboundView0.setViewModel(viewModel);
            this.mboundView01.setOnLongClickListener(viewModelOnLongClickListener);
            this.mboundView2.setOnLongClickListener(viewModelOnLongClickListener);
        }

        if((dirtyFlags & 16L) != 0L) {
            // The click listener objects never change, so they are attached only on a full refresh
            // (bit 16).
            this.mboundView01.setOnClickListener(this.mCallback1);
            this.mboundView2.setOnClickListener(this.mCallback2);
        }

        if((dirtyFlags & 23L) != 0L) {
            this.mboundView1.setVisibility(viewBindingAdaptersVisibleIfTrueAttachmentViewModelDmItemIsLocal);
            ViewBindingAdapter.setBackground(this.mboundView2, thumbnailViewRemoteContainerLocalAttachmentViewModelSeparatorBackgroundMThumbnailViewRemoteContainerLocalAttachmentViewModelEafAttachmentThumbnailBackground);
        }

        if((dirtyFlags & 26L) != 0L) {
            // Loads the image at a fixed size with CENTER_CROP. A null URI is passed when there is
            // no model.
            ImageLoadingBindingAdapter.bindFixedSizeImageUri(this.mboundView2, viewModelUri, ImageView.ScaleType.CENTER_CROP);
        }

        // Runs the included binding's pending updates after this pass has handed it the model.
        this.executeBindingsOn(this.mboundView0);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        PhotoAttachmentViewModel viewModel = null;
        PhotoAttachmentViewModel viewModel1 = null;
        boolean hasViewModel1 = false;
        boolean hasViewModel2;
        // Both sources forward the tapped view to the model's onClick, doing nothing when the
        // model is null. The break and the return both end the switch, and an unknown source id
        // does nothing.
        switch(sourceId) {
            case 1:
                viewModel1 = this.mViewModel;
                hasViewModel1 = viewModel1 != null;
                if(hasViewModel1) {
                    viewModel1.onClick(callbackArg_0);
                }
                break;
            case 2:
                viewModel = this.mViewModel;
                hasViewModel2 = viewModel != null;
                if(hasViewModel2) {
                    viewModel.onClick(callbackArg_0);
                }

                return;
        }

    }

    @NonNull
    public static PhotoAttachmentThumbnailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag string, throwing RuntimeException with
        // the actual tag.
        if(!"layout/eaf_photo_attachment_item_thumbnail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new PhotoAttachmentThumbnailBinding(bindingComponent, view);
        }
    }
}
