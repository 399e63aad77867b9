/*
 * Binds a media gallery view model to a full-screen image pager and an included toolbar layout.
 * When the model is set or one of the objects it observes changes, a bit is set in mDirtyFlags and
 * a rebind is requested. executeBindings later takes a snapshot of those bits and re-reads only
 * the getters that the snapshot covers. It then pushes the results into the pager through
 * ViewPagerBindings and passes the toolbar model to the nested toolbar binding. That nested
 * binding is invalidated, checked and executed together with this one.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.appframework.common.BaseViewPager;
import com.esri.workforce.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MediaImagesDetailBinding extends ViewDataBinding {

    /**
     * Four views are bound; the view at index 2 hosts the toolbar layout, and that layout's
     * binding lands at index 3 of the array that mapBindings returns.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(2,
                new String[] {"eaf_feature_popup_media_image_detail_toolbar_view_model"},
                new int[] {3},
                new int[] {R.layout.eaf_feature_popup_media_image_detail_toolbar_view_model});
        sViewsWithIds = null;
    }

    private final FrameLayout mboundView0;
    private final BaseViewPager mboundView1;
    private final FrameLayout mboundView2;
    private final FeaturePopupMediaImageDetailToolbarBinding mboundView21;
    private MediaGalleryViewModel mViewModel;
    /**
     * Pending-work bits: 0x1 is the initial item, 0x2 the toolbar, 0x4 the view model, and 0x8 a
     * full refresh from invalidateAll. The field starts with all bits set, and the constructor's
     * call to invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;

    /**
     * Routes a change from one of the three observed slots: slot 0 is the initial item registered
     * in executeBindings, slot 1 the toolbar, and slot 2 the view model. In every handler only
     * fieldId 0 marks anything dirty; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeImagesList((MediaImageViewModel) object, fieldId);
        case 1 :
            return onChangeToolbarState((ToolbarViewModel) object, fieldId);
        case 2 :
            return onChangeImagesViewModel((MediaGalleryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImagesList(MediaImageViewModel ImagesList, int fieldId) {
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
    private boolean onChangeToolbarState(ToolbarViewModel ToolbarState, int fieldId) {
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
    private boolean onChangeImagesViewModel(MediaGalleryViewModel ImagesViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public MediaImagesDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots that onFieldChange handles.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (BaseViewPager) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (FeaturePopupMediaImageDetailToolbarBinding) bindings[3];
        setContainedBinding(this.mboundView21);
        setRootTag(root);
        // Queues the first full bind, so the views are filled without any change notification.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The nested toolbar binding is invalidated as well, so a full refresh also reaches its
        // views.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested toolbar binding counts as pending for this binding too.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 143 is accepted; for any other id this returns false, so the caller
            // can tell that the variable does not belong to this layout.
            case 143 :
                setViewModel((MediaGalleryViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MediaGalleryViewModel ViewModel) {
        // Moves slot 2 to the new model so that its later notifications set 0x4. It then marks 0x4
        // and requests a rebind; the views are updated later in executeBindings, not here.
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
        // The bits are copied and cleared under the lock, so a change that arrives while the views
        // are being bound sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel viewModelToolbar = null;
        MediaImageViewModel viewModelInitialItem = null;
        Function1<Integer, Unit> viewModelOnPageChangeListener = null;
        MediaGalleryViewModel viewModel = mViewModel;
        List<MediaImageViewModel> viewModelMediaImages = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x8|0x4|0x1: the image list and initial item are re-read on a full refresh, a
            // new view model, or an initial-item change. With a null view model both stay null.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getMediaImages() and viewModel.getInitialItem()
                    viewModelMediaImages = viewModel.getMediaImages();
                    viewModelInitialItem = viewModel.getInitialItem();
                }
                // Re-points slot 0 at the current initial item, which is null when there is no
                // view model, so that item's later changes set 0x1.
                updateRegistration(0, viewModelInitialItem);
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    viewModelOnPageChangeListener = viewModel.getOnPageChangeListener();
                }
            }
            // 0xe is 0x8|0x4|0x2, so a change on the toolbar object alone re-reads the toolbar
            // without touching the pager.
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.getToolbar()
                viewModelToolbar = (viewModel != null) ? viewModel.getToolbar() : null;
                updateRegistration(1, viewModelToolbar);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewPagerBindings.bindPagerOnPageChangeListener(this.mboundView1, viewModelOnPageChangeListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The list and the initial item are passed together, so the pager receives its adapter
            // and its starting item in one call.
            ViewPagerBindings.bindPagerAdapterWithInitialItem(this.mboundView1, viewModelMediaImages, viewModelInitialItem);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The toolbar model is handed to the nested binding here; executeBindingsOn below then
            // applies it in the same pass.
            this.mboundView21.setViewModel(viewModelToolbar);
        }
        executeBindingsOn(mboundView21);
    }

    public static MediaImagesDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other tag, including null,
        // throws RuntimeException before construction.
        if (!"layout/eaf_feature_popup_media_images_detail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MediaImagesDetailBinding(bindingComponent, view);
    }
}
