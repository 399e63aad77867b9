/*
 * Binds a ToolbarViewModel to a frame layout and a toolbar inside it, keeping a bit set of dirty
 * flags that records which values must be pushed to the views. setViewModel and change callbacks
 * from the view model or its menu list set bits and request a rebind. executeBindings then takes
 * and clears the bits, reads only the affected properties and applies them through the toolbar
 * binding adapters. The view model is observed under local id 1 and its menu list under local id
 * 0, and onFieldChange dispatches on those ids.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.appframework.views.Toolbar;

/**
 * Data binding for the attachment item detail toolbar layout.
 */
public class ToolbarViewBinding extends ViewDataBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final Toolbar toolbar;
    // variables
    @Nullable
    private ToolbarViewModel mViewModel;

    /**
     * Bits used: 0x1 menu list, 0x2 view model replaced, 0x4 visible, 0x8 title, 0x10 subtitle,
     * 0x20 navigation icon, 0x40 navigation action, 0x80 configurer, 0x100 rebind everything;
     * 0x1ff covers them all.
     */
    private long mDirtyFlags = -1L;

    public ToolbarViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // The root holds two views, stored at index 0 (frame layout) and index 1 (toolbar); their
        // tags are cleared once they have been found.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x100 alone already selects every property in
                // executeBindings.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial -1 before invalidateAll, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only this id sets the view model; any other id returns false to report that the
            // variable was not set.
            case 143 :
                setViewModel((ToolbarViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ToolbarViewModel ViewModel) {
        // Moves observation to the new view model, dropping callbacks from the old one; the 0x2
        // bit is part of every mask, so all properties are reread.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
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
                return onListChanged((ObservableList<MenuItemViewModel>) object, fieldId);
            case 1 :
                return onViewModelChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onListChanged(ObservableList<MenuItemViewModel> ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the menu items dirty; other ids are ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // Maps the changed view model property ids to dirty flags.
    private boolean onViewModelChanged(ToolbarViewModel ViewModel, int fieldId) {
        // Field id 0 rereads everything tied to the view model, as replacing it does; each other
        // id sets the single bit of the property it reports, so only that view is updated.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 95: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 144: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 127: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 98: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 99: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
            // Flags are taken and cleared under the lock, so a change that arrives while views are
            // updating sets new bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // viewModel.visible
        boolean viewModelVisible = false;
        // viewModel.title
        java.lang.String viewModelTitle = null;
        // viewModel.menuItems
        ObservableList<MenuItemViewModel> viewModelMenuItems = null;
        // viewModel.navigationIconId
        int viewModelNavigationIconId = 0;
        // viewModel.navigationRunnable
        java.lang.Runnable viewModelNavigationRunnable = null;
        // viewModel.subtitle
        java.lang.String viewModelSubtitle = null;
        // viewModel.configurer
        ToolbarConfigurer viewModelConfigurer = null;
        // The field is read once, so every property in this pass comes from the same view model.
        ToolbarViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each mask is the property's own bit plus 0x2 and 0x100; for the title, 0x10a = 0x100
            // | 0x8 | 0x2, so a new title, a new view model or a full rebind all reread it.
            if ((dirtyFlags & 0x10aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.menuItems
                        viewModelMenuItems = viewModel.getMenuItems();
                    }
                    // Re-registering moves list observation to the current list, or stops it when
                    // the view model or list is null.
                    updateRegistration(0, viewModelMenuItems);
            }
            if ((dirtyFlags & 0x122L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.navigationIconId
                        viewModelNavigationIconId = viewModel.getNavigationIconId();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.navigationRunnable
                        viewModelNavigationRunnable = viewModel.getNavigationRunnable();
                    }
            }
            if ((dirtyFlags & 0x106L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.isVisible();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.configurer
                        viewModelConfigurer = viewModel.getConfigurer();
                    }
            }
            if ((dirtyFlags & 0x112L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
        }
        // With a null view model the defaults are pushed: false visibility hides the frame, and
        // the other views receive null or 0.
        if ((dirtyFlags & 0x106L) != 0) {
            ColorBindings.setAnimatedVisibility(this.frameLayout, VisibilityConverters.visibleIfTrue(viewModelVisible), 500);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            this.toolbar.setTitle(viewModelTitle);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            this.toolbar.setSubtitle(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            ToolbarBindingAdapters.setNavigationIcon(this.toolbar, viewModelNavigationIconId);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            ToolbarBindingAdapters.setNavigationClickListener(this.toolbar, viewModelNavigationRunnable);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            ToolbarBindingAdapters.setMenuItems(this.toolbar, viewModelMenuItems);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            ToolbarBindingAdapters.setToolbarConfigurer(this.toolbar, viewModelConfigurer);
        }
    }
    @NonNull
    public static ToolbarViewBinding bindView(@NonNull View view, @Nullable DataBindingComponent component) {

        // Only a view tagged with this layout's marker is accepted; any other tag throws.
        if (!"layout/eaf_attachment_item_detail_toolbar_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ToolbarViewBinding(component, view);
    }
}
