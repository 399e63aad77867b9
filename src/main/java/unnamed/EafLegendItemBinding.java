/*
 * Binds a legend item view model to a name text and an included symbol-image binding, and runs
 * that child binding inside its own passes. It uses three observable slots: 0 is the symbol view
 * model read from the item, 1 is the item view model, and 2 is the included binding. A change in
 * each slot sets bit 0x1, 0x2 or 0x4 respectively, and 0x8 marks a full invalidation.
 * executeBindings updates the name and the child's view model by masks over those bits, then
 * always runs the child's pending bindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.workforce.R;

public class EafLegendItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three views are mapped; the include placed under root index 0 fills slot 2 with the
        // binding of eaf_symbol_image_view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"eaf_symbol_image_view"},
            new int[] {2},
            new int[] {R.layout.eaf_symbol_image_view});
        sViewsWithIds = null;
    }
    // views
    public final TextView eafLegendName;
    public final SymbolImageViewBinding eafLegendSymbol;
    // variables
    private LegendItemViewModel mViewModel;

    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public EafLegendItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots, numbered as in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eafLegendName = (TextView) bindings[1];
        this.eafLegendName.setTag(null);
        this.eafLegendSymbol = (SymbolImageViewBinding) bindings[2];
        // Registers the child so its changes reach this binding through slot 2 and it is executed
        // along with this one.
        setContainedBinding(this.eafLegendSymbol);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Invalidates the child too, so a full rebind also reaches the symbol views.
        eafLegendSymbol.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending work here as well.
        if (eafLegendSymbol.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // view model variable
            case 143 :
                setViewModel((LegendItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LegendItemViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in both masks, so a new item refreshes the name and the symbol view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSymbolViewModelFieldChange((SymbolImageViewModel) object, fieldId);
            case 1 :
                return onViewModelFieldChange((LegendItemViewModel) object, fieldId);
            case 2 :
                return onSymbolFieldChange((SymbolImageViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSymbolViewModelFieldChange(SymbolImageViewModel SymbolViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x1 is inside 0xb but not 0xa, so a change on the symbol view model re-reads
                    // it and hands it to the child without touching the name.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelFieldChange(LegendItemViewModel ViewModel, int fieldId) {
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
    private boolean onSymbolFieldChange(SymbolImageViewBinding Symbol, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // No mask in executeBindings tests 0x4. This bit only causes a pass to run,
                    // whose executeBindingsOn call lets the child apply its own changes.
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
        String viewModelLegendInfoName = null;
        LegendInfo viewModelLegendInfo = null;
        LegendItemViewModel viewModel = mViewModel;
        SymbolImageViewModel viewModelLegendSymbolImageViewModel = null;

        if ((dirtyFlags & 0xbL) != 0) {

                // 0xa is 0x2 and 0x8, so only a new or changed item, or a full invalidation,
                // re-reads the name.
                if ((dirtyFlags & 0xaL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.legendInfo
                        viewModelLegendInfo = viewModel.getLegendInfo();
                    }

                    // read viewModel.legendInfo.name
                    viewModelLegendInfoName = (viewModelLegendInfo != null) ? viewModelLegendInfo.getName() : null;
                }

                if (viewModel != null) {
                    // read viewModel.legendSymbolImageViewModel
                    viewModelLegendSymbolImageViewModel = viewModel.getLegendSymbolImageViewModel();
                }
                // Moves slot 0 to the symbol view model just read, so later changes on a previous
                // one stop marking this binding dirty.
                updateRegistration(0, viewModelLegendSymbolImageViewModel);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.eafLegendName, viewModelLegendInfoName);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Handing the child a view model sets the child's own dirty bits, which the next call
            // executes.
            this.eafLegendSymbol.setViewModel(viewModelLegendSymbolImageViewModel);
        }
        // Placed last so the child draws from the view model set just above.
        executeBindingsOn(eafLegendSymbol);
    }

    public static EafLegendItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before the constructor casts its children.
        if (!"layout/eaf_legend_item_view_model_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafLegendItemBinding(bindingComponent, view);
    }
}
