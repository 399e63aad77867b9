/*
 * Binds a photo attachment view model to a ConstraintLayout root holding a zoomable PhotoView. The
 * PhotoView shows the model's URI, and taps on it go to the model's onClick. Setting the model, or
 * a change the model reports, ORs bits into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock and refreshes only what they cover.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.workforce.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoAttachmentDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bits, read and written under synchronized (this): 1 means the view model was
     * replaced or reported field id 0, 2 means it reported field id 140, and 4 means a full
     * refresh from invalidateAll. The -1 start value is overwritten with 4 by the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final PhotoView mboundView1;
    @Nullable
    private PhotoAttachmentViewModel mViewModel;
    @Nullable
    private final View.OnClickListener mCallback3;

    public PhotoAttachmentDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // There are two bound views: index 0 is the root layout and index 1 is the PhotoView, and
        // each has its tag cleared once found.
        Object[] bindings = mapBindings(bindingComponent, root, 2, PhotoAttachmentDetailBinding.sIncludes, PhotoAttachmentDetailBinding.sViewsWithIds);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (PhotoView)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.setRootTag(root);
        // Source id 1 comes back in _internalCallbackOnClick, which does not check it because this
        // is the only click source.
        this.mCallback3 = new OnClickListener((OnClickListener.Listener)this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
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
        // Moves observer slot 0 to the new model so that its change notifications reach
        // onFieldChange with localFieldId 0.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onViewModelChanged((PhotoAttachmentViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(PhotoAttachmentViewModel ViewModel, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            case 140:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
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

        Uri viewModelUri = null;
        PhotoAttachmentViewModel viewModel = this.mViewModel;
        // Mask 7 covers all three bits, so any pending change re-reads the URI. With no model the
        // URI stays null, and the loader below is still called with null.
        if((dirtyFlags & 7L) != 0L && viewModel != null) {
            viewModelUri = viewModel.getUri();
        }

        // Bit 4 is set only by invalidateAll, so the listener is attached on the first pass and
        // after full refreshes, not on each model change.
        if((dirtyFlags & 4L) != 0L) {
            this.mboundView1.setOnClickListener(this.mCallback3);
        }

        if((dirtyFlags & 7L) != 0L) {
            // The third argument is read from an integer resource on every pass that reloads the
            // image.
            ImageLoadingBindingAdapter.loadImageUriResized(this.mboundView1, viewModelUri, this.mboundView1.getResources().getInteger(R.integer.eaf_image_view_max_bitmap_size));
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads mViewModel once so that the null check and the call use the same reference. With
        // no model the click is dropped.
        PhotoAttachmentViewModel viewModel = this.mViewModel;
        boolean hasViewModel = viewModel != null;
        if(hasViewModel) {
            viewModel.onClick(callbackArg_0);
        }

    }

    @NonNull
    public static PhotoAttachmentDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag string, throwing RuntimeException
        // with the actual tag instead of binding a mismatched layout.
        if(!"layout/eaf_photo_attachment_item_detail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new PhotoAttachmentDetailBinding(bindingComponent, view);
        }
    }
}
