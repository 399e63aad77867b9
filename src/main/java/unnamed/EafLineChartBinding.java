/*
 * Binds a cartesian chart view model to a chart view that is the layout's only view. Two bits are
 * used: 0x1 for a new view model or a change reported with property id 0, and 0x2 for a full
 * invalidation. The single mask 0x3 covers both, so every pass re-reads the data and reapplies
 * both chart adapters.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView;

public class EafLineChartBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root is the chart itself, so no ids or includes need mapping.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RadCartesianChartView chartView;
    // variables
    private CartesianChartViewModel mViewModel;

    /**
     * All bits set until the constructor's invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public EafLineChartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One view, so slot 0 is the root chart.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.chartView = (RadCartesianChartView) bindings[0];
        this.chartView.setTag(null);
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
            // view model variable
            case 143 :
                setViewModel((CartesianChartViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CartesianChartViewModel ViewModel) {
        // Observes the view model in slot 0 so its property changes come back through
        // onFieldChange.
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
                return onViewModelFieldChange((CartesianChartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelFieldChange(CartesianChartViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only id 0 marks the binding dirty; any other property id returns false and schedules
            // no pass.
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
        ChartData viewModelData = null;
        CartesianChartViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                ChartBindingAdapters.bindLineChartData(this.chartView, viewModelData);
                // Receives the view model itself, which may be null, rather than a value read from
                // it.
                ChartBindingAdapters.bindLineChartLegendProvider(this.chartView, viewModel);
        }
    }

    public static EafLineChartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before the constructor casts its root.
        if (!"layout/eaf_line_chart_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafLineChartBinding(bindingComponent, view);
    }
}
