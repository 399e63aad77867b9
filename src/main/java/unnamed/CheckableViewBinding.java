/*
 * Two-way binds a CheckableViewModel to a row holding a title and a Switch. Model data flows in
 * through setViewModel and onViewModelChange, which set bits in dirtyFlags and request a rebind,
 * and executeBindings writes the title, row visibility and switch state. User input flows back
 * through the switch's inverse listener and the row's click callback, both calling setChecked on
 * the model. Bit 0x1 marks a replaced model, 0x2 field 131, 0x4 field 12 and 0x8 full
 * invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class CheckableViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final TextView titleView;

    private final Switch switchView;

    private long dirtyFlags = -1L;

    /**
     * Called when the switch's checked state changes; copies it into the model held at call time,
     * and drops it when no model is set.
     */
    private InverseBindingListener switchViewandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final boolean checkedValue = switchView.isChecked();
            final CheckableViewModel viewModel = CheckableViewBinding.this.viewModel;

            final boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                viewModel.setChecked(checkedValue);
            }
        }
    };

    private CheckableViewModel viewModel;

    private final android.view.View.OnClickListener clickListener;

    public CheckableViewBinding(final DataBindingComponent bindingComponent,
                                final View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);

        this.switchView = (Switch) bindings[2];
        this.switchView.setTag(null);

        setRootTag(root);

        // Id 1 is the only click callback; executeBindings attaches it to the root layout.
        this.clickListener = new OnClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is inside every mask executeBindings tests, so full invalidation attaches both
            // listeners and writes all three view properties.
            dirtyFlags = 0x8L;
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
                setViewModel((CheckableViewModel) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setViewModel(final CheckableViewModel viewModel) {
        // Observation moves to the new model in slot 0, so its notifications reach onFieldChange
        // as index 0.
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
                result = onViewModelChange((CheckableViewModel) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onViewModelChange(final CheckableViewModel viewModel,
                                      final int fieldId) {
        boolean result;
        // Example: field 131 sets 0x2, which only mask 0xb holds, so only the title is rewritten;
        // field 12 sets 0x4, which only mask 0xd holds, so only the switch state is rewritten.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                result = true;
                break;
            case 131:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                result = true;
                break;
            case 12:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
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
        // Copying and clearing under the lock lets a change that arrives during the pass set new
        // bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean contains_dirtyFlags = (dirtyFlags & 0xfL) != 0L;
        String title = null;
        // These defaults apply when no model is set; each value is written to its view only when
        // its own mask matches the flags.
        int visibleIfNotNullViewModel = 0;
        boolean checked = false;
        if (contains_dirtyFlags) {
            final boolean data_dirtyFlags = (dirtyFlags & 0xbL) != 0L;
            final boolean visibleIfNotNull_dirtyFlags = (dirtyFlags & 0x9L) != 0L;
            final boolean inverseBindingListener_dirtyFlags = (dirtyFlags & 0xdL) != 0L;
            final CheckableViewModel current_viewModel = viewModel;

            if (data_dirtyFlags) {
                if (current_viewModel != null) {
                    title = current_viewModel.getTitle();
                }
            }
            if (visibleIfNotNull_dirtyFlags) {
                visibleIfNotNullViewModel = VisibilityConverters.visibleIfNotNull(current_viewModel);
            }
            if (inverseBindingListener_dirtyFlags) {
                if (current_viewModel != null) {
                    checked = current_viewModel.isChecked();
                }
            }
        }

        if ((dirtyFlags & 0x8L) != 0L) { // Listeners

            rootLayout.setOnClickListener(this.clickListener);
            // The null argument installs no plain checked-change callback, so the switch reports
            // changes only to the inverse listener.
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, switchViewandroidCheckedAttrChanged);
        }

        if ((dirtyFlags & 0x9L) != 0L) {
            rootLayout.setVisibility(visibleIfNotNullViewModel);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // The library adapter changes the switch only when the value differs, so a model
            // update started by the inverse listener does not feed back into it again.
            CompoundButtonBindingAdapter.setChecked(switchView, checked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int callbackId,
                                               final View view) {
        // A click on the row flips the model's checked value whatever the callback id; with no
        // model the click does nothing.
        boolean viewModelNotNull = false;
        final CheckableViewModel current_viewModel = viewModel;
        viewModelNotNull = current_viewModel != null;
        if (viewModelNotNull) {
            final boolean checked = current_viewModel.isChecked();
            current_viewModel.setChecked(!checked);
        }
    }

    public static CheckableViewBinding bindView(final View view,
                                                final DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, is rejected with a RuntimeException naming the tag
        // found.
        if (!"layout/eaf_checkable_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new CheckableViewBinding(bindingComponent, view);
    }
}
