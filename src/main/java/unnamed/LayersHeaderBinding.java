/*
 * Binds a section header in the layers list: a heading text and a divider whose visibility follows
 * a flag, both read from a LayersHeaderViewModel. Setting the view model or a change on its field
 * 0 marks bit 1, and a full refresh marks bit 2. When either bit is present, executeBindings reads
 * both values again and writes them together.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayersHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final View dividerView;
    private final TextView headingText;
    private LayersHeaderViewModel mViewModel;

    public LayersHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Indices used below: 0 is the root, 1 the divider and 2 the heading text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
        this.headingText = (TextView) bindings[2];
        this.headingText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 overlaps the only mask, 3, so everything is rebound.
            this.mDirtyFlags = 2L;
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
                this.setViewModel((LayersHeaderViewModel) variable);
                break;
            default:
                // Any other id returns false, so the caller knows the variable was not taken.
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(LayersHeaderViewModel ViewModel) {
        // Slot 0 observes the view model, so its changes arrive in onChangeLayersHeader.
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
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeLayersHeader((LayersHeaderViewModel) object, fieldId);
                return handled;
            default:
                handled = false;
                return handled;
        }
    }

    private boolean onChangeLayersHeader(LayersHeaderViewModel LayersHeader, int fieldId) {
        // Only field id 0 marks the header dirty; any other id is reported as unhandled.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change during the pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String viewModelGetHeading = null;
        boolean viewModelGetDivider = false;
        LayersHeaderViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 3L) != 0L) {
            // With no view model the divider flag stays false and a null heading is written.
            if (viewModel != null) {
                viewModelGetHeading = viewModel.getHeading();
                viewModelGetDivider = viewModel.getDivider();
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.dividerView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelGetDivider));
            TextViewBindingAdapter.setText(this.headingText, viewModelGetHeading);
        }
    }

    public static LayersHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, including null, throws.
        if (!"layout/eaf_layers_header_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayersHeaderBinding(bindingComponent, view);
        }
    }
}
