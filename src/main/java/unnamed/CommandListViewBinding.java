/*
 * Binds a CommandListViewModel to a title TextView and a RecyclerView of its commands. It observes
 * two slots: slot 1 holds the view model, set in setViewModel, and slot 0 holds the model's
 * ObservableList of commands, registered during executeBindings. Changes set bits in dirtyFlags
 * (0x1 list contents, 0x2 model replaced, 0x4 field 131, 0x8 full invalidation), and
 * executeBindings updates only the views whose masks they match.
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

public class CommandListViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final TextView titleView;

    private final RecyclerView commandList;

    private long dirtyFlags = -1L;

    private CommandListViewModel viewModel;

    public CommandListViewBinding(final DataBindingComponent bindingComponent,
                                  final View root) {
        // 2 is the number of observable slots, one for the model and one for its command list.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);

        this.commandList = (RecyclerView) bindings[2];
        this.commandList.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
                setViewModel((CommandListViewModel) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setViewModel(final CommandListViewModel viewModel) {
        // The model goes in slot 1 because slot 0 is kept for the commands list.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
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
                result = onListChange((ObservableList<CommandViewModel>) object, fieldId);
                break;
            case 1:
                result = onViewModelChange((CommandListViewModel) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onListChange(final ObservableList<CommandViewModel> list,
                                 final int fieldId) {
        boolean result;
        // Field id 0 sets 0x1; any other id returns false and causes no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onViewModelChange(final CommandListViewModel viewModel,
                                      final int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                result = true;
                break;
            case 131:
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
        // Copying and clearing under the lock lets changes arriving during the pass set new bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean contains_dirtyFlags = (dirtyFlags & 0xfL) != 0L;
        int visibleIfBlankViewModelTitle = 0;
        String title = null;
        ObservableList<CommandViewModel> commands = null;
        // Read outside the dirty check because the layout-manager step below also needs it.
        final CommandListViewModel current_viewModel = viewModel;
        if (contains_dirtyFlags) {
            final boolean data_dirtyFlags = (dirtyFlags & 0xeL) != 0L;
            // Example: a change inside the commands list sets only 0x1; it passes 0xb, so the list
            // is reread and the adapter reset, but fails 0xe and 0xa, so the title and layout
            // manager are untouched.
            final boolean list_dirtyFlags = (dirtyFlags & 0xbL) != 0L;

            if (data_dirtyFlags) {
                if (current_viewModel != null) {
                    title = current_viewModel.getTitle();
                }
                // Computed even when no model is set, from a null title in that case.
                visibleIfBlankViewModelTitle = VisibilityConverters.goneIfBlank(title);
            }
            if (list_dirtyFlags) {
                if (current_viewModel != null) {
                    commands = current_viewModel.getCommands();
                }
                // Moves slot 0 to the current list so its later changes arrive as index 0; a null
                // list leaves slot 0 unobserved.
                updateRegistration(0, commands);
            }
        }

        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
            titleView.setVisibility(visibleIfBlankViewModelTitle);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.commandList, commands);
        }
        // 0xa omits 0x1 and 0x4, so the layout manager is set only when the model is replaced or
        // everything is invalidated.
        if ((dirtyFlags & 0xaL) != 0L) {
            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.commandList, current_viewModel);
        }
    }

    public static CommandListViewBinding bindView(final View view,
                                                  final DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, is rejected with a RuntimeException naming the tag
        // found.
        if (!"layout/eaf_command_list_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new CommandListViewBinding(bindingComponent, view);
    }
}
