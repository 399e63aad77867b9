/*
 * Binds an attribute view model to a label text view and a value text view inside a linear layout.
 * Each property notification from the model sets its own dirty bit, and executeBindings tests bit
 * masks so that only the view fed by that property is rewritten. Setting the whole model or
 * invalidating everything rewrites all of them. Copy-on-long-press is installed on the value view
 * only on a full invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AttributeViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.LinearLayout container;
    private final android.widget.TextView labelView;
    private final android.widget.TextView valueView;
    /**
     * Bits: 0x1 model set or wholly changed, 0x2 field 78, 0x4 field 142, 0x8 field 35, 0x10 full
     * invalidation; the constructor replaces the initial -1 with 0x10.
     */
    private long mDirtyFlags = -1L;
    private AttributeViewModel mViewModel;

    public AttributeViewModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the container, 1 the label view and 2 the value view, matching the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelView = (android.widget.TextView) bindings[1];
        this.labelView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[2];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            case 143 :
                setViewModel((AttributeViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttributeViewModel ViewModel) {
        // Slot 0 follows the new model, so its notifications return as local field id 0 in
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((AttributeViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(AttributeViewModel ViewModel, int fieldId) {
        // Unknown field ids return false and mark nothing. Example: id 78 sets 0x2, which only
        // meets the label mask 0x13, so the next pass re-reads and sets just the label.
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 78:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 142:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 35:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        java.lang.String viewModelValue = null;
        int viewModelLinkify = 0;
        java.lang.String viewModelLabel = null;
        AttributeViewModel viewModel = mViewModel;
        // 0x1f covers every bit, so any dirty state reads at least one property; a null model
        // leaves both texts null and the auto-link mask 0, which clears the views.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x15 is the model bit 0x1 plus field 142 (0x4) plus invalidation 0x10; 0x13 and 0x19
            // likewise combine 0x1 and 0x10 with 0x2 and 0x8.
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.linkify
                    viewModelLinkify = viewModel.getValueAutoLinkMask();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.getDisplayValue();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, viewModelLabel);
        }
        // The auto-link mask is applied before the value text because a TextView applies its
        // auto-link mask when text is set, so the new text is linked using the current mask.
        if ((dirtyFlags & 0x15L) != 0) {
            this.valueView.setAutoLinkMask(viewModelLinkify);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, viewModelValue);
        }
        // Only a full invalidation installs copy-on-long-press; a model change or a property
        // notification never does.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindings.setCopyOnLongPress(this.valueView, true);
        }
    }

    public static AttributeViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_feature_popup_attribute_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttributeViewModelBinding(bindingComponent, view);
    }
}
