/*
 * Binds one sort option row, made of a radio button and a label, to a sort item view model and
 * routes clicks back to it. The view model is watched as local id 0, and its changes set dirty
 * bits. executeBindings then checks the radio button from isSelected and shows the label of the
 * item's sort type. Both click listeners are created once in the constructor with source ids 1 and
 * 2, and both lead to _internalCallbackOnClick, which asks the view model to select the item.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class SortTypeListItemViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final RadioButton mboundView1;
    private final TextView mboundView2;
    private SortItemViewModel mViewModel;
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback29;

    /**
     * Every bit is set until the constructor's invalidateAll leaves only 0x8.
     */
    private long mDirtyFlags = -1L;

    public SortTypeListItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The numbers are source ids passed back to _internalCallbackOnClick to tell the row click
        // from the button click.
        mCallback28 = new OnClickListener(this, 1);
        mCallback29 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in masks 0xb and 0xd and alone gates listener setup, so a full invalidation
            // attaches the listeners and refreshes both views.
            mDirtyFlags = 0x8L;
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
            case 143:
                setViewModel((SortItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SortItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x1 lies in 0xb and 0xd, so a new view model refreshes the check state and the label
            // but leaves the listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((SortItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(SortItemViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 137) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean viewModelSelected = false;
        long dirtyFlags = 0;
        String viewModelTypeLabel = null;
        PortalBrowseOptions.SortType viewModelType = null;

        synchronized (this) {
            // Copied and cleared under the lock, so changes that arrive mid-pass are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SortItemViewModel viewModel = mViewModel;

        if (((dirtyFlags & 0xfL) != 0)) {

                // Example: flags 0x2 pass 0xb but not 0xd, so only the check state is re-read and
                // the label text is left untouched.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.isSelected();
                }
                // A missing view model or a missing type gives a null label for the text view.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.type
                        viewModelType = viewModel.getType();
                    }

                    // read viewModel.type.label
                    viewModelTypeLabel = ((viewModelType) != (null)) ? viewModelType.getLabel() : null;
                }
        }
        // Listeners are set once; they read mViewModel at click time, so a later view model
        // receives clicks without resetting them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback28);
            this.mboundView1.setOnClickListener(mCallback29);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null view model leaves the button unchecked.
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelSelected);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelTypeLabel);
        }
    }

    // Both the row and its radio button select the item
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        SortItemViewModel viewModel = mViewModel;


        // Source ids other than 1 and 2 fall through with no effect, and a click while there is no
        // view model is ignored.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectItem();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectItem();
                }
                break;
            }
        }
    }

    public static SortTypeListItemViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/eaf_sort_type_list_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SortTypeListItemViewBinding(bindingComponent, view);
    }
}
