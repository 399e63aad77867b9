/*
 * Binds a BookmarksListViewModel to a RelativeLayout that holds a divider and a RecyclerView of
 * bookmark rows. In mDirtyFlags, 0x1 marks a new or changed view model, 0x2 a scroll-position
 * change (field 111) and 0x4 a full refresh. executeBindings takes and clears these bits, resets
 * the adapter only when the list may have changed, and scrolls on every pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class BookmarksViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider is found by id at slot 2; its tag is left as is, and nothing here binds it
        // further.
        sViewsWithIds.put(R.id.eaf_divider, 2);
    }
    public final android.support.v7.widget.RecyclerView eafBookmarksRecyclerView;
    public final android.view.View eafDivider;
    private BookmarksListViewModel mViewModel;
    private final android.widget.RelativeLayout rootLayout;

    /**
     * All bits are set at first; the constructor's invalidateAll then narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public BookmarksViewBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // One observed slot, 0, for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eafBookmarksRecyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.eafBookmarksRecyclerView.setTag(null);
        this.eafDivider = (android.view.View) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks used in executeBindings, so on its own it reloads the
                // list and the scroll position.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 143 is handled; any other id returns false.
            case 143:
                setViewModel((BookmarksListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BookmarksListViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChanged((BookmarksListViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed property as dirty
    private boolean onViewModelFieldChanged(BookmarksListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 111 sets 0x2, which only the scroll mask 0x7 contains. Example: flags 0x2 give
            // 0x2 & 0x5 = 0 and 0x2 & 0x7 = 0x2, so only scrollToPosition runs.
            case 111: {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes made during this pass set fresh bits for the
            // next one.
            mDirtyFlags = 0;
        }
        int viewModelScrollPosition = 0;
        java.util.List<BookmarkViewModel> viewModelBookmarks = null;
        BookmarksListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                // The scroll position is read on any dirty bit and stays 0 when the view model is
                // null.
                if (viewModel != null) {
                    // read viewModel.scrollPosition
                    viewModelScrollPosition = viewModel.getScrollPosition();
                }
                // Mask 0x5 means a full refresh or a view model change; the list stays null when
                // the view model is null.
                if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                    // read viewModel.bookmarks
                    viewModelBookmarks = viewModel.getBookmarks();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafBookmarksRecyclerView, viewModelBookmarks);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs after the adapter step, so a new list and its scroll position are applied in
            // the same pass.
            RecyclerViewBindings.scrollToPosition(this.eafBookmarksRecyclerView, viewModelScrollPosition);
        }
    }

    public static BookmarksViewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; otherwise a RuntimeException reports the tag it
        // found.
        if (!"layout/eaf_bookmarks_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BookmarksViewBinding(bindingComponent, view);
    }
}
