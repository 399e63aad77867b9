/*
 * Binds a two-frame summary layout to a MarkupSummaryViewModel. The model's element summary model
 * and tool palette model are each passed to ViewAdapters.setCreateView, which fills one frame
 * each. The child frame's visibility follows whether a tool palette model exists. Three observed
 * slots (0 frame model, 1 tool palette model, 2 view model) feed dirty bits that executeBindings
 * consumes.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MarkupElementSummaryViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private MarkupSummaryViewModel mViewModel;
    /**
     * The bits are: 0x1 frame model, 0x2 tool palette model, 0x4 view model reference, 0x8 full
     * initial bind.
     */
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout eafMarkupElementSummaryViewContentFrame;
    private final LinearLayout root;
    private final FrameLayout childFrame;

    public MarkupElementSummaryViewBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed slots, matching the updateRegistration calls for ids 0, 1 and 2.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Index 1 is the public content frame, 0 is the root and 2 is the child frame, following
        // the layout's tag order.
        this.eafMarkupElementSummaryViewContentFrame = ((FrameLayout) bindings[1]);
        this.eafMarkupElementSummaryViewContentFrame.setTag(null);
        this.root = ((LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.childFrame = ((FrameLayout) bindings[2]);
        this.childFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 lies in both masks 0xd and 0xe, so both frames are rebuilt.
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
            case 143 : // viewModel
                setViewModel((MarkupSummaryViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MarkupSummaryViewModel ViewModel) {
        // Slot 2 observes the view model. Slots 0 and 1 are re-pointed during executeBindings at
        // whatever sub-models it returns.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xe, so replacing the model refreshes both frames.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFrameModelChange((ElementSummaryViewModel) object, fieldId);
            case 1 :
                return onChildModelChange((MarkupToolPaletteViewModel) object, fieldId);
            case 2 :
                return onViewModelChange((MarkupSummaryViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A change to any property of the element summary model re-runs setCreateView on the content
     * frame.
     */
    private boolean onFrameModelChange(ElementSummaryViewModel FrameModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A change to any property of the tool palette model refreshes the child frame's visibility
     * and content.
     */
    private boolean onChildModelChange(MarkupToolPaletteViewModel ChildModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    // maps view model property ids to the dirty bits read in executeBindings
    private boolean onViewModelChange(MarkupSummaryViewModel ViewModel, int fieldId) {
        // 51 sets 0x1 (frame model), 134 sets 0x2 (tool palette model), and 0 sets 0x4 (both).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 51: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 134: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock, so changes arriving mid-pass schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModelFrameModel
        ElementSummaryViewModel viewModelFrameModel = null;
        // childModelVisibility
        int childModelVisibility = 0;
        // viewModelChildModel
        MarkupToolPaletteViewModel viewModelChildModel = null;
        // viewModel
        MarkupSummaryViewModel ViewModel = mViewModel;



        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xdL) != 0)) {



                if (ViewModel != null) {
                    // read viewModel.elementSummaryViewModel
                    viewModelFrameModel = ViewModel.getElementSummaryViewModel();
                }
                // Observes the current frame model, or null when there is no view model.
                updateRegistration(0, viewModelFrameModel);
            }
            if (((dirtyFlags & 0xeL) != 0)) {



                if (ViewModel != null) {
                    // read viewModel.toolPaletteViewModel
                    viewModelChildModel = ViewModel.getToolPaletteViewModel();
                }
                updateRegistration(1, viewModelChildModel);
                    // Visibility depends only on whether a tool palette model exists; with no view
                    // model, null is passed.
                    childModelVisibility = VisibilityConverters.visibleIfNotNull(viewModelChildModel);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ViewAdapters.setCreateView(this.eafMarkupElementSummaryViewContentFrame, viewModelFrameModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Visibility is applied before setCreateView fills the frame, each time the child
            // model changes.
            this.childFrame.setVisibility(childModelVisibility);
            ViewAdapters.setCreateView(this.childFrame, viewModelChildModel);
        }
    }

    public static MarkupElementSummaryViewBinding bind(View view, DataBindingComponent component) {
        // check the tag value
        if (!"layout/eaf_markup_element_summary_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MarkupElementSummaryViewBinding(component, view);
    }

}
