/*
 * Shows one CommandViewModel as a row with an icon and a title, and passes clicks on the row to
 * that view model. setViewModel and onFieldChange set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then re-reads and re-applies
 * only the view properties whose bits are set. Bit 0x20 marks a full invalidation and bit 0x1 a
 * new or wholly changed view model, and every property mask includes both. bind only accepts a
 * root view that carries this layout's tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AssignmentDetailsCommandBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout rootLayout;
    private final ImageView icon;
    private final TextView text;
    private final View.OnClickListener clickListener;
    private CommandViewModel viewModel;
    /**
     * Starts with all bits set, but the constructor's invalidateAll call overwrites it with 0x20
     * before any binding runs.
     */
    private long dirtyFlags = -1;

    public AssignmentDetailsCommandBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-field slot, slot 0, which setViewModel fills
        // with the view model.
        super(bindingComponent, root, 1);
        // Finds the three views at indexes 0 to 2, in the order root, icon and text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.text = (TextView) bindings[2];
        this.text.setTag(null);
        setRootTag(root);
        // Source id 1 routes clicks from this listener to _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20. Only this method sets that bit, so the root click listener is attached
            // on the first bind and again after any later full invalidation.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit that executeBindings has not yet consumed counts as a pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        // 143 is the same id that setViewModel reports through notifyPropertyChanged. Any other id
        // returns false, so the caller knows the variable does not belong to this layout.
        case 143 :
            setViewModel((CommandViewModel) variable);
        break;
        default :
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CommandViewModel viewModel) {
        // Moves slot 0's listener onto the new model, so its property changes reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleViewModelChange((CommandViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the view model's property ids to dirty bits. Id 0 (all properties) maps to 0x1, 72 to
     * 0x2 (icon image), 71 to 0x4 (icon visibility), 70 to 0x8 (icon tint) and 131 to 0x10
     * (title). Unknown ids return false and trigger no rebind.
     */
    private boolean handleViewModelChange(CommandViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1;
                }
                return true;
            }
            case 72: {
                synchronized(this) {
                        dirtyFlags |= 0x2;
                }
                return true;
            }
            case 71: {
                synchronized(this) {
                        dirtyFlags |= 0x4;
                }
                return true;
            }
            case 70: {
                synchronized(this) {
                        dirtyFlags |= 0x8;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                        dirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen together under the lock. A change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelIconId = 0;
        java.lang.String viewModelTitle = null;
        java.lang.Integer viewModelIconColorResId = null;
        int iconViewVisibility = 0;
        CommandViewModel viewModel = this.viewModel;

        // Example: a change to property 131 leaves only 0x10 set. Of the masks below only 0x31
        // matches, so only the title is read and set and the icon is left alone.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.iconId.value
                            viewModelIconId = viewModel.getIconIdValue();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.iconColorResId
                            viewModelIconColorResId = viewModel.getIconColorResId();
                        }
                }
                // Visibility depends on whether getIconId() is null, not on its value. A null view
                // model passes null to visibleIfNotNull.
                if ((dirtyFlags & 0x25L) != 0) {

                    // read viewModel.iconId
                    iconViewVisibility = VisibilityConverters.visibleIfNotNull(viewModel != null ? viewModel.getIconId() : null);
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener reads the view model only at click time, so it needs binding only on a
            // full invalidation.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ImageLoadingBindingAdapter.setImageResourceId(this.icon, viewModelIconId);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.icon.setVisibility(iconViewVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            ImageLoadingBindingAdapter.setImageColorRes(this.icon, viewModelIconColorResId);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.text, viewModelTitle);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , View callbackArg0) {
        // The view model is read when the click happens, and the click is dropped while none is
        // set. sourceId is not checked.
        CommandViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.accept(callbackArg0);
        }
    }

    public static AssignmentDetailsCommandBinding bind(View view, DataBindingComponent bindingComponent) {
        // the root view has to carry the tag of this layout
        Object viewTag = view.getTag();
        // Any other tag, including none, raises a RuntimeException that names the tag it found.
        if ("layout/assignment_details_command_view_model_0".equals(viewTag)) {
            return new AssignmentDetailsCommandBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
