/*
 * Binds the markup element detail layout to a MarkupDetailViewModel. The element's notes feed both
 * a read-only placeholder and an editable text field, and edits flow back into the element through
 * an inverse listener. The view model's editable flag decides which of the two is shown, along
 * with the divider, collapsible section, label list and add button. Change callbacks from two
 * observed slots (0 for the markup element, 1 for the view model) set bits in mDirtyFlags. A later
 * executeBindings pass reads those bits and refreshes only the views tied to them.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.views.CollapsibleView;
import com.esri.workforce.R;

import java.util.List;

/**
 * The Listener interface receives clicks from the add button's OnClickListener in
 * _internalCallbackOnClick.
 */
public class MarkupElementDetailContentBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both are null, so mapBindings is given no included layouts and no extra id lookups.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private MarkupDetailViewModel mViewModel;
    // Inverse Binding Event Handlers
    private InverseBindingListener labelTextChangedListener = new InverseBindingListener() {
        // Runs on every text change because executeBindings installs it as the edit text's text
        // watcher. It copies the typed text into the current element's notes and skips the write
        // when the view model or its element is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.markupElement.notes
            //         is viewModel.markupElement.setNotes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(labelEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MarkupDetailViewModel viewModel = mViewModel;
            // viewModel.markupElement != null
            boolean viewModelMarkupElementJavaLangObjectNull = false;
            // viewModel.markupElement
            MarkupElement viewModelMarkupElement = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMarkupElement = viewModel.getMarkupElement();

                viewModelMarkupElementJavaLangObjectNull = (viewModelMarkupElement) != (null);
                if (viewModelMarkupElementJavaLangObjectNull) {




                    viewModelMarkupElement.setNotes(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x10. The
     * bits are: 0x1 element and notes, 0x2 view model reference, 0x4 editable, 0x8 labels, 0x10
     * full initial bind.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout layoutRoot;
    private final View dividerView;
    private final CollapsibleView collapsibleView;
    private final RecyclerView recyclerView;
    private final Button addButton;
    private final TextView placeholderText;
    private final EditText labelEditText;
    private final View.OnClickListener addClickListener;

    public MarkupElementDetailContentBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed slots used by updateRegistration: slot 0 for the
        // element, slot 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutRoot = ((LinearLayout) bindings[0]);
        // Clears the layout tags that mapBindings used to locate the views.
        this.layoutRoot.setTag(null);
        this.dividerView = ((View) bindings[1]);
        this.dividerView.setTag(null);
        this.collapsibleView = ((CollapsibleView) bindings[2]);
        this.collapsibleView.setTag(null);
        this.recyclerView = ((RecyclerView) bindings[3]);
        this.recyclerView.setTag(null);
        this.addButton = ((Button) bindings[4]);
        this.addButton.setTag(null);
        this.placeholderText = ((TextView) bindings[5]);
        this.placeholderText.setTag(null);
        this.labelEditText = ((EditText) bindings[6]);
        this.labelEditText.setTag(null);
        setRootTag(root);
        // listeners
        this.addClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Every mask tested in executeBindings includes 0x10, so this one bit makes the
                // next pass refresh every view. It also installs the listeners and the tint that
                // are set only on this bit.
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
            // 143 is the id for viewModel. Any other id returns false, so the caller learns the
            // variable is not used here.
            case 143 : // viewModel
                setViewModel((MarkupDetailViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MarkupDetailViewModel ViewModel) {
        // Moves slot 1's observer to the new model so its property changes reach
        // onViewModelChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 appears in the masks 0x13, 0x16, 0x1a and 0x12, so a new model refreshes the
            // notes, visibilities, label adapter and layout manager.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDetailChange((MarkupElement) object, fieldId);
            case 1 :
                return onViewModelChange((MarkupDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means all properties changed. Any such change on the element marks 0x1 so the
     * notes are read again.
     */
    private boolean onDetailChange(MarkupElement Detail, int fieldId) {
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
    // maps view model property ids to the dirty bits read in executeBindings
    private boolean onViewModelChange(MarkupDetailViewModel ViewModel, int fieldId) {
        // Each property id sets the bit whose block re-reads that property. For example, 49 sets
        // 0x4, which is in mask 0x16, so only editable and the six visibilities are redone. 79
        // sets 0x8 (labels), 93 sets 0x1 (element and notes), and 0 sets 0x2 (everything tied to
        // the model).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 49: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 79: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 93: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives
        // during the pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModelLabels
        List<MarkupLabelViewModel> viewModelLabels = null;
        // viewModelEditable
        boolean viewModelEditable = false;
        // !viewModelEditable
        boolean viewModelNotEditable = false;
        // viewModel
        MarkupDetailViewModel ViewModel = mViewModel;
        // viewModelMarkupElement
        MarkupElement ViewModelMarkupElement = null;
        // viewModelMarkupElement != null
        boolean ViewModelMarkupElementJavaLangObjectNull = false;
        // viewModelMarkupElementNotes
        java.lang.String ViewModelMarkupElementNotes = null;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;
        // viewModelMarkupElementNotes
        java.lang.String ViewModelMarkupElementNotes3 = null;



        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 covers element or notes changes, a new model and the initial bind.
            if (((dirtyFlags & 0x13L) != 0)) {



                if (ViewModel != null) {
                    // read viewModel.markupElement
                    ViewModelMarkupElement = ViewModel.getMarkupElement();
                }
                // Re-points slot 0 at the current element, or at null when there is no model, so
                // notes changes on the element route to onDetailChange.
                updateRegistration(0, ViewModelMarkupElement);

                    ViewModelMarkupElementJavaLangObjectNull = (ViewModelMarkupElement) != (null);
                if (ViewModelMarkupElementJavaLangObjectNull) {


                    // read viewModel.markupElement.notes
                    ViewModelMarkupElementNotes = ViewModelMarkupElement.getNotes();
                    // Stays null when there is no element, so both text views are then given null
                    // text.
                    ViewModelMarkupElementNotes3 = ViewModelMarkupElementNotes;
                }
            }
            if (((dirtyFlags & 0x16L) != 0)) {

                if (ViewModel != null) {
                    // read viewModel.editable
                    viewModelEditable = ViewModel.isEditable();
                }
                // The placeholder uses the inverse flag. For example, editable false shows the
                // placeholder and hides the other five views.
                viewModelNotEditable = !viewModelEditable;
            }
            if (((dirtyFlags & 0x1aL) != 0)) {



                    // read viewModel != null
                    ViewModelJavaLangObjectNull = (ViewModel) != (null);
                // With no model, the adapter below is given a null label list.
                if (ViewModelJavaLangObjectNull) {


                    // read viewModel.labels
                    viewModelLabels = ViewModel.getLabels();
                }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.dividerView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelEditable));
            this.collapsibleView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelEditable));
            this.recyclerView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelEditable));
            this.addButton.setVisibility(VisibilityConverters.visibleIfTrue(viewModelEditable));
            this.placeholderText.setVisibility(VisibilityConverters.visibleIfTrue(viewModelNotEditable));
            this.labelEditText.setVisibility(VisibilityConverters.visibleIfTrue(viewModelEditable));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.recyclerView, viewModelLabels);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The layout manager depends only on the model reference, so it is reset on a new
            // model or a full bind, not on editable or label changes.
            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.recyclerView, ViewModel);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // These three calls run only on the full-bind bit, so the listener, tint and text
            // watcher are installed once per invalidateAll.
            this.addButton.setOnClickListener(addClickListener);
            TextViewBindings.setStartDrawableTint(this.addButton, getDrawableFromResource(addButton, R.drawable.eaf_add_white_24dp), getColorFromResource(addButton, R.color.eaf_primary));
            // Installing labelTextChangedListener as the watcher's inverse listener makes the edit
            // text write back into the element's notes.
            TextViewBindingAdapter.setTextWatcher(this.labelEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, labelTextChangedListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Both views get the same notes; the editable visibilities decide which one the user
            // sees.
            TextViewBindingAdapter.setText(this.placeholderText, ViewModelMarkupElementNotes3);
            TextViewBindingAdapter.setText(this.labelEditText, ViewModelMarkupElementNotes3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        MarkupDetailViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;



        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {


            // The add button asks the model for a new label. The click does nothing while no model
            // is set.
            ViewModel.fireNewLabel();
        }
    }

    public static MarkupElementDetailContentBinding bind(View view, DataBindingComponent component) {
        // check the tag value
        if (!"layout/eaf_markup_element_detail_content_view_model_0".equals(view.getTag())) {
            // Rejects a root view whose tag does not name the detail layout, so this binding never
            // wraps a different layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MarkupElementDetailContentBinding(component, view);
    }

}
