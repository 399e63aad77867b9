/*
 * Holds a single divider view tied to a DividerViewModel but sets no properties on it. The view
 * model field and dirty flags follow the usual binding pattern, yet executeBindings only takes and
 * clears the flags. The divider therefore looks as the layout defines it, whatever the view model
 * holds.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class DividerViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View divider;
    private DividerViewModel mViewModel;
    /**
     * Bit 1 marks a whole-object change reported for slot 0; bit 2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DividerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One mapped view: the root itself is the divider.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[0];
        this.divider.setTag((Object) null);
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
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                this.setViewModel((DividerViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(DividerViewModel ViewModel) {
        // Only stores the reference. It neither registers the object in slot 0 nor requests a
        // rebind, and nothing is read from it during binding.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onViewModelFieldChange((DividerViewModel) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    /**
     * Field id 0 is the only change recognized; other ids return false.
     */
    private boolean onViewModelFieldChange(DividerViewModel ViewModel, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    public static DividerViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Checks the tag first; a tag that does not name this layout leads to a RuntimeException
        // carrying the tag found.
        if ("layout/eaf_divider_view_model_0".equals(view.getTag())) {
            return new DividerViewBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }
}
