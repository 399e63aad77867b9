/*
 * Binds a cartesian chart view to a chart view model, observed in its only slot. When the view
 * model is set or reports a change, its data and horizontal flag are read. ChartBindingAdapters
 * then receives those two values along with the view model itself, which is passed as the legend
 * provider.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class BarChartViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 means the view model was set or changed, and 0x2 means everything was invalidated.
     * Mask 0x3 tests both, so either one rebinds the whole chart.
     */
    private long mDirtyFlags = -1L;

    private final com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView mboundView0;

    private HorizontalChartViewModel mViewModel;

    public BarChartViewBinding(DataBindingComponent bindingComponent, View root) {
        // A single observable slot, used for the view model in onFieldChange and setViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView) bindings[0];
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((HorizontalChartViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((HorizontalChartViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(HorizontalChartViewModel viewModelFieldChanged, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsHorizontal = false;
        ChartData viewModelData = null;
        HorizontalChartViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, data stays null and horizontal stays false, and these
                // defaults, plus a null legend provider, are still passed to the adapters.
                if (viewModel != null) {
                    // read viewModel.isHorizontal
                    viewModelIsHorizontal = viewModel.isHorizontal();
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ChartBindingAdapters.bindChartLegendProvider(this.mboundView0, (ChartViewModelBase) viewModel);
            ChartBindingAdapters.bindBarChartData(this.mboundView0, viewModelData, viewModelIsHorizontal);
        }
    }
    public void setViewModel(HorizontalChartViewModel ViewModel) {
        // Registers the view model in slot 0 before storing it, so its later changes set bit 0x1
        // through onViewModelFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }
    public static BarChartViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag by throwing a RuntimeException that
        // names the tag found.
        if (!"layout/eaf_bar_chart_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BarChartViewBinding(bindingComponent, view);
    }

}
