/*
 * Binds a BookmarkTabsViewModel to a single RtlViewPager that pages through its tabs. Two objects
 * are observed: slot 1 holds the tabs view model, and slot 0 holds its current initial view model,
 * which is re-registered on every pass. In mDirtyFlags, 0x1 marks the initial view model, 0x2 the
 * tabs view model and 0x4 a full refresh. executeBindings takes and clears these bits and feeds
 * the pager's page-change listener, title delegate and adapter through ViewPagerBindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class BookmarksPlacesViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; the pager is slot 0, the root.
        sViewsWithIds = null;
    }
    private final com.esri.appframework.common.RtlViewPager pager;
    private BookmarkTabsViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public BookmarksPlacesViewBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // Two observed slots: 0 for the initial view model and 1 for the tabs view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.pager = (com.esri.appframework.common.RtlViewPager) bindings[0];
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks used in executeBindings, so on its own it rebinds the
                // listener, the title delegate and the adapter.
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
            case 143:
                setViewModel((BookmarkTabsViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BookmarkTabsViewModel ViewModel) {
        // Using slot 1 leaves slot 0 free for the initial view model that executeBindings
        // registers.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which observed object fired: 0 is the initial view model, 1 is the
        // tabs view model.
        switch (localFieldId) {
            case 0 :
                return onPlaceFieldChanged((BaseViewModel) object, fieldId);
            case 1 :
                return onViewModelFieldChanged((BookmarkTabsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onPlaceFieldChanged(BaseViewModel Place, int fieldId) {
        switch (fieldId) {
            // A field-0 change on the initial view model sets bit 0x1, which reruns only the
            // adapter step in executeBindings.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelFieldChanged(BookmarkTabsViewModel ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function1<BaseViewModel, java.lang.String> viewModelTitleDelegate = null;
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> viewModelTabSelectedListener = null;
        java.util.List<BaseViewModel> viewModelTabs = null;
        BookmarkTabsViewModel viewModel = mViewModel;
        BaseViewModel viewModelInitialViewModel = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // Mask 0x6 skips these two reads when only the initial view model changed. The
                // matching block below is skipped as well, so the pager keeps its current listener
                // and delegate instead of being given null.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.titleDelegate
                    viewModelTitleDelegate = viewModel.getTitleDelegate();
                    // read viewModel.tabSelectedListener
                    viewModelTabSelectedListener = viewModel.getTabSelectedListener();
                }
                // Read on any dirty bit; with a null view model, the tabs and the initial view
                // model stay null.
                if (viewModel != null) {
                    // read viewModel.initialViewModel
                    viewModelInitialViewModel = viewModel.getInitialViewModel();
                    // read viewModel.tabs
                    viewModelTabs = viewModel.getTabs();
                }
            // Moves the slot-0 observation to whichever initial view model is current, so changes
            // on that one set bit 0x1.
            updateRegistration(0, viewModelInitialViewModel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewPagerBindings.bindPagerOnPageChangeListener(this.pager, viewModelTabSelectedListener);
            ViewPagerBindings.bindTitleDelegate(this.pager, viewModelTitleDelegate);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The tabs and the initial view model are passed together on any dirty bit, including
            // a change on the initial view model alone.
            ViewPagerBindings.bindPagerAdapterWithInitialItem(this.pager, viewModelTabs, viewModelInitialViewModel);
        }
    }

    public static BookmarksPlacesViewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; otherwise a RuntimeException reports the tag it
        // found.
        if (!"layout/eaf_bookmarks_places_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BookmarksPlacesViewBinding(bindingComponent, view);
    }
}
