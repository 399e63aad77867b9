/*
 * Binds an image view model to a detail layout whose only data-driven view is a PhotoView. That
 * view receives the image from the model's source URL, and the loader is also given the progress
 * bar and error group. Bit 0x1 marks a new or changed view model and bit 0x2 marks a full
 * invalidate. Both are covered by the single 0x3 mask, so every pass that does any work reloads
 * the image. Only field id 0 from the view model triggers a rebind; other property ids, such as
 * backgroundColor, are ignored.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;
import com.github.chrisbanes.photoview.PhotoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FeaturePopupMediaImageDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views are found by id into slots 2 to 5. The root layout and the photo view come from
     * view tags in slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_detail_error_viewGroup, 2);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_detail_error_imageView, 3);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_detail_error_textView, 4);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_detail_progressBar, 5);
    }
    public final ImageView eafFeaturePopupMediaImageDetailErrorImageView;
    public final TextView eafFeaturePopupMediaImageDetailErrorTextView;
    public final ConstraintLayout eafFeaturePopupMediaImageDetailErrorViewGroup;
    public final CircularProgressBar eafFeaturePopupMediaImageDetailProgressBar;
    private final FrameLayout rootLayout;
    private MediaImageViewModel mViewModel;
    /**
     * Bits: 0x1 view model, 0x2 invalidate all.
     */
    private long mDirtyFlags = -1L;
    private final PhotoView photoView;

    public FeaturePopupMediaImageDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the view model.
        super(bindingComponent, root, 1);
        // Six views in total, indices 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.eafFeaturePopupMediaImageDetailErrorImageView = (ImageView) bindings[3];
        this.eafFeaturePopupMediaImageDetailErrorTextView = (TextView) bindings[4];
        this.eafFeaturePopupMediaImageDetailErrorViewGroup = (ConstraintLayout) bindings[2];
        this.eafFeaturePopupMediaImageDetailProgressBar = (CircularProgressBar) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photoView = (PhotoView) bindings[1];
        this.photoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the first pass loads the image.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // viewModel
            case 143 :
                setViewModel((MediaImageViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MediaImageViewModel viewModel) {
        // Moves observation in slot 0 to the new view model.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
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
                return onViewModelChanged((MediaImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MediaImageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only a change reported with field id 0 marks the view model dirty; any specific
            // property id returns false and causes no rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
        java.lang.String viewModelImageUrl = null;
        MediaImageViewModel viewModel = mViewModel;
        // With no view model the URL stays null and is still passed to the loader.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.ImageUrl
                    viewModelImageUrl = viewModel.getSourceUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both bits lead to this same single call, so there is nothing to update selectively.
            ImageLoadingBindingAdapter.loadGlideUrl(this.photoView, viewModelImageUrl, this.eafFeaturePopupMediaImageDetailProgressBar, this.eafFeaturePopupMediaImageDetailErrorViewGroup);
        }
    }

    public static FeaturePopupMediaImageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise binding throws.
        if (!"layout/eaf_feature_popup_media_image_detail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePopupMediaImageDetailBinding(bindingComponent, view);
    }
}
