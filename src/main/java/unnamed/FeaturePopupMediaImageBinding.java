/*
 * Binds an image view model to a popup layout: title and caption text with visibility, an image
 * loaded from the model's source URL, the scroll view's background color, and a click on the image
 * that is forwarded to the model's onClick. Only the view model itself is observed, in slot 0.
 * Setting it, or any change it reports, sets bits in mDirtyFlags and requests a rebind, and
 * executeBindings then applies only the groups whose mask matches. The progress bar and error
 * group are not bound to data; they are handed to the image loader together with the URL.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.workforce.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FeaturePopupMediaImageBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five views are found by id into slots 4 to 8. Slots 0 to 3 come from view tags, which the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_rootLayout, 4);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_error_viewGroup, 5);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_error_imageView, 6);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_error_textView, 7);
        sViewsWithIds.put(R.id.eaf_feature_popup_media_image_progressBar, 8);
    }
    public final ScrollView eafFeaturePopupMediaElementScrollView;
    public final ImageView eafFeaturePopupMediaImageErrorImageView;
    public final TextView eafFeaturePopupMediaImageErrorTextView;
    public final ConstraintLayout eafFeaturePopupMediaImageErrorViewGroup;
    public final CircularProgressBar eafFeaturePopupMediaImageProgressBar;
    public final LinearLayout eafFeaturePopupMediaImageRootLayout;
    private MediaImageViewModel mViewModel;
    /**
     * Bits: 0x1 view model, 0x2 backgroundColor, 0x4 invalidate all.
     */
    private long mDirtyFlags = -1L;
    private final TextView titleView;
    private final TextView captionView;
    private final ImageView imageView;
    private final View.OnClickListener clickCallback;

    public FeaturePopupMediaImageBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the view model.
        super(bindingComponent, root, 1);
        // Nine views in total, indices 0 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.eafFeaturePopupMediaElementScrollView = (ScrollView) bindings[0];
        this.eafFeaturePopupMediaElementScrollView.setTag(null);
        this.eafFeaturePopupMediaImageErrorImageView = (ImageView) bindings[6];
        this.eafFeaturePopupMediaImageErrorTextView = (TextView) bindings[7];
        this.eafFeaturePopupMediaImageErrorViewGroup = (ConstraintLayout) bindings[5];
        this.eafFeaturePopupMediaImageProgressBar = (CircularProgressBar) bindings[8];
        this.eafFeaturePopupMediaImageRootLayout = (LinearLayout) bindings[4];
        // The title, caption and image views are kept private; this class is the only one that
        // binds them.
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.captionView = (TextView) bindings[2];
        this.captionView.setTag(null);
        this.imageView = (ImageView) bindings[3];
        this.imageView.setTag(null);
        setRootTag(root);
        // Clicks on this listener call _internalCallbackOnClick with source id 1. It is created
        // once and attached in the first binding pass.
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of masks 0x5 and 0x7, and it is the only bit tested by the
                // click-listener branch. A full invalidate therefore rebinds everything, including
                // the listener.
                mDirtyFlags = 0x4L;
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
        // Moves observation in slot 0 to the new view model so its property changes reach
        // onViewModelChanged.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    /**
     * Only slot 0 exists; any other id reports no change.
     */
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
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // backgroundColor
            case 113: {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCaption = null;
        java.lang.String viewModelImageUrl = null;
        MediaImageViewModel viewModel = mViewModel;
        int viewModelBackgroundColor = 0;
        java.lang.String viewModelTitle = null;
        int viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE = 0;

        // Runs on a new view model or a full invalidate. With no view model, the URL, title and
        // caption stay null, and goneIfBlank still sets the visibility of title and caption.
        if ((dirtyFlags & 0x5L) != 0) {


                if (viewModel != null) {
                    // read viewModel.ImageUrl
                    viewModelImageUrl = viewModel.getSourceUrl();
                    // read viewModel.Title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.Caption
                    viewModelCaption = viewModel.getCaption();
                }


                // read VisibilityConverters.goneIfBlank(viewModel.Caption)
                viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE = VisibilityConverters.goneIfBlank(viewModelCaption);
                // read VisibilityConverters.goneIfBlank(viewModel.Title)
                viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE = VisibilityConverters.goneIfBlank(viewModelTitle);
        }
        // Without a view model the color stays 0 and is still applied.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.backgroundColor
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ColorBindings.setBackgroundColor(this.eafFeaturePopupMediaElementScrollView, Integer.valueOf(viewModelBackgroundColor));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.captionView.setVisibility(viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.captionView, viewModelCaption);
            this.titleView.setVisibility(viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            // The image reload shares the 0x5 branch with the texts, so the image is fetched again
            // only when the view model is replaced or everything is invalidated.
            ImageLoadingBindingAdapter.loadGlideUrl(this.imageView, viewModelImageUrl, this.eafFeaturePopupMediaImageProgressBar, this.eafFeaturePopupMediaImageErrorViewGroup);
        }
        // Only invalidateAll sets 0x4, so the listener is attached once rather than on every view
        // model change. The callback reads mViewModel at click time, so it follows later view
        // models anyway.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imageView.setOnClickListener(this.clickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        MediaImageViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick();
        }
    }

    public static FeaturePopupMediaImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise binding throws.
        if (!"layout/eaf_feature_popup_media_image_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePopupMediaImageBinding(bindingComponent, view);
    }
}
