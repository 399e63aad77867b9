/*
 * Binds an AssignmentDetailContentViewModel to the assignment detail layout: the attachments and
 * notes-command child models are turned into views inside two FrameLayouts, and the notes text
 * sets the visibility and text of the notes views. Model and child-model change events set bits in
 * a shared dirty mask, and executeBindings later consumes that mask and updates only the views
 * whose bits are set. The view model and both child models are observed as local fields 0 to 2,
 * and each child is re-registered whenever it is read again from the view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.views.ClickAndLinkableTextView;
import com.esri.workforce.R;
import com.esri.workforce.views.AssignmentDescriptionView;
import com.esri.workforce.views.AssignmentDetailContentView;

public class AssignmentDetailContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids to slots in the bindings array; slots 0 to 3 are the tagged bound views and
     * are absent here, and slots 4 to 15 are found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.assignment_detail_location_title_text_view, 4);
        sViewsWithIds.put(R.id.assignment_detail_location_text_view, 5);
        sViewsWithIds.put(R.id.description_title, 6);
        sViewsWithIds.put(R.id.description_update_textView, 7);
        sViewsWithIds.put(R.id.dispatcher_and_description_view, 8);
        sViewsWithIds.put(R.id.description_dispatcher_separator, 9);
        sViewsWithIds.put(R.id.dispatcher_name_textView, 10);
        sViewsWithIds.put(R.id.dispatcher_work_order_separator, 11);
        sViewsWithIds.put(R.id.assignment_detail_work_order_id, 12);
        sViewsWithIds.put(R.id.work_order_attachments_separator, 13);
        sViewsWithIds.put(R.id.assignment_detail_note_linerLayout, 14);
        sViewsWithIds.put(R.id.assignment_detail_notes_title_textView, 15);
    }
    // views
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView locationTitleText;
    @NonNull
    public final LinearLayout notesContainer;
    @NonNull
    public final TextView notesTitleText;
    @NonNull
    public final TextView workOrderIdText;
    @NonNull
    public final View descriptionSeparator;
    @NonNull
    public final TextView descriptionTitle;
    @NonNull
    public final TextView descriptionUpdateText;
    @NonNull
    public final AssignmentDescriptionView descriptionView;
    @NonNull
    public final TextView dispatcherNameText;
    @NonNull
    public final View dispatcherSeparator;
    @NonNull
    private final AssignmentDetailContentView contentView;
    @NonNull
    private final FrameLayout attachmentsContainer;
    @NonNull
    private final FrameLayout notesModelContainer;
    @NonNull
    private final ClickAndLinkableTextView notesText;
    @NonNull
    public final View attachmentsSeparator;
    // variables
    private AssignmentDetailContentViewModel viewModel;
    // dirty flag
    private long dirtyFlags = -1L;

    /**
     * The 3 passed to super is the count of observable local fields, which are registered under
     * ids 0, 1 and 2.
     */
    public AssignmentDetailContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, INCLUDES, sViewsWithIds);
        this.locationText = (TextView) bindings[5];
        this.locationTitleText = (TextView) bindings[4];
        this.notesContainer = (LinearLayout) bindings[14];
        this.notesTitleText = (TextView) bindings[15];
        this.workOrderIdText = (TextView) bindings[12];
        this.descriptionSeparator = (View) bindings[9];
        this.descriptionTitle = (TextView) bindings[6];
        this.descriptionUpdateText = (TextView) bindings[7];
        this.descriptionView = (AssignmentDescriptionView) bindings[8];
        this.dispatcherNameText = (TextView) bindings[10];
        this.dispatcherSeparator = (View) bindings[11];
        this.contentView = (AssignmentDetailContentView) bindings[0];
        // Clearing the tags removes the binding markers from the four bound views.
        this.contentView.setTag(null);
        this.attachmentsContainer = (FrameLayout) bindings[1];
        this.attachmentsContainer.setTag(null);
        this.notesModelContainer = (FrameLayout) bindings[2];
        this.notesModelContainer.setTag(null);
        this.notesText = (ClickAndLinkableTextView) bindings[3];
        this.notesText.setTag(null);
        this.attachmentsSeparator = (View) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x10, which every mask in executeBindings includes, so the
     * next pass recomputes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id other than 143, the view model id, so the caller knows
     * this layout lacks that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // view model variable id
            case 143:
                setViewModel((AssignmentDetailContentViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registering under id 2 drops the observer on the previous view model and observes the new
     * one, so its change events reach onViewModelChanged.
     */
    public void setViewModel(@Nullable AssignmentDetailContentViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    /**
     * localFieldId is the registration slot: 0 attachments, 1 notes command, 2 view model; any
     * other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAttachmentsChanged((AttachmentsViewModel) object, fieldId);
            case 1:
                return onNotesChanged((CommandViewModel) object, fieldId);
            case 2:
                return onViewModelChanged((AssignmentDetailContentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onAttachmentsChanged(AttachmentsViewModel attachments, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onNotesChanged(CommandViewModel notes, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field id 0 means every property changed and marks the whole model dirty (0x4); id 100, the
     * notes property, marks only the notes bit 0x8.
     */
    private boolean onViewModelChanged(AssignmentDetailContentViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            // notes property id
            case 100: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The mask is copied and cleared under the lock, so a change arriving mid-pass sets fresh bits
     * and is handled by the next rebind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelNotes = null;
        AttachmentsViewModel attachmentsViewModelModel = null;
        CommandViewModel viewModelNotesCommand = null;
        boolean notesNotEmpty = false;
        int notesModelContainerVisibility = 0;
        AssignmentDetailContentViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is full rebind, model replaced or attachments changed. For example, if only 0x1
            // is set, only the attachments container is rebuilt.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read viewModel.attachmentsViewModel
                    attachmentsViewModelModel = viewModel != null ? viewModel.getAttachmentsViewModel() : null;
                // Re-registering slot 0 moves the observer to whichever attachments model the view
                // model now returns, including none.
                updateRegistration(0, attachmentsViewModelModel);
            }
            // 0x1c is full rebind, model replaced or notes property changed; a notes change alone
            // (0x8) skips both child containers.
            if ((dirtyFlags & 0x1cL) != 0) {


                // read viewModel.notes
                viewModelNotes = viewModel != null ? viewModel.getNotes() : null;
                boolean notesEmpty = viewModelNotes != null ? viewModelNotes.isEmpty() : false;

                notesModelContainerVisibility = VisibilityConverters.goneIfBlank(viewModelNotes);
                notesNotEmpty = !notesEmpty;
            }
            // 0x16 covers the notes command: full rebind, model replaced or the command itself
            // changed.
            if ((dirtyFlags & 0x16L) != 0) {


                    // read viewModel.notesCommand
                    viewModelNotesCommand = viewModel != null ? viewModel.getNotesCommandViewModel() : null;
                updateRegistration(1, viewModelNotesCommand);
            }
        }
        // The view-updating blocks reuse the same masks, so each view is set only when its values
        // were read above.
        if ((dirtyFlags & 0x15L) != 0) {

            ViewAdapters.setCreateView(this.attachmentsContainer, attachmentsViewModelModel);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            ViewAdapters.setCreateView(this.notesModelContainer, viewModelNotesCommand);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.notesModelContainer.setVisibility(notesModelContainerVisibility);
            this.notesText.setVisibility(VisibilityConverters.visibleIfTrue(notesNotEmpty));
            TextViewBindingAdapter.setText(this.notesText, viewModelNotes);
        }
    }

    /**
     * Binding is accepted only when the root view carries the layout's generated tag; any other
     * tag throws instead of mapping the wrong views.
     */
    @NonNull
    public static AssignmentDetailContentBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/assignment_detail_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AssignmentDetailContentBinding(bindingComponent, view);
    }

}
