/*
 * Binds the inherited thumbnail view, used as a plain ImageView, to the bitmap of a view model's
 * browse item. The view model (slot 1) and its browse item (slot 0) are both observed. Any
 * reported change sets a dirty bit and requests a rebind. executeBindings reads the bitmap and
 * sets both the image and a has-bitmap visibility flag on the view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ThumbnailImageBinding extends ThumbnailLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 means the browse item was replaced, 0x2 the view model was set or changed, 0x4
     * browse item field 130 changed, and 0x8 everything was invalidated. Mask 0xf in
     * executeBindings covers all four.
     */
    private long mDirtyFlags = -1L;

    public ThumbnailImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ThumbnailImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the browse item and view model slots handled in
        // onFieldChange. Mapped view 0 becomes the thumbnail field.
        super(bindingComponent, root, 2
            , (View) bindings[0]);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Starting fully invalidated makes the first pass bind the view even with no view model
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 143 is the only one accepted. For any other id the method returns false and
        // sets nothing.
        switch (variableId) {
            case 143 :
                setViewModel((BasemapItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onImageFieldChange((BrowseItem) object, fieldId);
            case 1 :
                return onViewModelFieldChange((BasemapItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onImageFieldChange(BrowseItem imageFieldChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 130: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelFieldChange(BasemapItemViewModel viewModelFieldChanged, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step lets changes arriving mid-pass set new bits
            // for a following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.Bitmap imageThumbnail = null;
        boolean imageThumbnailJavaLangObjectNull = false;
        BrowseItem image = null;
        BasemapItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {



                if (viewModel != null) {
                    // read viewModel.browseItem
                    image = viewModel.getBrowseItem();
                }
            // Called even when the item is null, which stops observing the previously bound item.
            updateRegistration(0, image);


            if (image != null) {
                // read viewModel.browseItem.thumbnail
                imageThumbnail = image.getThumbnail();
            }


            // read viewModel.browseItem.thumbnail != null
            imageThumbnailJavaLangObjectNull = (imageThumbnail) != (null);
        }
        // Example: with no view model, both the item and the bitmap stay null, so visibleIfTrue
        // receives false and the image is set to null.
        if ((dirtyFlags & 0xfL) != 0) {

            ((ImageView) this.thumbnail).setVisibility(VisibilityConverters.visibleIfTrue(imageThumbnailJavaLangObjectNull));
            ImageLoadingBindingAdapter.setImageBitmapValue(((ImageView) this.thumbnail), imageThumbnail);
        }
    }
    @Override
    public void setViewModel(BasemapItemViewModel ViewModel) {
        // Registering in slot 1 makes this view model's later changes set bit 0x2 via
        // onViewModelFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }
}
