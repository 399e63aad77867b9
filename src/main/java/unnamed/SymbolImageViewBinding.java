/*
 * Binds one SymbolImageView to a SymbolImageViewModel. setViewModel stores the model and
 * subscribes to it, and property changes only set a dirty bit. executeBindings later reads the
 * model's symbol and hands it to ImageLoadingBindingAdapter.setSymbolSource. The binding-state
 * bits live in mDirtyFlags, guarded by this object's monitor: bit 0x1 means the model or its
 * properties changed, and bit 0x2 means everything must be rebound.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.appframework.views.SymbolImageView;
import com.esri.arcgisruntime.symbology.Symbol;

public class SymbolImageViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final SymbolImageView symbolImageView;
    // variables
    private SymbolImageViewModel mViewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll call then narrows it to 0x2
     * before the first rebind.
     */
    private long mDirtyFlags = -1L;

    public SymbolImageViewBinding(DataBindingComponent bindingComponent, View root) {
        super( bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.symbolImageView = (SymbolImageView) bindings[0];
        this.symbolImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
                    setViewModel((SymbolImageViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setViewModel(SymbolImageViewModel ViewModel) {
        // Slot 0 matches the single observed field declared in the constructor's super call, so
        // this model's property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((SymbolImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(SymbolImageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // any property of the view model changed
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under the lock means a change that arrives while
            // bindings run sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Symbol symbolUtilgetSymbolViewModel1getSymbol = null;
        SymbolImageViewModel viewModel = mViewModel;

        // Mask 0x3 covers both the model bit and the invalidate-all bit; with a null model the
        // symbol stays null, and null is what the adapter receives.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                symbolUtilgetSymbolViewModel1getSymbol = viewModel.getSymbol();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoadingBindingAdapter.setSymbolSource(this.symbolImageView, symbolUtilgetSymbolViewModel1getSymbol);
        }
    }

    public static SymbolImageViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag string is accepted; any other tag, including
        // null, raises a RuntimeException.
        if (!"layout/eaf_symbol_image_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new SymbolImageViewBinding(bindingComponent, view);
    }


}
