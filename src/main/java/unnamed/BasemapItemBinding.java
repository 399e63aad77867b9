/*
 * Binds a selectable basemap row made of a title text, a border view and an included thumbnail
 * layout, driven by one view model and its browse item. The view model's selected state picks the
 * border drawable and the title color. The browse item supplies the title text. The view model is
 * forwarded to the included thumbnail binding, whose pass runs at the end of executeBindings.
 * Clicking the row root calls the view model's select method. Slots: 0 holds the included binding,
 * 1 the browse item and 2 the view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.esri.workforce.R;

public class BasemapItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots are mapped. The thumbnail layout is included inside view 1, and its binding
        // is placed at index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            1,
            new String[] {"eaf_basemap_item_thumbnail_image_view"},
            new int[] {4},
            new int[] {R.layout.eaf_basemap_item_thumbnail_image_view});
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 means the included binding changed, 0x2 the browse item was replaced, 0x4 the view
     * model was set or changed, 0x8 browse item field 131 changed, 0x10 view model field 115
     * changed, and 0x20 everything was invalidated. 0x40 through 0x200 are only set on the local
     * copy in executeBindings to mark branches.
     */
    private long mDirtyFlags = -1L;

    /**
     * Typed as the abstract ThumbnailLayoutBinding, so this class reaches only the thumbnail view
     * and setViewModel on it.
     */
    public final ThumbnailLayoutBinding eafBasemapItemThumbnailLayout;

    private final android.widget.LinearLayout mboundView0;
    private final android.support.constraint.ConstraintLayout mboundView1;
    private final android.view.View mboundView2;

    public final TextView title;

    private final android.view.View.OnClickListener mCallback8;

    private BasemapItemViewModel mViewModel;

    public BasemapItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.eafBasemapItemThumbnailLayout = (ThumbnailLayoutBinding) bindings[4];
        // Registers the included binding as contained, so it takes part in this binding's rebind
        // cycle.
        setContainedBinding(this.eafBasemapItemThumbnailLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // A full refresh also invalidates the included thumbnail binding.
        eafBasemapItemThumbnailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // ends by running that pass.
        if (eafBasemapItemThumbnailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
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
                return onThumbnailLayoutChange((ThumbnailLayoutBinding) object, fieldId);
            case 1 :
                return onImageFieldChange((BrowseItem) object, fieldId);
            case 2 :
                return onViewModelFieldChange((BasemapItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onThumbnailLayoutChange(ThumbnailLayoutBinding ThumbnailLayoutFieldChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onImageFieldChange(BrowseItem imageFieldChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 115: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        java.lang.String imageTitle = null;
        BasemapItemViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable mboundView2Android0ViewMboundView2AndroidViewViewDrawableViewModelIsSelectedViewModelBasemapThumbnailBorderHighlightedViewModelBasemapThumbnailBorder = null;
        int titleViewModelIsSelectedIntAndroidColorEafPrimaryIntAndroidColorEafBlack87 = 0;
        boolean viewModelIsSelected = false;

        if ((dirtyFlags & 0x3eL) != 0) {




            // Mask 0x34 rereads the selected state on view model changes (0x4), field 115 changes
            // (0x10) or full invalidation (0x20).
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelIsSelected = viewModel.getSelected();
                    }
                // Marks on the local flags which way the selection went: 0x80 or 0x200 for
                // selected, 0x40 or 0x100 for not.
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsSelected) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.selected ? @color/eaf_primary : @color/eaf_black_87
                    titleViewModelIsSelectedIntAndroidColorEafPrimaryIntAndroidColorEafBlack87 = viewModelIsSelected ? getColorFromResource(title, R.color.eaf_primary) : getColorFromResource(title, R.color.eaf_black_87);
                // Example: selected true gives the highlighted border drawable and the primary
                // title color. False gives the plain border and the black-87 color. Each resource
                // is resolved through the context of the view it is meant for.
                if ((dirtyFlags & 0x34L) != 0) {

                        // read viewModel.selected ? @drawable/eaf_basemap_thumbnail_border_highlighted : @drawable/eaf_basemap_thumbnail_border
                        mboundView2Android0ViewMboundView2AndroidViewViewDrawableViewModelIsSelectedViewModelBasemapThumbnailBorderHighlightedViewModelBasemapThumbnailBorder = viewModelIsSelected ? getDrawableFromResource(mboundView2, R.drawable.eaf_basemap_thumbnail_border_highlighted) : getDrawableFromResource(mboundView2, R.drawable.eaf_basemap_thumbnail_border);
                }
            }
            // Mask 0x2e rereads the title when the browse item is replaced, its field 131 changes,
            // the view model changes or everything is invalidated. A selection-only change (0x10)
            // skips it.
            if ((dirtyFlags & 0x2eL) != 0) {

                    BrowseItem image = null;

                    if (viewModel != null) {
                        // read viewModel.browseItem
                        image = viewModel.getBrowseItem();
                    }
                // Registering in slot 1 each pass, even with null, moves observation to the
                // current browse item.
                updateRegistration(1, image);


                if (image != null) {
                    // read viewModel.browseItem.title
                    imageTitle = image.getTitle();
                }
            }
        }
        // Mask 0x24 hands the view model to the included binding only when it is set or changed,
        // or on full invalidation.
        if ((dirtyFlags & 0x24L) != 0) {

            this.eafBasemapItemThumbnailLayout.setViewModel(viewModel);
        }
        // mCallback8 is fixed at construction, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, mboundView2Android0ViewMboundView2AndroidViewViewDrawableViewModelIsSelectedViewModelBasemapThumbnailBorderHighlightedViewModelBasemapThumbnailBorder);
            this.title.setTextColor(titleViewModelIsSelectedIntAndroidColorEafPrimaryIntAndroidColorEafBlack87);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            TextViewBindingAdapter.setText(this.title, imageTitle);
        }

        // Runs after the view model was forwarded above, so the thumbnail pass reads the current
        // view model.
        executeBindingsOn(eafBasemapItemThumbnailLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        BasemapItemViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // With no view model set, the click does not select anything.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.select();
        }
    }
    public void setViewModel(BasemapItemViewModel ViewModel) {
        // The view model is registered in slot 2, where onFieldChange sends its changes to
        // onViewModelFieldChange.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }
    public static BasemapItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the found tag when the view does not carry this
        // layout's tag.
        if (!"layout/eaf_basemap_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BasemapItemBinding(bindingComponent, view);
    }

}
