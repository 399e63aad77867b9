/*
 * Shows a CommandListViewModel as a title label above a RecyclerView of its commands. It observes
 * two slots: slot 1 holds the view model, and slot 0 holds its commands list. executeBindings
 * re-registers slot 0 each time it re-reads the list, so mutations of the current list arrive as
 * localFieldId 0. The dirty bits are 0x1 for a list change, 0x2 for a new or wholly changed view
 * model, 0x4 for the title property and 0x8 for a full invalidation.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AssignmentDetailsCommandListBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView label;
    private final RecyclerView commandList;
    private CommandListViewModel viewModel;
    private long dirtyFlags = -1;

    public AssignmentDetailsCommandListBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed-field slots: 0 for the commands list and 1 for the view model.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        this.commandList = (RecyclerView) bindings[2];
        this.commandList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, which every mask in executeBindings includes.
            dirtyFlags = 8;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case 143 :
            setViewModel((CommandListViewModel) variable);
        break;
        default :
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CommandListViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleListChange((ObservableList<CommandViewModel>) object, fieldId);
            case 1 :
                return handleViewModelChange((CommandListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any change to the list (field id 0) marks bit 0x1, which only the commands mask 0xb picks
     * up.
     */
    private boolean handleListChange(ObservableList<CommandViewModel> listOfCommandViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field id 0 maps to 0x2 and property 131 to 0x4. 0x4 falls only inside mask 0xe, so a title
     * change redraws the label alone.
     */
    private boolean handleViewModelChange(CommandListViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                        dirtyFlags |= 0x4;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelTitleViewGone = 0;
        java.lang.String viewModelTitle = null;
        android.databinding.ObservableList<CommandViewModel> viewModelCommands = null;
        CommandListViewModel viewModel = this.viewModel;

        // 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xe leaves out the list bit, so list mutations never re-read the title. A null view
            // model gives a null title, and goneIfBlank computes the label's visibility from it.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }

                viewModelTitleViewGone = VisibilityConverters.goneIfBlank(viewModelTitle);
            }
        }
        // 0xb leaves out the title bit. Example: a list mutation sets 0x1, which matches 0xb but
        // not 0xe, so the adapter is refreshed while the label is untouched.
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.commands
                    viewModelCommands = viewModel.getCommands();
                }
            // Keeps slot 0 on whichever list the view model currently returns, so later mutations
            // of that list trigger a rebind.
            updateRegistration(0, viewModelCommands);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.label, viewModelTitle);
            this.label.setVisibility(viewModelTitleViewGone);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.commandList, viewModelCommands);
        }
        // 0xa means a new view model or a full invalidation. The layout manager is therefore not
        // reset on list or title changes, and it receives the whole view model.
        if ((dirtyFlags & 0xaL) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.commandList, viewModel);
        }
    }

    public static AssignmentDetailsCommandListBinding bind(View view, DataBindingComponent bindingComponent) {
        // the root view has to carry the tag of this layout
        Object viewTag = view.getTag();
        if ("layout/assignment_details_command_list_view_model_0".equals(viewTag)) {
            return new AssignmentDetailsCommandListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
