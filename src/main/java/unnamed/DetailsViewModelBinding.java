/*
 * Binds a details view model to three views: a recycler view listing detail items, a web view
 * showing a custom description, and a scroll view. When the model is set or everything is
 * invalidated, executeBindings reads the model's items, description and visibility flag. It then
 * toggles which of the list and the web view is visible, installs the adapter and a layout
 * manager, and scrolls the list. A notification for field 111 alone only re-reads the scroll
 * position, so scrolling updates without rebuilding the adapter.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.util.List;

public class DetailsViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public final android.widget.ScrollView eafFeaturePopupDetailsDescriptionScrollview;
    public final android.support.v7.widget.RecyclerView eafFeaturePopupDetailsRecyclerView;
    public final android.webkit.WebView eafFeaturePopupDetailsWebview;
    /**
     * Bits: 0x1 model set or wholly changed, 0x2 field 111, 0x4 full invalidation, which the
     * constructor stores over the initial -1.
     */
    private long mDirtyFlags = -1L;
    private DetailsViewModel mViewModel;

    public DetailsViewModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the scroll view, 1 the web view and 2 the recycler view, matching the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eafFeaturePopupDetailsDescriptionScrollview = (android.widget.ScrollView) bindings[0];
        this.eafFeaturePopupDetailsDescriptionScrollview.setTag(null);
        this.eafFeaturePopupDetailsRecyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.eafFeaturePopupDetailsRecyclerView.setTag(null);
        this.eafFeaturePopupDetailsWebview = (android.webkit.WebView) bindings[1];
        this.eafFeaturePopupDetailsWebview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            case 143 :
                setViewModel((DetailsViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(DetailsViewModel ViewModel) {
        // Slot 0 follows the new model, so its later notifications reach onViewModelChanged.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((DetailsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(DetailsViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole model (0x1) and id 111 marks only 0x2; any other id returns
        // false, so no rebind follows.
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 111:
            {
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
        java.lang.String viewModelDescription = null;
        int viewModelScrollPosition = 0;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DetailsViewModel viewModel = mViewModel;
        List<BaseViewModel> viewModelItems = null;
        boolean customDescriptionVisible = false;
        boolean recyclerViewVisible = false;

        // Any bit (0x7) reads the scroll position, and 0x5 (model or invalidation) also reads the
        // list, the flag and the description. Example: a field-111 notification leaves only 0x2,
        // and 0x2 & 0x5 is 0, so only the scroll call runs.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.customDescriptionVisible
                    customDescriptionVisible = viewModel.getShowCustomDescription();
                    // read viewModel.items
                    viewModelItems = viewModel.getDetails();
                    // read viewModel.description
                    viewModelDescription = viewModel.getCustomDescription();
                }
                // a missing item list keeps the list visible
                recyclerViewVisible = viewModelItems != null ? !viewModelItems.isEmpty() : true;
            }
            if (viewModel != null) {
                // read viewModel.scrollPosition
                viewModelScrollPosition = viewModel.getScrollPosition();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The list is hidden only for an empty list, and the web view is shown only when the
            // model's flag is true; with a null model the flag stays false, so the web view hides
            // and the list shows.
            this.eafFeaturePopupDetailsRecyclerView.setVisibility(VisibilityConverters.visibleIfTrue(recyclerViewVisible));
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafFeaturePopupDetailsRecyclerView, viewModelItems);
            // The layout manager adapter receives the model itself, which may be null.
            RecyclerViewBindingAdapters.setRecyclerViewNoVerticalScrollLinearLayoutManager(this.eafFeaturePopupDetailsRecyclerView, viewModel);
            this.eafFeaturePopupDetailsWebview.setVisibility(VisibilityConverters.visibleIfTrue(customDescriptionVisible));
            WebViewBindings.bindData(this.eafFeaturePopupDetailsWebview, viewModelDescription);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This runs last on every pass, after any new adapter has been installed; with a null
            // model it scrolls to position 0.
            RecyclerViewBindings.scrollToPosition(this.eafFeaturePopupDetailsRecyclerView, Integer.valueOf(viewModelScrollPosition));
        }
    }

    public static DetailsViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; otherwise a RuntimeException is raised
        // naming the tag that was found.
        if (!"layout/eaf_feature_popup_details_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailsViewModelBinding(bindingComponent, view);
    }
}
