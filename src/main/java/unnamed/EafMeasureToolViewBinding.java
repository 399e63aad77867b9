/*
 * Keeps a measure tool panel and a MeasureToolViewModel in sync in both directions; the panel has
 * two radio buttons for distance or area, a units spinner and a measurement text. Going forward,
 * view model property callbacks set bits in mDirtyFlags, and executeBindings pushes the checked
 * states, the spinner adapter and position, and the text into the views. Going back, three
 * InverseBindingListener fields copy a user's radio or spinner change into the matching view model
 * setter. These listeners are attached on the first full pass. The radio group is exposed as a
 * field but not bound.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.workforce.R;

public class EafMeasureToolViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the radio group's resource id to binding index 5, so mapBindings finds that view by
        // id; the other five are found by binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eaf_measure_tool_type_radiogroup, 5);
    }

    public final RadioButton eafMeasureToolMeasureAreaRadiobutton;

    public final RadioButton eafMeasureToolMeasureDistanceRadiobutton;

    public final TextView eafMeasureToolMeasurementTextview;

    public final RadioGroup eafMeasureToolTypeRadiogroup;

    public final Spinner eafMeasureToolUnitsSpinner;

    private final LinearLayout mboundView0;

    private MeasureToolViewModel mViewModel;


    /**
     * Runs after the user changes the area button's checked state. It reads the state from the
     * button itself and writes it to whichever view model is bound at that moment.
     */
    private InverseBindingListener eafMeasureToolMeasureAreaRadiobuttonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.areaChecked

            boolean areaCheckedGet = eafMeasureToolMeasureAreaRadiobutton.isChecked();
            MeasureToolViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model bound, the user's change stays only in the view.
            if (viewModelJavaLangObjectNull) {




                viewModel.setAreaChecked(((areaCheckedGet)));
            }
        }
    };
    /**
     * Same pattern as the area listener, writing the distance button's state to setLinearChecked.
     */
    private InverseBindingListener eafMeasureToolMeasureDistanceRadiobuttonandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.linearChecked

            boolean linearCheckedGet = eafMeasureToolMeasureDistanceRadiobutton.isChecked();
            MeasureToolViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLinearChecked(((linearCheckedGet)));
            }
        }
    };
    /**
     * Reads the spinner's current position through SpinnerBindingAdapters and writes it to the
     * view model's selected item position.
     */
    private InverseBindingListener eafMeasureToolUnitsSpinnerselectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedItemPosition

            int selectedItemPositionGet = SpinnerBindingAdapters.getSelectedItemPosition(eafMeasureToolUnitsSpinner);
            MeasureToolViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSelectedItemPosition(((selectedItemPositionGet)));
            }
        }
    };
    /**
     * Bits: 0x1 new view model, 0x2 linear checked, 0x4 area checked, 0x8 measurement text, 0x10
     * selected item position, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;

    public EafMeasureToolViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observer slot, used as local field id 0 for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.eafMeasureToolMeasureAreaRadiobutton = (RadioButton) bindings[2];
        this.eafMeasureToolMeasureAreaRadiobutton.setTag(null);
        this.eafMeasureToolMeasureDistanceRadiobutton = (RadioButton) bindings[1];
        this.eafMeasureToolMeasureDistanceRadiobutton.setTag(null);
        this.eafMeasureToolMeasurementTextview = (TextView) bindings[3];
        this.eafMeasureToolMeasurementTextview.setTag(null);
        // Its tag is left in place because mapBindings found it by id, not by a binding tag.
        this.eafMeasureToolTypeRadiogroup = (RadioGroup) bindings[5];
        this.eafMeasureToolUnitsSpinner = (Spinner) bindings[4];
        this.eafMeasureToolUnitsSpinner.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x20, so one full pass binds every view and
            // installs the inverse listeners.
            mDirtyFlags = 0x20L;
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
                setViewModel((MeasureToolViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MeasureToolViewModel viewModel) {
        // Moves the observer slot to the new view model, so the old one's property changes stop
        // arriving.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every value mask, so a new view model refreshes all four values and
            // rebuilds the spinner adapter, but the listeners are not reinstalled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((MeasureToolViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each property id sets one bit; false means the property is not used by this layout.
     */
    private boolean onViewModelFieldChange(MeasureToolViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 86: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 117: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 94: {
                synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the lock, so a change made during this pass
            // queues another pass.
            mDirtyFlags = 0;
        }
        int viewModelSelectedItemPosition = 0;
        boolean viewModelAreaChecked = false;
        String viewModelMeasurementText = null;
        boolean viewModelLinearChecked = false;
        MeasureToolViewModel viewModel = mViewModel;

        // Example: the user picks a spinner row, and the inverse listener calls
        // setSelectedItemPosition. If the view model then notifies property 117, bit 0x10 passes
        // only 0x31, so only the position is pushed back and the adapter is not rebuilt.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                    // A null view model leaves position 0, both buttons unchecked and the text
                    // null, and these defaults are still pushed to the views below.
                    if (viewModel != null) {
                        // read viewModel.selectedItemPosition
                        viewModelSelectedItemPosition = viewModel.getSelectedItemPosition();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.areaChecked
                        viewModelAreaChecked = viewModel.isAreaChecked();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.measurementText
                        viewModelMeasurementText = viewModel.getMeasurementText();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.linearChecked
                        viewModelLinearChecked = viewModel.isLinearChecked();
                    }
            }

        }
        if ((dirtyFlags & 0x25L) != 0) {


            CompoundButtonBindingAdapter.setChecked(this.eafMeasureToolMeasureAreaRadiobutton, viewModelAreaChecked);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Installed only on a full refresh. The listeners read mViewModel when they run, so a
            // later view model swap needs no reinstall. The null argument adds no extra
            // checked-change listener.
            CompoundButtonBindingAdapter.setListeners(this.eafMeasureToolMeasureAreaRadiobutton, (CompoundButton.OnCheckedChangeListener)null, eafMeasureToolMeasureAreaRadiobuttonandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.eafMeasureToolMeasureDistanceRadiobutton, (CompoundButton.OnCheckedChangeListener)null, eafMeasureToolMeasureDistanceRadiobuttonandroidCheckedAttrChanged);
            SpinnerBindingAdapters.bindSelectionListener(this.eafMeasureToolUnitsSpinner, eafMeasureToolUnitsSpinnerselectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.eafMeasureToolMeasureDistanceRadiobutton, viewModelLinearChecked);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.eafMeasureToolMeasurementTextview, viewModelMeasurementText);
        }
        // 0x21 omits the property bits, so the unit adapter is rebuilt only for a new view model
        // or a full refresh.
        if ((dirtyFlags & 0x21L) != 0) {

            SpinnerBindingAdapters.bindMeasureUnitAdapter(this.eafMeasureToolUnitsSpinner, viewModel);
        }
        // Placed after the adapter call, so in a pass that does both, the position is applied to
        // the adapter just bound.
        if ((dirtyFlags & 0x31L) != 0) {

            SpinnerBindingAdapters.setSelectedItemPosition(this.eafMeasureToolUnitsSpinner, viewModelSelectedItemPosition);
        }
    }

    public static EafMeasureToolViewBinding bindView(View view, DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Accepts only a root tagged with this layout's tag string; anything else throws a
        // RuntimeException.
        if (!"layout/eaf_measure_tool_view_model_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new EafMeasureToolViewBinding(bindingComponent, view);
    }
}
