/*
 * Binds a Toolbar, plus a FrameLayout that hosts child content, to a ToolbarViewModel. Three
 * observables are watched: the child content model in slot 0, the menu item list in slot 1 and the
 * toolbar model itself in slot 2. Each change only sets a bit in mDirtyFlags under the object's
 * lock. executeBindings then calls only the getters whose bits are set and pushes the values to
 * the Toolbar, ToolbarBindingAdapters and ViewAdapters. Because it re-registers slots 0 and 1 on
 * each read, replacing the content or list on the model moves the subscriptions to the new
 * objects.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ToolbarViewModelBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Toolbar toolbar;
    private final FrameLayout frameLayout;
    // variables
    private ToolbarViewModel mViewModel;

    /**
     * Bit layout: 0x1 content, 0x2 menu items, 0x4 view model, 0x8 title, 0x10 visibility, 0x20
     * navigation icon, 0x40 navigation click, 0x80 configurer, 0x100 invalidate-all. The initial
     * -1 sets them all until invalidateAll narrows it to 0x100.
     */
    private long mDirtyFlags = -1L;

    public ToolbarViewModelBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 here is the number of observable slots used by updateRegistration and
        // onFieldChange; mapBindings below separately expects 2 tagged views.
        super( bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        switch (variableId) {
                // view model variable id
                case 143 :
                    setViewModel((ToolbarViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setViewModel(ToolbarViewModel ViewModel) {
        // Slot 2 is the one onFieldChange sends to onViewModelChanged; bit 0x4 makes every getter
        // in executeBindings run, since each read mask includes 0x4.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((BaseViewModel) object, fieldId);
            case 1 :
                return onListChanged((ObservableList<MenuItemViewModel>) object, fieldId);
            case 2 :
                return onViewModelChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Fires for property changes on the current child content object; marking bit 0x1 re-runs only
     * ViewAdapters.setCreateView for the FrameLayout.
     */
    private boolean onToolbarChanged(BaseViewModel Toolbar, int fieldId) {
        switch (fieldId) {
            // any property changed
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * List changes share bit 0x2 with the model's menu items property, so either one re-sends the
     * list through ToolbarBindingAdapters.setMenuItems.
     */
    private boolean onListChanged(ObservableList<MenuItemViewModel> List, int fieldId) {
        switch (fieldId) {
            // any property changed
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Each property id maps to one bit, which limits the next pass to the matching setter. For
     * example, a title change (131) sets 0x8, which of the setter masks matches only 0x10c, so
     * setTitle alone runs. An unknown id returns false and marks nothing.
     */
    private boolean onViewModelChanged(ToolbarViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // any property changed
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
            // content view model
            case 14 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            // toolbar configurer
            case 19 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
            // menu items
            case 95 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
            // navigation icon
            case 98 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
            // navigation click action
            case 99 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
            // title
            case 131 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
            // visibility
            case 144 :
                {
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
        // Copying and clearing the flags under the lock lets changes that arrive mid-pass set new
        // bits for a later pass rather than being overwritten.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseViewModel contentViewModel = null;
        int navigationIconResId = 0;
        Runnable onNavigationClicked = null;
        ToolbarViewModel viewModel = mViewModel;
        boolean visible;
        ToolbarConfigurer toolbarConfigurer;
        ObservableList<MenuItemViewModel> menuItems;
        String title;

        // each mask combines the view model bit (0x4) with the bits of the properties it reads
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Reading the child content and re-registering slot 0 on it keeps onToolbarChanged
            // attached to whichever object the model currently returns; with no model,
            // contentViewModel stays null and that is what gets registered.
            if ((dirtyFlags & 0x105L) != 0) {
                    if (viewModel != null) {
                        contentViewModel = viewModel.getChildContent();
                    }
                    updateRegistration(0, contentViewModel);
            } else {
                // The defaults in these else branches are never pushed to views, because each
                // setter below is guarded by the same mask as its read.
                contentViewModel = null;
            }
            if ((dirtyFlags & 0x10cL) != 0 && viewModel != null) {
                title = viewModel.getTitle();
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x106L) != 0) {
                    if (viewModel != null) {
                        menuItems = viewModel.getMenuItems();
                    } else {
                        menuItems = null;
                    }
                    // Slot 1 follows the list returned now, so a replaced list is observed instead
                    // of the old one.
                    updateRegistration(1, menuItems);
            } else {
                menuItems = null;
            }
            if ((dirtyFlags & 0x124L) != 0 && viewModel != null) {
                navigationIconResId = viewModel.getNavigationIconId();
            }
            if ((dirtyFlags & 0x144L) != 0 && viewModel != null) {
                onNavigationClicked = viewModel.getNavigationRunnable();
            }
            // With a null model the toolbar is still updated under mask 0x114, using visible false
            // and therefore VisibilityConverters.visibleIfTrue(false).
            visible = (dirtyFlags & 0x114L) != 0 && viewModel != null ? viewModel.isVisible() : false;
            if ((dirtyFlags & 0x184L) != 0 && viewModel != null) {
                toolbarConfigurer = viewModel.getConfigurer();
            } else {
                toolbarConfigurer = null;
            }
        } else {
            // Reached only when no bit in 0x1ff is set; every setter below is then skipped as
            // well.
            onNavigationClicked = null;
            menuItems = null;
            visible = false;
            navigationIconResId = 0;
            title = null;
            contentViewModel = null;
            toolbarConfigurer = null;
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            this.toolbar.setTitle(title);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            this.toolbar.setVisibility(VisibilityConverters.visibleIfTrue(visible));
        }
        if ((dirtyFlags & 0x124L) != 0) {
            // navigationIconResId stays 0 when there is no model, and that 0 is passed to the
            // adapter as is.
            ToolbarBindingAdapters.setNavigationIcon(this.toolbar, navigationIconResId);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            ToolbarBindingAdapters.setNavigationClickListener(this.toolbar, onNavigationClicked);
        }
        if ((dirtyFlags & 0x106L) != 0) {
            ToolbarBindingAdapters.setMenuItems(this.toolbar, menuItems);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ToolbarBindingAdapters.setToolbarConfigurer(this.toolbar, toolbarConfigurer);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Runs on invalidate-all, on a new model, or when the child content object or one of
            // its properties changes (bits 0x100, 0x4, 0x1).
            ViewAdapters.setCreateView(this.frameLayout, contentViewModel);
        }
    }

    public static ToolbarViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag differs from this layout's tag string, null included, with a
        // RuntimeException.
        if (!"layout/eaf_toolbar_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ToolbarViewModelBinding(bindingComponent, view);
    }


}
