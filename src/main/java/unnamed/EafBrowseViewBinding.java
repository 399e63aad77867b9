/*
 * Binds a browse screen (a toolbar frame, a swipe-to-refresh grid of items, and an empty-state
 * title and description) to a BrowseViewModel2. Changes to the view model (slot 1) and to its
 * toolbar view model (slot 0) set bits in mDirtyFlags, and executeBindings reads only the
 * properties whose masks match and writes them to the views. A full invalidation (0x80) also does
 * the one-time setup of the grid, its divider, the refresh colour and the refresh listener. A pull
 * to refresh comes back through _internalCallbackOnRefresh, which calls refresh on the current
 * view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnRefreshListener;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import java.util.List;

public class EafBrowseViewBinding extends ViewDataBinding implements OnRefreshListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The guideline has no bound value, so it is found by its id and placed at index 6 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 6);
    }
    // views
    public final RecyclerView browseItemRecyclerView;
    public final Guideline guideline;
    public final TextView noMapsDescription;
    public final TextView noMapsTitle;
    public final FrameLayout toolbarContainer;
    private final ConstraintLayout container;
    private final SwipeRefreshLayout refreshLayout;
    // variables
    private BrowseViewModel2 mViewModel;
    // listeners
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public EafBrowseViewBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots (the toolbar view model and the view model) and seven views, matching
        // the indexes 0 to 6 read below.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.browseItemRecyclerView = (RecyclerView) bindings[3];
        this.browseItemRecyclerView.setTag(null);
        this.guideline = (Guideline) bindings[6];
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.refreshLayout.setTag(null);
        this.noMapsDescription = (TextView) bindings[5];
        this.noMapsDescription.setTag(null);
        this.noMapsTitle = (TextView) bindings[4];
        this.noMapsTitle.setTag(null);
        this.toolbarContainer = (FrameLayout) bindings[1];
        this.toolbarContainer.setTag(null);
        setRootTag(root);
        // listeners
        onRefreshListener = new OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings, so this refreshes every view and
                // also runs the one-time setup block.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 143 :
                setViewModel((BrowseViewModel2) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseViewModel2 ViewModel) {
        // Bit 0x2 is in every mask except the setup-only 0x80 block, so a new view model refreshes
        // all bound values but does not repeat the grid setup.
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
        switch (localFieldId) {
            case 0 :
                return onChangeContainerState((ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((BrowseViewModel2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainerState(ToolbarViewModel ContainerState, int fieldId) {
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
     * For example, id 53 sets 0x10, which only 0x92 contains, so only the empty-state title is
     * re-read. Id 77 sets 0x8, which is in both 0x8a and 0xaa, because a list change affects both
     * the adapter and whether the empty state shows. Id 135 and a change on the toolbar view model
     * both set 0x1 and rebuild the toolbar frame.
     */
    private boolean onChangeViewModel(BrowseViewModel2 ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 53: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 77: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 109: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 135: {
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
        boolean emptyStateShowEmptyMaps = false;
        ToolbarViewModel viewModelContainerState = null;
        CharSequence viewModelEmptyStateDescription = null;
        CharSequence viewModelEmptyStateTitle = null;
        List<BaseViewModel> viewModelContentViewModels = null;
        BrowseViewModel2 viewModel = mViewModel;
        boolean viewModelNotLoading = false;
        BrowseViewModel2 viewModelContainerStateListener = null;
        boolean viewModelIsRefreshing = false;

        // 0xff covers bits 0x1 to 0x80, and no getter is called when none is set.
        if ((dirtyFlags & 0xffL) != 0) {


                if ((dirtyFlags & 0x8aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.contentViewModels
                            viewModelContentViewModels = viewModel.getItemViewModels();
                        }
                }
                if ((dirtyFlags & 0x82L) != 0) {

                        if (viewModel != null) {
                            // The view model itself serves as the endless-scroll callback, so it
                            // is rebound only when the model is replaced or everything is
                            // invalidated (0x82).
                            viewModelContainerStateListener = viewModel;
                        }
                }
                if ((dirtyFlags & 0xaaL) != 0) {

                        // the empty state may only show while the view model is not loading
                        viewModelNotLoading = viewModel != null ? !viewModel.isCheckingForMoreItems() : true;
                // Only when not loading is 0x200 added to the local snapshot, and the emptiness
                // check below runs only if that bit is set.
                if((dirtyFlags & 0xaaL) != 0) {
                    if(viewModelNotLoading) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                }
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.emptyStateDescription
                            viewModelEmptyStateDescription = viewModel.getEmptyMapsDescription();
                        }
                }
                if ((dirtyFlags & 0x92L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.emptyStateTitle
                            viewModelEmptyStateTitle = viewModel.getEmptyMapsTitle();
                        }
                }
                if ((dirtyFlags & 0x83L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.containerState
                            viewModelContainerState = viewModel.getToolbarViewModel();
                        }
                        updateRegistration(0, viewModelContainerState);
                }
                if ((dirtyFlags & 0x86L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isRefreshing
                            viewModelIsRefreshing = viewModel.isRefreshing();
                        }
                }
        }
                // Worked cases: not loading with 3 items gives size 3, so false and the texts are
                // hidden; not loading with an empty or null list gives true and they show; while
                // loading, 0x200 is never set and the branch below forces false.
                if ((dirtyFlags & 0x200L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.contentViewModels
                            viewModelContentViewModels = viewModel.getItemViewModels();
                        }
                // read viewModel.contentViewModels.size() == 0
                emptyStateShowEmptyMaps = (viewModelContentViewModels != null ? viewModelContentViewModels.size() : 0) == 0;
            }
            // When the 0xaa mask does not match, the flag stays false, but the visibility block
            // that uses it is skipped as well.
            if ((dirtyFlags & 0xaaL) != 0) {
                if(!viewModelNotLoading) {
                        emptyStateShowEmptyMaps = false;
                }
            }
            else {
                        emptyStateShowEmptyMaps = false;
            }
        if ((dirtyFlags & 0x8aL) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.browseItemRecyclerView, viewModelContentViewModels);
        }
        // 0x80 is set only by invalidateAll, so the column count, fixed size, divider, refresh
        // colour and refresh listener are applied once and not on every view model change.
        if ((dirtyFlags & 0x80L) != 0) {

            RecyclerBindings.setGridColumnCount(this.browseItemRecyclerView, this.browseItemRecyclerView.getResources().getInteger(R.integer.eaf_browse_grid_column_count));
            RecyclerViewBindingAdapters.setHasFixedSize(this.browseItemRecyclerView, true);
            // The divider is applied only if the resource flag allows it, with a height of 1 and
            // the item-divider colour.
            RecyclerViewBindingAdapters.setItemDecoration(this.browseItemRecyclerView, this.browseItemRecyclerView.getResources().getBoolean(R.bool.eaf_browse_use_divide_item_decorator), 1, getColorFromResource(browseItemRecyclerView, R.color.eaf_recycler_item_divider));
            ViewAdapters.setColor(this.refreshLayout, getColorFromResource(refreshLayout, R.color.eaf_primary));
            this.refreshLayout.setOnRefreshListener(this.onRefreshListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            RecyclerViewBindings.bindEndlessScroll(this.browseItemRecyclerView, viewModelContainerStateListener);
        }
        if ((dirtyFlags & 0x86L) != 0) {

            // Driven by 0x4 and the model bits, so a property change on isRefreshing stops or
            // starts the spinner without touching the grid.
            this.refreshLayout.setRefreshing(viewModelIsRefreshing);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.noMapsDescription, viewModelEmptyStateDescription);
        }
        if ((dirtyFlags & 0xaaL) != 0) {

            this.noMapsDescription.setVisibility(VisibilityConverters.visibleIfTrue(emptyStateShowEmptyMaps));
            this.noMapsTitle.setVisibility(VisibilityConverters.visibleIfTrue(emptyStateShowEmptyMaps));
        }
        if ((dirtyFlags & 0x92L) != 0) {

            TextViewBindingAdapter.setText(this.noMapsTitle, viewModelEmptyStateTitle);
        }
        // Receives null when no view model is bound, leaving the frame without toolbar content.
        if ((dirtyFlags & 0x83L) != 0) {

            ViewAdapters.setCreateView(this.toolbarContainer, viewModelContainerState);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        boolean viewModelNotNull = false;
        // The field is read once, so the null check and the call apply to the same model even if
        // setViewModel runs meanwhile; with no model bound, the pull does nothing here.
        BrowseViewModel2 viewModel = mViewModel;
        viewModelNotNull = (viewModel) != (null);



        if (viewModelNotNull) {

            viewModel.refresh();
        }
    }
    /**
     * Accepts only a root tagged with this layout's tag; anything else throws a RuntimeException
     * naming the tag found.
     */
    public static EafBrowseViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_browse_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafBrowseViewBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
