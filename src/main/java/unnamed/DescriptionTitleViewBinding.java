/*
 * Binds a title row whose text comes from a DescriptionLayoutFactory. Setting the factory, or a
 * whole-object change reported in observed slot 0, sets bit 1 and requests a rebind; invalidateAll
 * sets bit 2. executeBindings snapshots the flags and, when either bit is set, reads getTitle and
 * writes it to the single TextView.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DescriptionTitleViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final TextView titleView;
    private DescriptionLayoutFactory mViewModel;
    /**
     * Bit 1: factory set or changed. Bit 2: full rebind. The -1 start value is replaced with 2 by
     * the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public DescriptionTitleViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two bound views: the root layout at index 0 and the title at index 1.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag((Object) null);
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
                this.setViewModel((DescriptionLayoutFactory) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DescriptionLayoutFactory ViewModel) {
        // Registering in slot 0 routes the factory's change notifications to
        // onViewModelFieldChange.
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
                changed = this.onViewModelFieldChange((DescriptionLayoutFactory) object, fieldId);
                break;
            default:
                changed = false;
        }
        return changed;
    }

    /**
     * Only field id 0 counts as a change; every other field id returns false and marks nothing.
     */
    private boolean onViewModelFieldChange(DescriptionLayoutFactory ViewModel, int fieldId) {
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
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a change made during the update is kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        DescriptionLayoutFactory ViewModel = this.mViewModel;
        String textVar = null;
        // Mask 3 covers both bits. With a null factory, textVar stays null and the title's text is
        // set to null.
        if ((dirtyFlags & 3L) != 0L) {
            if (ViewModel != null) {
                textVar = ViewModel.getTitle();
            }

        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, textVar);
        }

    }

    public static DescriptionTitleViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected with RuntimeException.
        if (!"layout/eaf_description_list_preference_title_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new DescriptionTitleViewBinding(bindingComponent, view);
        }
    }
}
