/*
 * Binds one layer row to a LayerViewModel: an indicator image driven by selection, the layer
 * title, and an overflow button whose popup menu lists the view model's menu items. The view model
 * sits in observer slot 1 and its menu items list in slot 0. Property and list callbacks set bits
 * in mDirtyFlags, and executeBindings turns those bits into view updates. A tap on the row goes
 * through mCallback35 to _internalCallbackOnClick, which marks the layer as selected.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EafMarkupLayerViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;

    /**
     * Indicator whose visibility follows the selected flag.
     */
    private final ImageView mboundView1;

    private final TextView mboundView2;

    /**
     * Button that carries the popup menu built from the menu items.
     */
    private final ImageButton mboundView3;

    private LayerViewModel mViewModel;

    private final View.OnClickListener mCallback35;

    /**
     * Bits: 0x1 menu items, 0x2 new view model, 0x4 selected, 0x8 layer title, 0x10 full refresh.
     */
    private long mDirtyFlags = -1L;

    public EafMarkupLayerViewBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the menu items list and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Click source id 1; the handler ignores the id.
        this.mCallback35 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x10, so a full pass updates all views and
            // attaches the row click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                setViewModel((LayerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(LayerViewModel viewModel) {
        // Uses slot 1; slot 0 is reserved for the menu items list, which executeBindings
        // registers.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onListFieldChange((ObservableList<MenuItemViewModel>) object, fieldId);
            case 1:
                return onViewModelFieldChange((LayerViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts as a change to the list; any other id returns false and schedules
     * nothing.
     */
    private boolean onListFieldChange(ObservableList<MenuItemViewModel> viewModelMenuItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelFieldChange(LayerViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 95 shares bit 0x1 with list edits, so either one rebuilds the popup menu.
            case 95: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 131: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 115: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelLayerTitle = null;
        LayerViewModel viewModel = mViewModel;
        boolean viewModelSelected = false;
        ObservableList<MenuItemViewModel> viewModelMenuItems = null;
        int viewModelSelectedViewVisibilityInvisibleIfFalseViewModelViewVisibilityVisibilityInvisible = 0;

        // Example: a selection change sets 0x4. It passes only the 0x16 mask, so the indicator
        // visibility is the only view updated.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.layerTitle
                        viewModelLayerTitle = viewModel.getLayerTitle();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.isSelected();
                    }
                    // A null view model leaves selected false, which invisibleIfFalse receives the
                    // same as an unselected layer.
                    viewModelSelectedViewVisibilityInvisibleIfFalseViewModelViewVisibilityVisibilityInvisible = VisibilityConverters.invisibleIfFalse(viewModelSelected);
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.menuItems
                        viewModelMenuItems = viewModel.getMenuItems();
                    }
                // Moves slot 0 onto the current menu list, or clears it when the list is null, so
                // edits to a replaced list stop reaching this binding.
                updateRegistration(0, viewModelMenuItems);
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full refresh; the handler reads mViewModel when tapped, so
            // swapping the view model needs no new listener.
            this.mboundView0.setOnClickListener(mCallback35);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.mboundView1.setVisibility(viewModelSelectedViewVisibilityInvisibleIfFalseViewModelViewVisibilityVisibilityInvisible);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelLayerTitle);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Receives null when the view model is null.
            ViewAdapters.setPopupMenu(this.mboundView3, viewModelMenuItems);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        LayerViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the tap is ignored.
        if (viewModelJavaLangObjectNull) {


            // If the view model then notifies property 115, bit 0x4 is set and the next pass
            // updates the indicator.
            viewModel.setSelected(true);
        }
    }

    public static EafMarkupLayerViewBinding bindView(View view, DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Accepts only a root tagged with this layout's tag string; anything else throws a
        // RuntimeException.
        if (!"layout/eaf_markup_layer_view_model_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new EafMarkupLayerViewBinding(bindingComponent, view);
    }
}
