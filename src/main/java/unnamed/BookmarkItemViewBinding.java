/*
 * Binds one BookmarkViewModel to a clickable RelativeLayout row that holds a title text view. In
 * mDirtyFlags, bit 0x1 marks a new or changed view model and bit 0x2 a full refresh.
 * executeBindings takes and clears these bits, reads the bookmark's name, and hands it to
 * ItemTitleBindings together with single-line and double-line heights. A click on the row goes
 * through clickCallback into _internalCallbackOnClick, which asks the current view model to select
 * its bookmark.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class BookmarkItemViewBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title view is found by id in slot 1, so its tag is not cleared as the root's tag is.
        sViewsWithIds.put(R.id.eaf_bookmark_title_text_view, 1);
    }
    public final android.widget.TextView eafBookmarkTitleTextView;
    private BookmarkViewModel mViewModel;
    private final android.widget.RelativeLayout rootLayout;

    /**
     * A single listener object, created in the constructor and attached in executeBindings, is
     * reused across rebinds.
     */
    private final android.view.View.OnClickListener clickCallback;

    /**
     * Starts with all bits set, so the binding reports pending work until the constructor narrows
     * the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public BookmarkItemViewBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.eafBookmarkTitleTextView = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick, which does not look at
        // it.
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 on its own is enough: it falls in the 0x3 mask used for the title and also
                // attaches the click listener.
                mDirtyFlags = 0x2L;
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
                setViewModel((BookmarkViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BookmarkViewModel ViewModel) {
        // Observed slot 0 holds the view model, so its field-0 changes come back through
        // onFieldChange.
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
                return onViewModelFieldChanged((BookmarkViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelFieldChanged(BookmarkViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field 0 is watched, and it marks the whole view model dirty; every other field
            // returns false and sets no bit.
            case 0: {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBookmarkName = null;
        BookmarkViewModel viewModel = mViewModel;
        com.esri.arcgisruntime.mapping.Bookmark viewModelBookmark = null;

        // 0x3 covers both a full refresh and a view model change. The name stays null when either
        // the view model or its bookmark is null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.bookmark
                viewModelBookmark = viewModel.getBookmark();
            }


            if (viewModelBookmark != null) {
                // read viewModel.bookmark.name
                viewModelBookmarkName = viewModelBookmark.getName();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is set only on a full refresh; the click handler reads mViewModel when
            // the click happens, so replacing the view model does not require resetting it.
            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both heights are read from resources again on every pass that reaches this line.
            ItemTitleBindings.bindItemTitle(this.rootLayout, this.eafBookmarkTitleTextView, viewModelBookmarkName, getRoot().getResources().getDimension(R.dimen.eaf_bookmarks_single_line_title_height), getRoot().getResources().getDimension(R.dimen.eaf_bookmarks_double_line_title_height));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        BookmarkViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // When the view model is null at click time, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.selectBookmark();
        }
    }

    public static BookmarkItemViewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; otherwise a RuntimeException reports the tag it
        // found.
        if (!"layout/eaf_bookmark_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BookmarkItemViewBinding(bindingComponent, view);
    }
}
