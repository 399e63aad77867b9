/*
 * Keeps a toolbar layout (a container, a toolbar, a frame for child content and a progress bar) in
 * step with a MainToolbarViewModel. setViewModel and the change callbacks only OR bits into
 * mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of those bits, reads
 * from the view model only the values whose mask matches, and pushes them to the views through
 * binding adapters. The view model is observed in slot 2, its child content in slot 0 and its menu
 * item list in slot 1, and onFieldChange routes each notification back by that slot number.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.esri.workforce.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EafBrowseToolbarBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final Toolbar toolbar;
    private final FrameLayout toolbarContainer;
    private final MaterialProgressBar progressBar;
    private final LinearLayout container;
    // variables
    private MainToolbarViewModel mViewModel;

    /**
     * The 3 passed to super matches the three observer slots, 0 to 2, that updateRegistration uses
     * below. mapBindings collects the 4 views by index, and each view's tag is then cleared.
     */
    public EafBrowseToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarContainer = (FrameLayout) bindings[2];
        this.toolbarContainer.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[3];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first binding pass has all views
        // available and updates each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value instead of ORing into it; 0x400 is part of
                // every mask tested in executeBindings, so the next pass rewrites every view.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that every writer of mDirtyFlags holds.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 143 is accepted; any other id returns false, so a caller can tell the variable
        // does not belong to this layout.
        boolean variableSet = true;
        switch(variableId) {
            case 143 :
                setViewModel((MainToolbarViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MainToolbarViewModel ViewModel) {
        // Registers the new model in slot 2 before storing it, so later property changes on it
        // reach onFieldChange case 2. Bit 0x4 is in every read mask; for example 0x405 & 0x4 and
        // 0x604 & 0x4 are both non-zero, so a new model refreshes every view.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one given to updateRegistration: 0 is the child content, 1 the
        // menu item list and 2 the view model.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarState((BaseViewModel) object, fieldId);
            case 1 :
                return onChangeItems((ObservableList<MenuItemViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModel((MainToolbarViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 (the whole object changed) counts; it sets 0x1, which only the 0x405 mask
     * tests, so the frame's content is rebuilt through setCreateView. Any other id returns false
     * and schedules nothing.
     */
    private boolean onChangeToolbarState(BaseViewModel toolbarState, int fieldId) {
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
     * Field id 0 on the list sets 0x2, which only the 0x406 mask tests, so the next pass re-reads
     * the list and calls setMenuItems.
     */
    private boolean onChangeItems(ObservableList<MenuItemViewModel> items, int fieldId) {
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
    /**
     * Each property id sets one bit, and each bit appears in the mask of one view update. For
     * example, id 131 sets 0x10, which only 0x414 contains, so the next pass calls getTitle and
     * setTitle and nothing else. Id 0 sets 0x4, which every mask contains, so all views refresh.
     */
    private boolean onChangeViewModel(MainToolbarViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 14: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 95: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 98: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 99: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 114: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 122: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 144: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what gets bound when no view model is set: a null title, a hidden
        // toolbar (visibleIfTrue(false)), an invisible progress bar and the not-searching colours.
        boolean viewModelProgressIndicatorVisible = false;
        ObservableList<MenuItemViewModel> items = null;
        MainToolbarViewModel viewModel = mViewModel;
        boolean viewModelToolbarVisible = false;
        BaseViewModel toolbarContent = null;
        ToolbarConfigurer viewModelToolbarConfigurer = null;
        Runnable viewModelNavigationListener = null;
        int containerBackgroundColor = 0;
        int toolbarBackgroundColor = 0;
        boolean viewModelIsSearchInProgress = false;
        String viewModelToolbarTitle = null;
        int viewModelProgressBarVisible = 0;
        int viewModelNavigationIconId = 0;
        int statusBarColor = 0;

        // 0x7ff covers every bit from 0x1 to 0x400; when none is set, no getter on the view model
        // is called.
        if ((dirtyFlags & 0x7ffL) != 0) {


                if ((dirtyFlags & 0x405L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toolbarContent
                            toolbarContent = viewModel.getChildContent();
                        }
                        // Re-registers whatever getChildContent returns each time it is read, so
                        // if the view model starts returning a different object, that object
                        // becomes the one observed in slot 0.
                        updateRegistration(0, toolbarContent);
                }
                if ((dirtyFlags & 0x414L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toolbarTitle
                            viewModelToolbarTitle = viewModel.getTitle();
                        }
                }
                // The three colours all depend on the search flag, so they are recomputed together
                // under 0x40c. For example, when a search is active the status bar gets
                // eaf_calcite_gray and the container and toolbar get eaf_white; otherwise they get
                // eaf_primary_dark and eaf_toolbar_background.
                if ((dirtyFlags & 0x40cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isSearchInProgress
                            viewModelIsSearchInProgress = viewModel.getSearchActive();
                        }
                if((dirtyFlags & 0x40cL) != 0) {
                    if(viewModelIsSearchInProgress) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                        // read viewModel.isSearchInProgress ? @color/eaf_calcite_gray : @color/eaf_primary_dark
                        statusBarColor = viewModelIsSearchInProgress ? getColorFromResource(toolbar, R.color.eaf_calcite_gray) : getColorFromResource(toolbar, R.color.eaf_primary_dark);
                        // read viewModel.isSearchInProgress ? @color/eaf_white : @color/eaf_toolbar_background
                        containerBackgroundColor = viewModelIsSearchInProgress ? getColorFromResource(container, R.color.eaf_white) : getColorFromResource(container, R.color.eaf_toolbar_background);
                        // read viewModel.isSearchInProgress ? @color/eaf_white : @color/eaf_toolbar_background
                        toolbarBackgroundColor = viewModelIsSearchInProgress ? getColorFromResource(toolbar, R.color.eaf_white) : getColorFromResource(toolbar, R.color.eaf_toolbar_background);
                }
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so the views
                // around it do not move when it toggles.
                if ((dirtyFlags & 0x604L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.progressBarVisible
                            viewModelProgressIndicatorVisible = viewModel.getShowProgressBar();
                        }
                        // read viewModel.progressBarVisible ? View.VISIBLE : View.INVISIBLE
                        viewModelProgressBarVisible = ((viewModelProgressIndicatorVisible) ? (0x0) : (0x4));
                if((dirtyFlags & 0x604L) != 0) {
                    if(viewModelProgressIndicatorVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                }
                if ((dirtyFlags & 0x406L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.items
                            items = viewModel.getMenuItems();
                        }
                        // As with the child content, the list now returned is the one observed in
                        // slot 1, so adding or removing menu items reaches onChangeItems.
                        updateRegistration(1, items);
                }
                if ((dirtyFlags & 0x444L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.navigationIconId
                            viewModelNavigationIconId = viewModel.getNavigationIconId();
                        }
                }
                if ((dirtyFlags & 0x484L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.navigationListener
                            viewModelNavigationListener = viewModel.getNavigationRunnable();
                        }
                }
                if ((dirtyFlags & 0x424L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toolbarVisible
                            viewModelToolbarVisible = viewModel.isVisible();
                        }
                }
                if ((dirtyFlags & 0x504L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toolbarConfigurer
                            viewModelToolbarConfigurer = viewModel.getConfigurer();
                        }
                }
        }
        // Every write below uses the same mask as the read that produced its value, so a view is
        // touched only when its value was read in this pass.
        if ((dirtyFlags & 0x414L) != 0) {

            this.toolbar.setTitle(viewModelToolbarTitle);
        }
        if ((dirtyFlags & 0x40cL) != 0) {

            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(containerBackgroundColor));
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(toolbarBackgroundColor));
            // The status bar colour is applied through the toolbar view, which serves as the
            // context for the adapter.
            StatusBarBindingAdapters.bindStatusBarColor(this.toolbar, statusBarColor);
        }
        if ((dirtyFlags & 0x424L) != 0) {

            this.toolbar.setVisibility(VisibilityConverters.visibleIfTrue(viewModelToolbarVisible));
        }
        if ((dirtyFlags & 0x444L) != 0) {

            ToolbarBindingAdapters.setNavigationIcon(this.toolbar, viewModelNavigationIconId);
        }
        if ((dirtyFlags & 0x484L) != 0) {

            ToolbarBindingAdapters.setNavigationClickListener(this.toolbar, viewModelNavigationListener);
        }
        if ((dirtyFlags & 0x406L) != 0) {

            ToolbarBindingAdapters.setMenuItems(this.toolbar, items);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            ToolbarBindingAdapters.setToolbarConfigurer(this.toolbar, viewModelToolbarConfigurer);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // Receives null when no view model is bound, because toolbarContent keeps its default.
            ViewAdapters.setCreateView(this.toolbarContainer, toolbarContent);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.progressBar.setVisibility(viewModelProgressBarVisible);
        }
    }
    /**
     * The root must carry this layout's tag; any other tag throws a RuntimeException whose message
     * includes the tag that was found.
     */
    public static EafBrowseToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_browse_toolbar_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafBrowseToolbarBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
