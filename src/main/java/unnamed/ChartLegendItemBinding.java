/*
 * Shows one legend entry: the LegendItemViewModel2's fill color on a swatch view and its title on
 * a TextView. setViewModel and the model's field-0 notification set bit 0x1, invalidateAll sets
 * 0x2, and executeBindings, run after requestRebind, clears both bits and rewrites the swatch and
 * the title together.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChartLegendItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final View swatchView;

    private final TextView titleView;

    private long dirtyFlags = -1L;

    private LegendItemViewModel2 viewModel;

    public ChartLegendItemBinding(final DataBindingComponent bindingComponent,
                                  final View root) {
        super(bindingComponent, root, 1);

        // Collects the root layout, swatch and title views into bindings in index order and clears
        // each tag once it is stored.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.swatchView = (View) bindings[1];
        this.swatchView.setTag(null);

        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2; since executeBindings treats 0x1 and 0x2 alike,
            // this rewrites both views.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId,
                               final Object variable) {
        boolean result;
        switch (variableId) {
            case 143:
                setViewModel((LegendItemViewModel2) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setViewModel(final LegendItemViewModel2 viewModel) {
        // Moves observation in slot 0 to the new model before storing it, so notifications from
        // the previous model no longer reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int index,
                                    final Object object,
                                    final int fieldId) {
        boolean result;
        switch (index) {
            case 0:
                result = onViewModelChange((LegendItemViewModel2) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onViewModelChange(final LegendItemViewModel2 viewModel,
                                      final int fieldId) {
        boolean result;
        // Only field id 0 marks the binding dirty; notifications for any other field return false
        // and leave the views unchanged.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock so a change that arrives during the pass
        // sets new bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // With no model these defaults are used, so the swatch gets color 0 and the title is set
        // to null.
        String title = null;
        int fillColor = 0;
        boolean contains_dirtyFlags = (dirtyFlags & 0x3L) != 0L;
        if (contains_dirtyFlags) {
            boolean data_dirtyFlags = (dirtyFlags & 0x3L) != 0L;
            final LegendItemViewModel2 current_viewModel = viewModel;

            if (data_dirtyFlags) {
                if (current_viewModel != null) {
                    title = current_viewModel.getTitle();
                    fillColor = current_viewModel.getFillColor();
                }
            }
        }

        // Both views are written in one step, so no dirty bit updates the title without the
        // swatch.
        if (contains_dirtyFlags) {
            ChartBindingAdapters.bindChartLegendSwatchBackground(swatchView, fillColor);
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    public static ChartLegendItemBinding bindView(final View view,
                                                  final DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, is rejected with a RuntimeException naming the tag
        // found.
        if (!"layout/eaf_chart_legend_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ChartLegendItemBinding(bindingComponent, view);
    }
}
