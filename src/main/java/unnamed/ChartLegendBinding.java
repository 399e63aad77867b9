/*
 * Binds a RecyclerView to a ChartLegendViewModel's legend items. setViewModel and model change
 * notifications set bits in dirtyFlags and request a rebind, and executeBindings clears them and
 * updates the list. Bit 0x1 marks a replaced model, 0x2 a change to model field 84, and 0x4 full
 * invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import java.util.List;

public class ChartLegendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final RecyclerView legendList;

    private long dirtyFlags = -1L;

    private ChartLegendViewModel viewModel;

    public ChartLegendBinding(final DataBindingComponent bindingComponent,
                              final View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        this.legendList = (RecyclerView) bindings[0];
        this.legendList.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both masks in executeBindings, so full invalidation sets the adapter
            // and the layout manager.
            dirtyFlags = 0x4L;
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
                setViewModel((ChartLegendViewModel) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setViewModel(final ChartLegendViewModel viewModel) {
        // Registers the new model in slot 0 so its change notifications arrive in onFieldChange as
        // index 0.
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
                result = onViewModelChange((ChartLegendViewModel) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onViewModelChange(final ChartLegendViewModel viewModel,
                                      final int fieldId) {
        boolean result;
        // Any other field id returns false, so it neither sets a bit nor triggers a rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                result = true;
                break;
            case 84:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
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
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits for
        // the next pass rather than being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Stays null when no model is set, and that null is passed on to the adapter setter.
        List<LegendItemViewModel2> legendItems = null;
        boolean contains_dirtyFlags = (dirtyFlags & 0x7L) != 0L;
        if (contains_dirtyFlags) {
            final ChartLegendViewModel current_viewModel = viewModel;

            if (current_viewModel != null) {
                legendItems = current_viewModel.getLegendItems();
            }

            // Runs for any dirty bit. Example: a change to field 84 gives flags 0x2, which passes
            // 0x7 so the items are reread and the adapter reset, but fails 0x5, so the layout
            // manager is left as it is.
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.legendList, legendItems);
            if ((dirtyFlags & 0x5L) != 0L) {
                RecyclerViewBindingAdapters.setRecyclerViewNoVerticalScrollLinearLayoutManager(this.legendList, current_viewModel);
            }
        }
    }

    public static ChartLegendBinding bindView(final View view,
                                              final DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, is rejected with a RuntimeException naming the tag
        // found.
        if (!"layout/eaf_chart_legend_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ChartLegendBinding(bindingComponent, view);
    }
}
