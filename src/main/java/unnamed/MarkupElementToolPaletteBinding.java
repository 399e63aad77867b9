/*
 * Binds a row of eight image buttons to a MarkupToolPaletteViewModel, where each button stands for
 * one Runnable on the model. A button's visibility comes from visibleIfNotNull on its Runnable,
 * and a click looks the Runnable up again and runs it if present. The pick-color button is also
 * tinted from the model's current color. One observed slot feeds eleven dirty bits, so a change to
 * one Runnable touches only its own button.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MarkupElementToolPaletteBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private MarkupToolPaletteViewModel mViewModel;
    /**
     * The bits are: 0x1 model reference, 0x2 delete, 0x4 arrowhead, 0x8 fill, 0x10 circle, 0x20
     * rectangle, 0x40 straight line, 0x80 revert, 0x100 pick color, 0x200 current color, 0x400
     * full initial bind.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout root;
    private final ImageButton deleteButton;
    private final ImageButton toggleArrowheadButton;
    private final ImageButton toggleFillButton;
    private final ImageButton convertToCircleButton;
    private final ImageButton convertToRectangleButton;
    private final ImageButton convertToStraightLineButton;
    private final ImageButton revertShapeButton;
    private final ImageButton pickColorButton;
    /**
     * The eight listeners are created once in the constructor and attached only on the full-bind
     * bit.
     */
    private final View.OnClickListener convertToCircleClickListener;
    private final View.OnClickListener convertToRectangleClickListener;
    private final View.OnClickListener pickColorClickListener;
    private final View.OnClickListener toggleArrowheadClickListener;
    private final View.OnClickListener convertToStraightLineClickListener;
    private final View.OnClickListener toggleFillClickListener;
    private final View.OnClickListener revertShapeClickListener;
    private final View.OnClickListener deleteClickListener;

    public MarkupElementToolPaletteBinding(DataBindingComponent bindingComponent, View root) {
        // A single observed slot, 0, for the view model.
        super(bindingComponent, root, 1);
        // Nine views: the root at index 0 and the eight buttons at 1 to 8, in the same order as
        // the click source ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.root = ((LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.deleteButton = ((ImageButton) bindings[1]);
        this.deleteButton.setTag(null);
        this.toggleArrowheadButton = ((ImageButton) bindings[2]);
        this.toggleArrowheadButton.setTag(null);
        this.toggleFillButton = ((ImageButton) bindings[3]);
        this.toggleFillButton.setTag(null);
        this.convertToCircleButton = ((ImageButton) bindings[4]);
        this.convertToCircleButton.setTag(null);
        this.convertToRectangleButton = ((ImageButton) bindings[5]);
        this.convertToRectangleButton.setTag(null);
        this.convertToStraightLineButton = ((ImageButton) bindings[6]);
        this.convertToStraightLineButton.setTag(null);
        this.revertShapeButton = ((ImageButton) bindings[7]);
        this.revertShapeButton.setTag(null);
        this.pickColorButton = ((ImageButton) bindings[8]);
        this.pickColorButton.setTag(null);
        setRootTag(root);
        // listeners
        this.convertToCircleClickListener = new OnClickListener(this, 4);
        this.convertToRectangleClickListener = new OnClickListener(this, 5);
        this.pickColorClickListener = new OnClickListener(this, 8);
        this.toggleArrowheadClickListener = new OnClickListener(this, 2);
        this.convertToStraightLineClickListener = new OnClickListener(this, 6);
        this.toggleFillClickListener = new OnClickListener(this, 3);
        this.revertShapeClickListener = new OnClickListener(this, 7);
        this.deleteClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x400 is part of every mask in executeBindings, so the first pass sets every
                // visibility, the tint and all listeners.
                mDirtyFlags = 0x400L;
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
            case 143 : // viewModel
                setViewModel((MarkupToolPaletteViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MarkupToolPaletteViewModel ViewModel) {
        // Moves slot 0's observer to the new model so its property changes reach
        // onViewModelChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is part of every property mask, so a new model refreshes all eight visibilities
            // and the tint.
            mDirtyFlags |= 0x1L;
        }
        // The binding is observable itself, so its listeners hear that viewModel (id 143) changed.
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists; any other slot id reports no change.
                return onViewModelChange((MarkupToolPaletteViewModel) object, fieldId);
        }
        return false;
    }
    // maps view model property ids to the dirty bits read in executeBindings
    private boolean onViewModelChange(MarkupToolPaletteViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 28: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 103: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 110: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 132: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 133: {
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
        // Snapshot-and-clear under the lock; bits set during the pass trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // visibleIfNotNull(viewModel.pickColorRunnable)
        int viewModelPickColorRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.toggleFillRunnable)
        int viewModelToggleFillRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.convertToRectangleRunnable)
        int viewModelConvertToRectangleRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.convertToCircleRunnable)
        int viewModelConvertToCircleRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.revertShapeRunnable)
        int viewModelRevertShapeRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.toggleArrowheadRunnable)
        int viewModelToggleArrowheadRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.convertToStraightLineRunnable)
        int viewModelConvertToStraightLineRunnableVisibility = 0;
        // visibleIfNotNull(viewModel.deleteRunnable)
        int viewModelDeleteRunnableVisibility = 0;
        // viewModel.currentColor
        MarkupColor viewModelCurrentColor = null;
        // viewModel
        MarkupToolPaletteViewModel ViewModel = mViewModel;



        // 0x7ff covers all eleven bits.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each block tests its own bit plus 0x1 and 0x400. For example, property 103 sets
            // 0x100, which matches only 0x501, so only the pick-color visibility is recomputed.
            if (((dirtyFlags & 0x501L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.pickColorRunnable : null)
                    viewModelPickColorRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getPickColorRunnable()) : (null));
            }
            if (((dirtyFlags & 0x409L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.toggleFillRunnable : null)
                    viewModelToggleFillRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getToggleFillRunnable()) : (null));
            }
            if (((dirtyFlags & 0x421L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.convertToRectangleRunnable : null)
                    viewModelConvertToRectangleRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getConvertToRectangleRunnable()) : (null));
            }
            if (((dirtyFlags & 0x411L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.convertToCircleRunnable : null)
                    viewModelConvertToCircleRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getConvertToCircleRunnable()) : (null));
            }
            if (((dirtyFlags & 0x481L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.revertShapeRunnable : null)
                    viewModelRevertShapeRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getRevertShapeRunnable()) : (null));
            }
            if (((dirtyFlags & 0x405L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.toggleArrowheadRunnable : null)
                    viewModelToggleArrowheadRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getToggleArrowheadRunnable()) : (null));
            }
            if (((dirtyFlags & 0x441L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.convertToStraightLineRunnable : null)
                    viewModelConvertToStraightLineRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getConvertToStraightLineRunnable()) : (null));
            }
            if (((dirtyFlags & 0x403L) != 0)) {
                    // read visibleIfNotNull(viewModel != null ? viewModel.deleteRunnable : null)
                    viewModelDeleteRunnableVisibility = VisibilityConverters.visibleIfNotNull((ViewModel != null) ? (ViewModel.getDeleteRunnable()) : (null));
            }
            // With no model the color stays null, and bindMarkupTint receives null.
            if (((dirtyFlags & 0x601L) != 0) && ViewModel != null) {
                    // read viewModel.currentColor
                    viewModelCurrentColor = ViewModel.getCurrentColor();
            }
        }
        // Example: property 30 sets 0x2, and 0x2 & 0x403 is nonzero, so the delete button's
        // visibility is updated and no other button's is.
        if ((dirtyFlags & 0x403L) != 0) {

            this.deleteButton.setVisibility(viewModelDeleteRunnableVisibility);
        }
        // Listeners are attached only on the full-bind bit; data changes never re-attach them.
        if ((dirtyFlags & 0x400L) != 0) {

            this.deleteButton.setOnClickListener(deleteClickListener);
            this.toggleArrowheadButton.setOnClickListener(toggleArrowheadClickListener);
            this.toggleFillButton.setOnClickListener(toggleFillClickListener);
            this.convertToCircleButton.setOnClickListener(convertToCircleClickListener);
            this.convertToRectangleButton.setOnClickListener(convertToRectangleClickListener);
            this.convertToStraightLineButton.setOnClickListener(convertToStraightLineClickListener);
            this.revertShapeButton.setOnClickListener(revertShapeClickListener);
            this.pickColorButton.setOnClickListener(pickColorClickListener);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.toggleArrowheadButton.setVisibility(viewModelToggleArrowheadRunnableVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            this.toggleFillButton.setVisibility(viewModelToggleFillRunnableVisibility);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            this.convertToCircleButton.setVisibility(viewModelConvertToCircleRunnableVisibility);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.convertToRectangleButton.setVisibility(viewModelConvertToRectangleRunnableVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.convertToStraightLineButton.setVisibility(viewModelConvertToStraightLineRunnableVisibility);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            this.revertShapeButton.setVisibility(viewModelRevertShapeRunnableVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.pickColorButton.setVisibility(viewModelPickColorRunnableVisibility);
        }
        // The tint follows the current-color bit 0x200, the model bit and the full-bind bit,
        // separate from the pick-color visibility.
        if ((dirtyFlags & 0x601L) != 0) {

            MarkupBindings.bindMarkupTint(this.pickColorButton, viewModelCurrentColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

        // sourceId is the id given to each OnClickListener in the constructor. An id with no case
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModelDeleteRunnable != null
                boolean viewModelDeleteRunnableJavaLangObjectNull = false;
                // viewModel.deleteRunnable
                java.lang.Runnable viewModelDeleteRunnable = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // The Runnable is read at click time, not taken from the last bind, so it
                    // matches the model even when a rebind is still pending.
                    viewModelDeleteRunnable = ViewModel.getDeleteRunnable();

                    viewModelDeleteRunnableJavaLangObjectNull = (viewModelDeleteRunnable) != (null);
                    if (viewModelDeleteRunnableJavaLangObjectNull) {



                        // Runs only when both the model and its delete Runnable are non-null;
                        // otherwise the click is ignored.
                        viewModelDeleteRunnable.run();
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModelToggleArrowheadRunnable != null
                boolean viewModelToggleArrowheadRunnableJavaLangObjectNull = false;
                // viewModel.toggleArrowheadRunnable
                java.lang.Runnable viewModelToggleArrowheadRunnable = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Same lookup-then-run pattern as delete, using the arrowhead Runnable.
                    viewModelToggleArrowheadRunnable = ViewModel.getToggleArrowheadRunnable();

                    viewModelToggleArrowheadRunnableJavaLangObjectNull = (viewModelToggleArrowheadRunnable) != (null);
                    if (viewModelToggleArrowheadRunnableJavaLangObjectNull) {



                        viewModelToggleArrowheadRunnable.run();
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModelToggleFillRunnable != null
                boolean viewModelToggleFillRunnableJavaLangObjectNull = false;
                // viewModel.toggleFillRunnable
                java.lang.Runnable viewModelToggleFillRunnable = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Fill Runnable, looked up when the click happens.
                    viewModelToggleFillRunnable = ViewModel.getToggleFillRunnable();

                    viewModelToggleFillRunnableJavaLangObjectNull = (viewModelToggleFillRunnable) != (null);
                    if (viewModelToggleFillRunnableJavaLangObjectNull) {



                        viewModelToggleFillRunnable.run();
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel.convertToCircleRunnable
                java.lang.Runnable viewModelConvertToCircleRunnable = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModelConvertToCircleRunnable != null
                boolean viewModelConvertToCircleRunnableJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Circle conversion Runnable, fetched fresh on each click.
                    viewModelConvertToCircleRunnable = ViewModel.getConvertToCircleRunnable();

                    viewModelConvertToCircleRunnableJavaLangObjectNull = (viewModelConvertToCircleRunnable) != (null);
                    if (viewModelConvertToCircleRunnableJavaLangObjectNull) {



                        viewModelConvertToCircleRunnable.run();
                    }
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.convertToRectangleRunnable
                java.lang.Runnable viewModelConvertToRectangleRunnable = null;
                // viewModelConvertToRectangleRunnable != null
                boolean viewModelConvertToRectangleRunnableJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Rectangle conversion Runnable, fetched fresh on each click.
                    viewModelConvertToRectangleRunnable = ViewModel.getConvertToRectangleRunnable();

                    viewModelConvertToRectangleRunnableJavaLangObjectNull = (viewModelConvertToRectangleRunnable) != (null);
                    if (viewModelConvertToRectangleRunnableJavaLangObjectNull) {



                        viewModelConvertToRectangleRunnable.run();
                    }
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModelConvertToStraightLineRunnable != null
                boolean viewModelConvertToStraightLineRunnableJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.convertToStraightLineRunnable
                java.lang.Runnable viewModelConvertToStraightLineRunnable = null;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Straight-line conversion Runnable, fetched fresh on each click.
                    viewModelConvertToStraightLineRunnable = ViewModel.getConvertToStraightLineRunnable();

                    viewModelConvertToStraightLineRunnableJavaLangObjectNull = (viewModelConvertToStraightLineRunnable) != (null);
                    if (viewModelConvertToStraightLineRunnableJavaLangObjectNull) {



                        viewModelConvertToStraightLineRunnable.run();
                    }
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.revertShapeRunnable
                java.lang.Runnable viewModelRevertShapeRunnable = null;
                // viewModelRevertShapeRunnable != null
                boolean viewModelRevertShapeRunnableJavaLangObjectNull = false;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Revert Runnable, fetched fresh on each click.
                    viewModelRevertShapeRunnable = ViewModel.getRevertShapeRunnable();

                    viewModelRevertShapeRunnableJavaLangObjectNull = (viewModelRevertShapeRunnable) != (null);
                    if (viewModelRevertShapeRunnableJavaLangObjectNull) {



                        viewModelRevertShapeRunnable.run();
                    }
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModelPickColorRunnable != null
                boolean viewModelPickColorRunnableJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.pickColorRunnable
                java.lang.Runnable viewModelPickColorRunnable = null;
                // viewModel
                MarkupToolPaletteViewModel ViewModel = mViewModel;



                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Pick-color Runnable, fetched fresh on each click.
                    viewModelPickColorRunnable = ViewModel.getPickColorRunnable();

                    viewModelPickColorRunnableJavaLangObjectNull = (viewModelPickColorRunnable) != (null);
                    if (viewModelPickColorRunnableJavaLangObjectNull) {



                        // Skipped when the model or Runnable is null, though the button is
                        // normally hidden then because its visibility uses the same Runnable.
                        viewModelPickColorRunnable.run();
                    }
                }
                break;
            }
        }
    }

    public static MarkupElementToolPaletteBinding bind(View view, DataBindingComponent component) {
        // check the tag value
        if (!"layout/eaf_markup_element_tool_palette_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MarkupElementToolPaletteBinding(component, view);
    }

}
