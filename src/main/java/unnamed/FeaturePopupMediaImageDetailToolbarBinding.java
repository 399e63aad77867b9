/*
 * Binds a toolbar view model to a Toolbar: title, subtitle, navigation icon, navigation click
 * runnable, menu items and a configurer. Two things are observed: the menu item list in slot 0 and
 * the view model in slot 1. Each toolbar property has its own dirty bit. Its mask combines that
 * bit with 0x2 (view model replaced) and 0x80 (invalidate all). As a result, a single property
 * change re-reads and re-applies only that property.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.appframework.views.Toolbar;

public class FeaturePopupMediaImageDetailToolbarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The only view is taken from its tag, so no id lookup table is needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final Toolbar toolbar;
    private ToolbarViewModel mViewModel;
    /**
     * Bits: 0x1 items, 0x2 view model, 0x4 title, 0x8 subtitle, 0x10 navigation icon, 0x20
     * navigation click, 0x40 configurer, 0x80 invalidate all.
     */
    private long mDirtyFlags = -1L;

    public FeaturePopupMediaImageDetailToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: the items list (0) and the view model (1).
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask, so all six setters run.
                mDirtyFlags = 0x80L;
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
                setViewModel((ToolbarViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ToolbarViewModel viewModel) {
        // Moves observation in slot 1 to the new view model so its property ids reach
        // onViewModelChanged.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is only ever registered with the menu item list from executeBindings, so
                // the cast matches what was registered.
                return onItemsChanged((ObservableList<MenuItemViewModel>) object, fieldId);
            case 1 :
                return onViewModelChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemsChanged(ObservableList<MenuItemViewModel> Items, int fieldId) {
        switch (fieldId) {
            // A change to the observed list arrives with field id 0 and sets 0x1, so the menu
            // items are pushed to the toolbar again.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(ToolbarViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // toolbarConfigurer
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // items
            case 95: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // navigationIcon
            case 98: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // navigationClickListener
            case 99: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // subtitle
            case 127: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // title
            case 131: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
        ObservableList<MenuItemViewModel> viewModelItems = null;
        java.lang.String viewModelTitle = null;
        java.lang.Runnable viewModelNavigationClickListener = null;
        int viewModelNavigationIcon = 0;
        ToolbarViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        ToolbarConfigurer viewModelToolbarConfigurer = null;
        // 0xff covers every bit; the inner masks then choose what to read.
        if ((dirtyFlags & 0xffL) != 0) {


                // Example: a title change sets 0x4. 0x4 & 0x86 is nonzero, so the title is read,
                // while 0x4 & 0x8a is 0, so the subtitle is not.
                if ((dirtyFlags & 0x86L) != 0 && viewModel != null) {
                    // read viewModel.Title
                    viewModelTitle = viewModel.getTitle();
                }


                // Re-registering slot 0 makes the list returned now the one observed. This way a
                // list swapped by the view model is followed, and the list being replaced no
                // longer triggers rebinds.
                if ((dirtyFlags & 0x83L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.Items
                        viewModelItems = viewModel.getMenuItems();
                    }
                    updateRegistration(0, viewModelItems);
                }


                // With no view model the icon id stays 0 and is still passed to the adapter.
                if ((dirtyFlags & 0x92L) != 0 && viewModel != null) {
                    // read viewModel.navigationIcon
                    viewModelNavigationIcon = viewModel.getNavigationIconId();
                }


                if ((dirtyFlags & 0xa2L) != 0 && viewModel != null) {
                    // read viewModel.navigationClickListener
                    viewModelNavigationClickListener = viewModel.getNavigationRunnable();
                }


                if ((dirtyFlags & 0xc2L) != 0 && viewModel != null) {
                    // read viewModel.toolbarConfigurer
                    viewModelToolbarConfigurer = viewModel.getConfigurer();
                }


                if ((dirtyFlags & 0x8aL) != 0 && viewModel != null) {
                    // read viewModel.Subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x86L) != 0) {

            this.toolbar.setTitle(viewModelTitle);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            this.toolbar.setSubtitle(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            ToolbarBindingAdapters.setNavigationIcon(this.toolbar, viewModelNavigationIcon);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            ToolbarBindingAdapters.setNavigationClickListener(this.toolbar, viewModelNavigationClickListener);
        }
        // Runs for a list change, an items property change, a new view model or a full invalidate;
        // all of these hit 0x83.
        if ((dirtyFlags & 0x83L) != 0) {

            ToolbarBindingAdapters.setMenuItems(this.toolbar, viewModelItems);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            ToolbarBindingAdapters.setToolbarConfigurer(this.toolbar, viewModelToolbarConfigurer);
        }
    }

    public static FeaturePopupMediaImageDetailToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise binding throws.
        if (!"layout/eaf_feature_popup_media_image_detail_toolbar_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePopupMediaImageDetailToolbarBinding(bindingComponent, view);
    }
}
