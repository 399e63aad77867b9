/*
 * Binds a screen with a toolbar container and a secondary container, both filled from a
 * ContentViewModel. Three observables are watched: the content view model in slot 2, and in slots
 * 0 and 1 the toolbar and secondary objects it returns. Slots 0 and 1 are re-registered on each
 * rebind, so observation follows whatever objects the content view model currently returns.
 * Changes set bits in mDirtyFlags, and executeBindings rebuilds only the container whose bits are
 * set by passing its object to ViewAdapters.setCreateView.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ContentViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final FrameLayout toolbarContainer;
    private final FrameLayout secondaryContainer;
    private ContentViewModel mViewModel;
    /**
     * Bits: 1 for the toolbar (its own change or content field 135); 2 for the secondary panel
     * (its own change or content field 21); 4 for a new or wholly changed content view model; 8
     * for a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ContentViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed slots, matching the local field ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.toolbarContainer = (FrameLayout) bindings[1];
        this.toolbarContainer.setTag((Object) null);
        this.secondaryContainer = (FrameLayout) bindings[2];
        this.secondaryContainer.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                this.setViewModel((ContentViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ContentViewModel ViewModel) {
        // Slot 2 holds the content view model; slots 0 and 1 are filled later, inside
        // executeBindings.
        this.updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onPanelFieldChange((ToolbarViewModel) object, fieldId);
                break;
            case 1:
                changed = this.onSecondaryPanelFieldChange((BaseViewModel) object, fieldId);
                break;
            case 2:
                changed = this.onContentFieldChange((ContentViewModel) object, fieldId);
                break;
            default:
                changed = false;
        }
        return changed;
    }

    /**
     * The toolbar and secondary panel react only to field 0; any other field id returns false
     * without marking anything.
     */
    private boolean onPanelFieldChange(ToolbarViewModel Panel, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    private boolean onSecondaryPanelFieldChange(BaseViewModel SecondaryPanel, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    private boolean onContentFieldChange(ContentViewModel Content, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                    break;
                }
            // Fields 21 and 135 set the secondary or toolbar bit directly, so only that one
            // container is rebuilt instead of both.
            case 21:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            case 135:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        BaseViewModel secondaryViewModel = null;
        // Stays 0 unless a toolbar bit is set, and it is used only under that same mask.
        int toolbarViewModelViewVisible = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ContentViewModel viewModel = this.mViewModel;

        ToolbarViewModel toolbarViewModel;
        // Mask 13 (8|4|1) covers the toolbar, 14 (8|4|2) the secondary panel, and 15 either one.
        // Example: content field 21 sets bit 2. 2 & 13 is zero and 2 & 14 is not, so only the
        // secondary object is fetched, re-registered and rebuilt.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    toolbarViewModel = viewModel.getToolbar();
                } else {
                    toolbarViewModel = null;
                }

                // Moves observation in slot 0 to the toolbar just read, so later changes on that
                // object set bit 1.
                this.updateRegistration(0, toolbarViewModel);
                toolbarViewModelViewVisible = VisibilityConverters.visibleIfNotNull(toolbarViewModel);
            } else {
                toolbarViewModel = null;
            }

            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    secondaryViewModel = viewModel.getContent();
                }

                this.updateRegistration(1, secondaryViewModel);
            }
        } else {
            toolbarViewModel = null;
        }

        if ((dirtyFlags & 13L) != 0L) {
            // Visibility is set from the same toolbar object that is passed to setCreateView, so
            // the two always match.
            this.toolbarContainer.setVisibility(toolbarViewModelViewVisible);
            ViewAdapters.setCreateView(this.toolbarContainer, toolbarViewModel);
        }

        if ((dirtyFlags & 14L) != 0L) {
            ViewAdapters.setCreateView(this.secondaryContainer, secondaryViewModel);
        }
    }

    public static ContentViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected with RuntimeException.
        if (!"layout/eaf_content_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ContentViewBinding(bindingComponent, view);
    }
}
