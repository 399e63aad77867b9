/*
 * Binds a drawer header whose single view, a DrawerAccountHeader, shows the account taken from an
 * AccountViewModel. The view model is observed in slot 0. Setting it, or a change to its field 0
 * or 2, marks the binding dirty, and executeBindings reads getAccount and passes the result to
 * setAccount. All three dirty bits share one mask, so any pending change refreshes the account.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.appframework.views.DrawerAccountHeader;

public class DrawerHeaderViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final DrawerAccountHeader accountHeader;
    private AccountViewModel mViewModel;
    /**
     * Bit 1: view model set or wholly changed. Bit 2: field 2 changed. Bit 4: full rebind from
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DrawerHeaderViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.accountHeader = (DrawerAccountHeader) bindings[0];
        this.accountHeader.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                this.setViewModel((AccountViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AccountViewModel ViewModel) {
        // Registering in slot 0 before storing the reference makes later changes on this object
        // arrive through onFieldChange with local id 0.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onViewModelFieldChange((AccountViewModel) object, fieldId);
                break;
            default:
                changed = false;
        }
        return changed;
    }

    /**
     * Field ids 0 and 2 map to bits 1 and 2; any other id returns false without marking anything.
     */
    private boolean onViewModelFieldChange(AccountViewModel ViewModel, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            case 2:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PortalAccount account = null;
        AccountViewModel ViewModel = this.mViewModel;
        // Mask 7 covers all bits. Example: field 2 changes, onViewModelFieldChange sets bit 2, and
        // 2 & 7 is nonzero, so the account is read again and set. With a null view model, account
        // stays null and null is passed to setAccount.
        if ((dirtyFlags & 7L) != 0L) {
            if (ViewModel != null) {
                account = ViewModel.getAccount();
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.accountHeader.setAccount(account);
        }
    }

    public static DrawerHeaderViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected with RuntimeException.
        if (!"layout/eaf_drawer_header_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new DrawerHeaderViewBinding(bindingComponent, view);
    }
}
