/*
 * Binds a media view model to a view pager and a circle page indicator inside a linear layout.
 * Selection is bound two ways. Going forward, executeBindings pushes the model's selected item
 * into the pager. Going back, an inverse listener copies the pager's selection into the model.
 * Bits in mDirtyFlags decide which getters are re-read and which pager adapters are called. Each
 * bit comes from the view model, its selected item or its scroll view provider.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.appframework.common.BaseViewPager;
import com.esri.workforce.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class MediaViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The pager and the indicator are public so that code holding the binding can reach them; the
     * layout root stays private.
     */
    public final CirclePageIndicator eafPageIndicator;
    public final BaseViewPager eafViewPager;
    private final LinearLayout mboundView0;
    private MediaViewModel mViewModel;
    /**
     * Bits: 0x1 is the selected item or view-model field 118, 0x2 the scroll view provider, 0x4
     * the view model, 0x8 view-model field 54, and 0x10 a full refresh. The initial all-ones value
     * is replaced by 0x10 in the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Runs when the pager reports a selection change. It reads the selection back from the pager
     * and stores it in the current view model; while no view model is set, the change is dropped.
     */
    private InverseBindingListener eafViewPagerselectedViewModelAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedViewModel
            //         is viewModel.setSelectedViewModel(callbackArg0)
            BaseViewModel callbackArg0 = ViewPagerBindingAdapters.getSelectedViewModel(eafViewPager);
            boolean viewModelJavaLangObjectNull = false;
            MediaViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSelectedViewModel(callbackArg0);
            }
        }
    };

    /**
     * Slot 0 is the selected item, slot 1 the scroll view provider and slot 2 the view model; the
     * first two are registered in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelSelectedViewModel((BaseViewModel) object, fieldId);
        case 1 :
            return onChangeViewModelScrollViewProvider((ScrollViewProvider) object, fieldId);
        case 2 :
            return onChangeViewModel((MediaViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedViewModel(BaseViewModel ViewModelSelectedViewModel, int fieldId) {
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
    private boolean onChangeViewModelScrollViewProvider(ScrollViewProvider ViewModelScrollViewProvider, int fieldId) {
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
     * Field 0 marks the whole model with 0x4. Field 54 sets 0x8, which appears only in the
     * side-swipe mask 0x1c. Field 118 sets 0x1, the same bit as a change inside the selected item,
     * so only the selection is re-read.
     */
    private boolean onChangeViewModel(MediaViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 118: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public MediaViewModelBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots and three bound views, with no nested layouts and no views bound
        // by id alone.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eafPageIndicator = (CirclePageIndicator) bindings[2];
        this.eafPageIndicator.setTag(null);
        this.eafViewPager = (BaseViewPager) bindings[1];
        this.eafViewPager.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set, so every mask that includes 0x10 fires on the
                // next pass.
                mDirtyFlags = 0x10L;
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
        // There is no nested binding to check, so pending work means only this binding's own bits.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((MediaViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MediaViewModel ViewModel) {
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
            mDirtyFlags = 0;
        }
        BaseViewModel viewModelGetSelectedViewModel2 = null;
        List<PopupMediaViewModel> viewModelGetPopupMediaList = null;
        int androidViewViewGetColorAndroidRColorEafPrimary = 0;
        ScrollViewProvider viewModelGetScrollViewProvider = null;
        boolean viewModelIsEnableSideSwipe = false;
        MediaViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1c is 0x10|0x8|0x4. With no view model the value stays false, and false is what
            // gets passed to bindEnablePaging.
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read viewModel.getEnableSideSwipe()
                    viewModelIsEnableSideSwipe = ((viewModel) != (null)) ? viewModel.getEnableSideSwipe() : false;
            }
            // 0x14 is 0x10|0x4: the media list is re-read only on a full refresh or a new or
            // changed view model, and never for a selection change.
            if ((dirtyFlags & 0x14L) != 0) {
                    // read viewModel.getPopupMediaList()
                    viewModelGetPopupMediaList = ((viewModel) != (null)) ? viewModel.getPopupMediaList() : null;
            }
            // 0x15 is 0x10|0x4|0x1. Re-registering slot 0 makes the newly selected item's own
            // changes set 0x1.
            if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel.getSelectedViewModel()
                    viewModelGetSelectedViewModel2 = ((viewModel) != (null)) ? viewModel.getSelectedViewModel() : null;
                updateRegistration(0, viewModelGetSelectedViewModel2);
            }
            // 0x16 is 0x10|0x4|0x2; slot 1 then follows the current provider.
            if ((dirtyFlags & 0x16L) != 0) {
                    // read viewModel.getScrollViewProvider()
                    viewModelGetScrollViewProvider = ((viewModel) != (null)) ? viewModel.getScrollViewProvider() : null;
                updateRegistration(1, viewModelGetScrollViewProvider);
            }
        }
        // These run only on a full refresh, because the indicator colour and the inverse listener
        // do not depend on the view model.
        if ((dirtyFlags & 0x10L) != 0) {
                androidViewViewGetColorAndroidRColorEafPrimary = getColorFromResource(this.eafPageIndicator, R.color.eaf_primary);
            ColorBindings.setIndicatorColor(this.eafPageIndicator, Integer.valueOf(androidViewViewGetColorAndroidRColorEafPrimary));
            // Installing the listener lets the pager push user swipes back into the view model,
            // through the inverse listener declared above.
            ViewPagerBindingAdapters.setSelectedViewModelListener(this.eafViewPager, eafViewPagerselectedViewModelAttrChanged);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            ViewPagerBindings.bindScrollViewProvider(this.eafViewPager, viewModelGetScrollViewProvider);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ViewPagerBindingAdapters.setSelectedViewModel(this.eafViewPager, viewModelGetSelectedViewModel2);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewPagerBindings.bindEnablePaging(this.eafViewPager, Boolean.valueOf(viewModelIsEnableSideSwipe));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The adapter is built from the media list and wired to the indicator in one call; a
            // null list is passed through as it is.
            ViewPagerBindings.bindPagerAdapterWithIndicator(this.eafViewPager, viewModelGetPopupMediaList, this.eafPageIndicator);
        }
    }

    public static MediaViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other tag throws
        // RuntimeException.
        if (!"layout/eaf_feature_popup_media_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MediaViewModelBinding(bindingComponent, view);
    }
}
