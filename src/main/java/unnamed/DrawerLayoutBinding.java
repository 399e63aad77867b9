/*
 * Keeps a drawer layout and its two frame containers in step with a drawer view model, and writes
 * the drawer's open state back into that model. Setters and observer callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, then touches only the views whose mask overlaps them. The model's toolbar, drawer
 * and content sub-models each get their own observed slot and are re-registered whenever they are
 * re-read, so their own change events reach onFieldChange.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final DrawerLayout drawerLayout;
    private final FrameLayout contentContainer;
    private final FrameLayout drawerContainer;
    private DrawerViewModel mViewModel;
    /**
     * Bit layout: 1 toolbar, 2 drawer sub-model, 4 content sub-model, 8 the view model itself, 16
     * drawer-open property, 32 full invalidation including listener setup.
     */
    private long mDirtyFlags;
    /**
     * This is the inverse path of the drawer-open binding: on a change the current state is read
     * back from the layout and stored in the model, and with no model bound it is dropped.
     */
    private InverseBindingListener drawerOpenAttrChanged = new InverseBindingListener() {

        public void onChange() {
            boolean boolean0 = NavigationBindings.isDrawerOpen(DrawerLayoutBinding.this.drawerLayout);
            DrawerViewModel drawerViewModel = DrawerLayoutBinding.this.mViewModel;
            if (drawerViewModel != null) {
                drawerViewModel.setDrawerOpen(boolean0);
            }
        }
    };

    public DrawerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        this.mDirtyFlags = -1L;
        Object[] objArray = DrawerLayoutBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) objArray[0];
        this.drawerLayout.setTag(null);
        this.contentContainer = (FrameLayout) objArray[1];
        this.contentContainer.setTag(null);
        this.drawerContainer = (FrameLayout) objArray[2];
        this.drawerContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Bit 32 alone is enough for a full pass, because every mask in executeBindings contains 32.
     * It also replaces the -1 set in the constructor.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 143 is applied. Any other id returns false so the caller knows nothing was
     * set, and a value of another type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 143: {
                this.setViewModel((DrawerViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 is pointed at the new model so that its property changes arrive in
     * onViewModelChanged. Bit 8 then makes executeBindings re-read the open state and all three
     * sub-models.
     */
    public void setViewModel(DrawerViewModel viewModel) {
        this.updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        Object object = this;
        synchronized (object) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    /**
     * Slot numbers match the updateRegistration calls in setViewModel and executeBindings. Only a
     * true result leads to a rebind request.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onDrawerItemChanged((ToolbarViewModel) object, fieldId);
            }
            case 1: {
                return this.onLeftPanelChanged((BaseViewModel) object, fieldId);
            }
            case 2: {
                return this.onRightPanelChanged((BaseViewModel) object, fieldId);
            }
            case 3: {
                return this.onViewModelChanged((DrawerViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onDrawerItemChanged(ToolbarViewModel observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLeftPanelChanged(BaseViewModel observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onRightPanelChanged(BaseViewModel observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each recognised property id sets the bit of the one view it affects: id 46 sets 16, which
     * only the drawer-open read and setDrawerOpen use, and id 0 sets 8, which refreshes everything
     * tied to the model. Unknown ids return false.
     */
    private boolean onViewModelChanged(DrawerViewModel viewModel, int fieldId) {
        block0 : switch (fieldId) {
            case 46: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 16L;
                    break block0;
                }
            }
            case 45: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 2L;
                    break block0;
                }
            }
            case 135: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 1L;
                    break block0;
                }
            }
            case 21: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 4L;
                    break block0;
                }
            }
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 8L;
                    break block0;
                }
            }
            default: {
                return false;
            }
        }
        return true;
    }

    protected void executeBindings() {
        long l;
        Object object = this;
        // Flags are copied and zeroed in one locked step, so a change arriving during binding sets
        // fresh bits for another pass instead of being lost.
        synchronized (object) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ToolbarViewModel drawerItemViewModel = null;
        BaseViewModel contentViewModel = null;
        BaseViewModel menuItemViewModel = null;
        boolean bl = false;
        DrawerViewModel viewModel = this.mViewModel;
        // Example: a toolbar-only change leaves l = 1. Both 1 & 63 and 1 & 41 are non-zero, but 1
        // & 56, 1 & 42 and 1 & 44 are zero, so only the toolbar is re-read and only
        // setDrawerToggle runs.
        if ((63L & l) != 0L) {
            // With no model the drawer is bound as closed, and each sub-model below becomes null.
            if ((l & 56L) != 0L && viewModel != null) {
                bl = viewModel.isDrawerOpen();
            }
            if ((l & 41L) != 0L) {
                drawerItemViewModel = viewModel != null ? viewModel.getToolbar() : null;
                this.updateRegistration(0, drawerItemViewModel);
            }
            if ((l & 42L) != 0L) {
                menuItemViewModel = viewModel != null ? viewModel.getDrawer() : null;
                this.updateRegistration(1, menuItemViewModel);
            }
            if ((l & 44L) != 0L) {
                contentViewModel = viewModel != null ? viewModel.getContent() : null;
                this.updateRegistration(2, contentViewModel);
            }
        }
        if ((l & 56L) != 0L) {
            NavigationBindings.setDrawerOpen(this.drawerLayout, bl);
        }
        if ((l & 41L) != 0L) {
            NavigationBindings.setDrawerToggle(this.drawerLayout, drawerItemViewModel);
        }
        // Bit 32 is set only by invalidateAll, so the listeners are installed on full passes and
        // not on ordinary model changes.
        if ((l & 32L) != 0L) {
            NavigationBindings.setDrawerListeners(this.drawerLayout, (DrawerLayout.DrawerListener) null, this.drawerOpenAttrChanged);
        }
        if ((l & 44L) != 0L) {
            ViewAdapters.setCreateView(this.contentContainer, contentViewModel);
        }
        if ((l & 42L) != 0L) {
            ViewAdapters.setCreateView(this.drawerContainer, menuItemViewModel);
        }
    }

    /**
     * Any view whose tag is not the expected layout tag, including an untagged one, causes a
     * RuntimeException instead of a binding.
     */
    public static DrawerLayoutBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/eaf_drawer_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerLayoutBinding(dataBindingComponent, view);
    }
}
