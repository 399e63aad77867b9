/*
 * Binds a VideoAttachmentViewModel to a thumbnail layout holding a frame image, a play icon, a
 * local-only section, a duration text and an included remote-section binding. Changes on the view
 * model and on its attachment item set bits in mDirtyFlags and schedule a rebind. executeBindings
 * takes and clears those bits under the object's lock, reads only the view-model values whose mask
 * overlaps them, and updates only the matching views. Clicks on the root and on the frame go
 * through two callback objects into _internalCallbackOnClick, which forwards them to the view
 * model. The included binding is invalidated, checked and executed together with this one.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

/**
 * Implements OnClickListener.Listener so the two callbacks built in the constructor can call
 * _internalCallbackOnClick with their source id.
 */
public class VideoAttachmentThumbnailBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView frame;
    @NonNull
    public final ImageView playIcon;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final AttachmentItemRemoteSectionBinding mboundView4;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final TextView mboundView3;
    /**
     * Pending-update bits: 1 attachment item, 2 view model, 4 attachment field 126, 8 view-model
     * field 63, 16 view-model field 47, 32 full invalidation; 64 and 128 only ever appear on the
     * local copy inside executeBindings. Starting at -1 sets every bit until invalidateAll narrows
     * it to 32.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private VideoAttachmentViewModel mViewModel;

    public VideoAttachmentThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: slot 0 for the attachment item and slot 1 for the view model,
        // matching the ids used with updateRegistration and in onFieldChange.
        super(bindingComponent, root, 2);
        // Collects six entries by index: 0 root frame, 1 constraint layout, 2 frame image, 3
        // duration text, 4 the included binding (per sIncludes), 5 the play icon found through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.frame = (ImageView) bindings[2];
        this.frame.setTag((Object) null);
        this.mboundView4 = (AttachmentItemRemoteSectionBinding) bindings[4];
        // Ties the included binding to this one so its updates run as part of this binding's
        // passes.
        this.setContainedBinding(this.mboundView4);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.playIcon = (ImageView) bindings[5];
        this.setRootTag(root);
        // Ids 2 and 1 are the sourceId values _internalCallbackOnClick switches on; mCallback3 is
        // attached to the frame and mCallback2 to the root.
        this.mCallback3 = new OnClickListener(this, 2);
        this.mCallback2 = new OnClickListener(this, 1);
        // Forces a full first pass, which is the only time the click listeners get attached.
        this.invalidateAll();
    }

    @Nullable
    public static VideoAttachmentThumbnailBinding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, is rejected with an exception.
        if (!"layout/eaf_video_attachment_item_thumbnail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new VideoAttachmentThumbnailBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Exactly 32 replaces whatever was pending; bit 32 overlaps every mask in
            // executeBindings, so every view is refreshed.
            this.mDirtyFlags = 32L;
        }

        this.mboundView4.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending also when only the included binding has unapplied changes.
        return this.mboundView4.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean hasVariable = true;
        switch (variableId) {
            // Only this id is accepted, and its value must be a VideoAttachmentViewModel or the
            // cast fails; any other id returns false.
            case 143:
                this.setViewModel((VideoAttachmentViewModel) variable);
                break;
            default:
                hasVariable = false;
        }

        return hasVariable;
    }

    public void setViewModel(@Nullable VideoAttachmentViewModel ViewModel) {
        // Moves slot 1 from the previous view model to the new one, so only the current model's
        // changes reach onViewModelFieldChange.
        this.updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onAttachmentFieldChange((AttachmentItem2) object, fieldId);
                break;
            case 1:
                changed = this.onViewModelFieldChange((VideoAttachmentViewModel) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    private boolean onAttachmentFieldChange(AttachmentItem2 attachmentItem, int fieldId) {
        boolean changed;
        switch (fieldId) {
            case 0:
                // Id 0 marks the whole item (bit 1) and id 126 marks bit 4; both bits belong only
                // to mask 39, which re-reads the item status.
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                changed = true;
                break;
            case 126:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                changed = true;
                break;
            default:
                changed = false;
        }

        return changed;
    }

    private boolean onViewModelFieldChange(VideoAttachmentViewModel viewModel, int fieldId) {
        boolean changed;
        switch (fieldId) {
            case 0:
                // Bit 2 lies in every mask below, so a change reported with id 0 refreshes every
                // view-model-driven view.
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                changed = true;
                break;
            case 47:
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }

                changed = true;
                break;
            case 63:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }

                changed = true;
                break;
            default:
                changed = false;
        }

        return changed;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing under the lock means a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AttachmentItem2.AttachmentStatus attachmentItemStatus = null;
        boolean attachmentItemStatusDownloaded = false;
        boolean attachmentItemStatusLocal = false;
        String viewModelDurationText = null;
        VideoAttachmentViewModel viewModel = this.mViewModel;
        AttachmentItem2 attachmentItem = null;
        boolean localSectionVisibility = false;
        View.OnLongClickListener viewModelLongClickListener = null;
        Bitmap viewModelPreviewBitmap = null;
        // 63 is the union of bits 1 through 32; with none set, the view model is not read at all.
        if ((63L & dirtyFlags) != 0L) {
            // 50 = 32|16|2: the duration is re-read on full invalidation, a new view model, or a
            // change with id 47.
            if ((50L & dirtyFlags) != 0L && viewModel != null) {
                viewModelDurationText = viewModel.getDuration();
            }

            // 42 = 32|8|2: the preview bitmap follows id 63.
            if ((42L & dirtyFlags) != 0L && viewModel != null) {
                viewModelPreviewBitmap = viewModel.getFirstFrameThumbnail();
            }

            // 39 = 32|4|2|1: everything depending on the attachment item and its status.
            if ((39L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    attachmentItem = viewModel.getAttachmentItem();
                }

                // Re-points slot 0 at the current item, possibly null, so a replaced item stops
                // reporting changes.
                this.updateRegistration(0, attachmentItem);
                if (attachmentItem != null) {
                    attachmentItemStatus = attachmentItem.getStatus();
                }

                // A null model or item leaves the status null, so this is false.
                attachmentItemStatusLocal = attachmentItemStatus == AttachmentItem2.AttachmentStatus.LOCAL;

                // Mark which side of the visibility expression has to be evaluated below
                if (attachmentItemStatusLocal) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // 34 = 32|2: the long-click listener only changes with the view model itself.
            if ((34L & dirtyFlags) != 0L && viewModel != null) {
                viewModelLongClickListener = viewModel.getInternalLongClickListener();
            }
        }

        // Evaluated only when the status was not LOCAL; e.g. DOWNLOADED gives false then true, so
        // the section shows; a null status gives false twice and hides it.
        if ((64L & dirtyFlags) != 0L) {
            attachmentItemStatusDownloaded = attachmentItemStatus == AttachmentItem2.AttachmentStatus.DOWNLOADED;
        }

        if ((39L & dirtyFlags) != 0L) {
            localSectionVisibility = attachmentItemStatusLocal || attachmentItemStatusDownloaded;
        }

        if ((32L & dirtyFlags) != 0L) {
            this.frame.setOnClickListener(this.mCallback3);
            this.mboundView0.setOnClickListener(this.mCallback2);
        }

        if ((34L & dirtyFlags) != 0L) {
            // The included binding receives the same view model under the same mask.
            this.frame.setOnLongClickListener(viewModelLongClickListener);
            this.mboundView4.setViewModel(viewModel);
            this.mboundView0.setOnLongClickListener(viewModelLongClickListener);
        }

        if ((42L & dirtyFlags) != 0L) {
            ImageLoadingBindingAdapter.setImageBitmapValue(this.frame, viewModelPreviewBitmap);
        }

        if ((39L & dirtyFlags) != 0L) {
            this.mboundView1.setVisibility(VisibilityConverters.visibleIfTrue(localSectionVisibility));
        }

        if ((50L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelDurationText);
        }

        // Applies the included binding's pending updates after this binding's own.
        executeBindingsOn(this.mboundView4);
    }

    /**
     * Both sources behave the same: the clicked view goes to the view model, and the click is
     * dropped while no view model is set.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        switch (sourceId) {
            case 1: {
                VideoAttachmentViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onClick(callbackArg);
                }
                break;
            }
            case 2: {
                VideoAttachmentViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onClick(callbackArg);
                }
                break;
            }
        }

    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The root (index 0) includes layout eaf_attachment_item_remote_section at binding index
        // 4.
        sIncludes.setIncludes(0, new String[]{"eaf_attachment_item_remote_section"}, new int[]{4}, new int[]{R.layout.eaf_attachment_item_remote_section});
        sViewsWithIds = new SparseIntArray();
        // The play icon is located by its id and stored at index 5.
        sViewsWithIds.put(R.id.play_icon, 5);
    }
}
