/*
 * Fills a NavigationView's header and menu from a HeaderMenuViewModel. Three slots are observed:
 * the header model, the observable menu item list and the view model itself. The first two are
 * re-registered whenever executeBindings re-reads them. Changes only set dirty bits, and
 * executeBindings then rebinds the header, the menu or both, depending on which bits are pending.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.util.SparseIntArray;
import android.view.View;

public class NavigationViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    public final NavigationView navigationView;
    private HeaderMenuViewModel mViewModel;
    /**
     * Bit layout: 1 header, 2 menu list, 4 view model, 8 full invalidation.
     */
    private long mDirtyFlags;

    public NavigationViewBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed slots, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        Object[] objArray = NavigationViewBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.navigationView = (NavigationView) objArray[0];
        this.navigationView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks 13 and 14, so it alone refreshes the header and the menu.
            this.mDirtyFlags = 8L;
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

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 143: {
                this.setViewModel((HeaderMenuViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 4 is in both masks, so a new model, or a null one, re-reads and rebinds both header and
     * menu.
     */
    public void setViewModel(HeaderMenuViewModel viewModel) {
        this.updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        Object object = this;
        synchronized (object) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onObservableChanged((BaseViewModel) object, fieldId);
            }
            case 1: {
                return this.onListChanged((ObservableList<MenuItemViewModel>) object, fieldId);
            }
            case 2: {
                return this.onViewModelChanged((HeaderMenuViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onObservableChanged(BaseViewModel observable, int fieldId) {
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

    /**
     * Marks only the menu bit, so a list change rebinds the menu and leaves the header alone.
     */
    private boolean onListChanged(ObservableList<MenuItemViewModel> observableList, int fieldId) {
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

    /**
     * Property id 95 marks the menu and 67 the header, so a changed getter result is re-read and
     * re-registered; id 0 marks the whole model. Example: id 95 gives l = 2, and 2 & 13 is 0 while
     * 2 & 14 is 2, so only getMenuItems and setNavigationMenuItems run.
     */
    private boolean onViewModelChanged(HeaderMenuViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            }
            case 95: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            }
            case 67: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    protected void executeBindings() {
        BaseViewModel baseViewModel;
        ObservableList<MenuItemViewModel> observableList;
        long l;
        Object object = this;
        // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
        // pass.
        synchronized (object) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        HeaderMenuViewModel viewModel = this.mViewModel;
        // 15 covers all four bits. When none is set, both locals stay null and neither setter
        // below runs, since masks 13 and 14 are subsets of 15.
        if ((15L & l) == 0L) {
            baseViewModel = null;
            observableList = null;
        } else {
            if ((l & 13L) != 0L) {
                baseViewModel = viewModel != null ? viewModel.getHeader() : null;
                this.updateRegistration(0, baseViewModel);
            } else {
                baseViewModel = null;
            }
            if ((l & 14L) != 0L) {
                observableList = viewModel != null ? viewModel.getMenuItems() : null;
                this.updateRegistration(1, observableList);
            } else {
                observableList = null;
            }
        }
        if ((l & 13L) != 0L) {
            NavigationBindings.setHeaderView(this.navigationView, baseViewModel);
        }
        if ((l & 14L) != 0L) {
            NavigationBindings.setNavigationMenuItems(this.navigationView, observableList);
        }
    }

    /**
     * Throws RuntimeException for any view not tagged with the expected layout tag, including an
     * untagged one.
     */
    public static NavigationViewBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/eaf_drawer_navigation_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationViewBinding(dataBindingComponent, view);
    }
}
