/*
 * Binds a pie chart view model to a layout whose only view is a pie chart, passing the model's
 * chart data and the model itself, as legend provider, to ChartBindingAdapters. The model is
 * observed in slot 0. A new model or a field id 0 change sets bit 1, invalidateAll sets bit 2, and
 * executeBindings clears both and rebinds the chart when either is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.telerik.widget.chart.visualization.pieChart.RadPieChartView;

public class PieChartViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the model was replaced or reported field 0, and bit 2 means a full refresh.
     * Other field changes from the model set nothing.
     */
    private long mDirtyFlags;
    @NonNull
    private final RadPieChartView mboundView0;
    @Nullable
    private PieChartViewModel mViewModel;

    public PieChartViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 1, PieChartViewBinding.sIncludes, PieChartViewBinding.sViewsWithIds);
        this.mboundView0 = (RadPieChartView)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 143:
                this.setViewModel((PieChartViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PieChartViewModel ViewModel) {
        // Slot 0 follows the new model so that its notifications reach onViewModelChanged.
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
        switch(localFieldId) {
            case 0:
                return this.onViewModelChanged((PieChartViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(PieChartViewModel ViewModel, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            // Field ids other than 0 return false and set no bit, so those property changes on the
            // model do not refresh the chart.
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChartData viewModelChartData = null;
        PieChartViewModel viewModel = this.mViewModel;
        // Mask 3 is both bits, so every pass re-reads the data. A null model sends null data and a
        // null legend provider to the adapters.
        if((dirtyFlags & 3L) != 0L && viewModel != null) {
            viewModelChartData = viewModel.getData();
        }

        if((dirtyFlags & 3L) != 0L) {
            // The data is bound before the legend provider within the same pass.
            ChartBindingAdapters.bindPieChartData(this.mboundView0, viewModelChartData);
            ChartBindingAdapters.bindChartLegendProvider(this.mboundView0, viewModel);
        }

    }

    @NonNull
    public static PieChartViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag string, throwing RuntimeException that
        // names the actual tag.
        if(!"layout/eaf_pie_chart_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new PieChartViewBinding(bindingComponent, view);
        }
    }
}
