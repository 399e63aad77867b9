/*
 * Binds a layer list panel to a LayerListViewModel: a title TextView and a RecyclerView of the
 * view model's layers. Two observers are kept, local field id 1 on the view model and id 0 on its
 * current layers list, and both only set bits in mDirtyFlags. executeBindings reads the bits and
 * re-registers the list observer whenever the list may have been replaced. It then updates the
 * title text and visibility, the adapter and the layout manager as the bits require.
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

public class EafMarkupLayerListViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;

    private final TextView mboundView1;

    private final RecyclerView mboundView2;

    private LayerListViewModel mViewModel;

    /**
     * Bits: 0x1 layers list or its contents, 0x2 new view model, 0x4 title, 0x8 full refresh.
     */
    private long mDirtyFlags = -1L;

    public EafMarkupLayerListViewBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the layers list and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets 0x8, which every mask in executeBindings includes, so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                setViewModel((LayerListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(LayerListViewModel viewModel) {
        // Uses slot 1; slot 0 belongs to the list and is re-registered in executeBindings.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 only ever holds the list registered in executeBindings, so this cast
                // matches it.
                return onListFieldChange((ObservableList<LayerViewModel>) object, fieldId);
            case 1:
                return onViewModelFieldChange((LayerListViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the list dirty. It sets the same bit as a replaced layers property, so
     * both paths lead to the adapter call.
     */
    private boolean onListFieldChange(ObservableList<LayerViewModel> viewModelLayers, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelFieldChange(LayerListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 81 shares bit 0x1 with list edits, so a replaced list is read and registered
            // again.
            case 81: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 131: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        int viewModelTitleViewVisibilityVisibleIfBlankViewModelViewVisibilityVisibilityGone = 0;
        LayerListViewModel viewModel = mViewModel;
        ObservableList<LayerViewModel> viewModelLayers = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xe covers a title change, a new view model and a full refresh. With a null view
            // model the title stays null, and goneIfBlank receives null.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    viewModelTitleViewVisibilityVisibleIfBlankViewModelViewVisibilityVisibilityGone = VisibilityConverters.goneIfBlank(viewModelTitle);
            }
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.layers
                        viewModelLayers = viewModel.getLayers();
                    }
                // Runs whenever the list may have changed, moving slot 0 onto the current list or
                // clearing it when the list is null, so edits to a dropped list no longer mark
                // this binding dirty.
                updateRegistration(0, viewModelLayers);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
            this.mboundView1.setVisibility(viewModelTitleViewVisibilityVisibleIfBlankViewModelViewVisibilityVisibilityGone);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Example: adding an item reaches onListFieldChange and sets 0x1. Only the
            // registration above and this adapter call run; the title and the layout manager are
            // left alone.
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.mboundView2, viewModelLayers);
        }
        // 0xa omits 0x1, so the layout manager is set only for a new view model or a full refresh,
        // never for list edits.
        if ((dirtyFlags & 0xaL) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewLinearLayoutManager(this.mboundView2, viewModel);
        }
    }

    public static EafMarkupLayerListViewBinding bindView(View view, DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Accepts only a root tagged with this layout's tag string; anything else throws a
        // RuntimeException.
        if (!"layout/eaf_markup_layer_list_view_model_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new EafMarkupLayerListViewBinding(bindingComponent, view);
    }
}
