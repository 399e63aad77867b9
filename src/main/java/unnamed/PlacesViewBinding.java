/*
 * Binds a places list view model to a layout holding a list, an empty-state title and a second
 * empty-state text. The view model is watched as local observable 0, and its change events set
 * bits in mDirtyFlags. After requestRebind, executeBindings snapshots and clears the bits and
 * updates only the views whose mask meets them. Bit 0x1 marks a changed view model, 0x2 and 0x4
 * come from field ids 104 and 111, and 0x8 from invalidateAll; mask 0xb drives the list and
 * empty-state views, and mask 0xd the scroll position.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import java.util.List;

public class PlacesViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id; the other views are found by their binding tags, which
        // the constructor then clears.
        sViewsWithIds.put(R.id.eaf_divider, 4);
    }

    public final View eafDivider;
    public final TextView eafMyPlacesEmptyTitle;
    public final RecyclerView eafPlacesRecyclerView;
    private final RelativeLayout mboundView0;
    private final TextView mboundView3;
    private PlacesListViewModel mViewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public PlacesViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five slots: indexes 0 to 3 come from tagged views, and index 4 is the divider found by
        // id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.eafDivider = (View) bindings[4];
        this.eafMyPlacesEmptyTitle = (TextView) bindings[2];
        this.eafMyPlacesEmptyTitle.setTag(null);
        this.eafPlacesRecyclerView = (RecyclerView) bindings[1];
        this.eafPlacesRecyclerView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 falls within both masks 0xb and 0xd, so every binding
            // reruns.
            mDirtyFlags = 0x8L;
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
            // Only this id is accepted; any other returns false, so the caller knows this layout
            // has no such variable.
            case 143:
                setViewModel((PlacesListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PlacesListViewModel viewModel) {
        // Moves observation to the new view model under local id 0, the id that onFieldChange
        // dispatches on.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x1 lies in both masks, so a new view model refreshes the list, the visibilities and
            // the scroll position.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((PlacesListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(PlacesListViewModel object, int fieldId) {
        // Field id 0 signals a change to the whole object, so it is treated like a new view model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelScrollPosition3 = 0;
        boolean viewModelPlacesEmpty = false;
        List<PlaceViewModel> viewModelPlaces = null;
        boolean viewModelPlacesEmpty1 = false;

        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlacesListViewModel viewModel = mViewModel;

        if (((dirtyFlags & 0xfL) != 0)) {


            if (((dirtyFlags & 0xbL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.places
                        viewModelPlaces = viewModel.getPlaces();
                    }


                    // With no view model or a null list, the empty flag stays false, so both
                    // empty-state views hide and the list shows.
                    if (viewModelPlaces != null) {
                        // read viewModel.places.empty
                        viewModelPlacesEmpty1 = viewModelPlaces.isEmpty();
                    }


                    // read !viewModel.places.empty
                    viewModelPlacesEmpty = !viewModelPlacesEmpty1;
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.scrollPosition3
                        viewModelScrollPosition3 = viewModel.getScrollPosition();
                    }
            }
        }
        // Example: only field 104 changed, so flags are 0x2. 0x2 & 0xb is non-zero but 0x2 & 0xd
        // is zero, so the list and visibilities update and the scroll position is left alone.
        if ((dirtyFlags & 0xbL) != 0) {

            this.eafMyPlacesEmptyTitle.setVisibility(VisibilityConverters.visibleIfTrue(viewModelPlacesEmpty1));
            this.eafPlacesRecyclerView.setVisibility(VisibilityConverters.visibleIfTrue(viewModelPlacesEmpty));
            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.eafPlacesRecyclerView, viewModelPlaces);
            this.mboundView3.setVisibility(VisibilityConverters.visibleIfTrue(viewModelPlacesEmpty1));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no view model the position passed is 0.
            RecyclerViewBindings.scrollToPosition(this.eafPlacesRecyclerView, Integer.valueOf(viewModelScrollPosition3));
        }
    }

    public static PlacesViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/eaf_places_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlacesViewBinding(bindingComponent, view);
    }
}
