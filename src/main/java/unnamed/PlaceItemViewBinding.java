/*
 * Binds a place view model to a list-row layout: a RelativeLayout root with a pin icon, a title
 * TextView and an overflow icon. The title comes from the model's place. The binding therefore
 * observes two objects: the model in slot 1 and the place returned by getPlace() in slot 0, which
 * executeBindings re-points on every pass. A tap on the row calls the model's selectPlace, and a
 * tap on the overflow icon passes that icon to showPopupMenu.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.workforce.R;

public class PlaceItemViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The pin icon and title have view ids, so mapBindings finds them by id at indexes 2 and 3
     * instead of by tag, and their tags are left as they are.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static
    {
        sViewsWithIds.put(R.id.eaf_my_place_pin_icon, 2);
        sViewsWithIds.put(R.id.eaf_place_title_text_view, 3);
    }
    // views
    @NonNull
    public final ImageView eafMyPlaceOverflowIcon;
    @NonNull
    public final ImageView eafMyPlacePinIcon;
    @NonNull
    public final TextView eafPlaceTitleTextView;
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    @Nullable
    private PlaceViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback45;
    @NonNull
    private final android.view.View.OnClickListener mCallback44;

    public PlaceItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two observer slots: 0 for the place and 1 for the view model.
        super(bindingComponent, root, 2);
        // There are four views: 0 is the root, 1 the overflow icon, 2 the pin icon and 3 the
        // title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafMyPlaceOverflowIcon = (ImageView) bindings[1];
        this.eafMyPlaceOverflowIcon.setTag(null);
        this.eafMyPlacePinIcon = (ImageView) bindings[2];
        this.eafPlaceTitleTextView = (TextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new OnClickListener(this, 2);
        mCallback44 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((PlaceViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        
        return variableSet;
    }

    public void setViewModel(@Nullable PlaceViewModel ViewModel) {
        // Slot 1 follows the model. The place is registered in executeBindings because it is
        // reached through the model.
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
                return onPlaceChanged((PointViewModel) object, fieldId);
            case 1 :
                return onViewModelChanged((PlaceViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Pending-change bits: 1 means the place reported field 0, 2 means the model was replaced or
     * reported field 0, 4 means the place reported field id 131, and 8 means a full refresh. Any
     * other place field returns false and sets no bit.
     */
    private boolean onPlaceChanged(PointViewModel Place, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 131: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelChanged(PlaceViewModel ViewModel, int fieldId) {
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
        java.lang.String viewModelPlaceTitle = null;
        PlaceViewModel viewModel = mViewModel;
        PointViewModel viewModelPlace = null;

        // Any bit (mask 0xf) re-reads the place and its title, so a place change, a model change
        // and a full refresh all take this path.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.getPlace()
                    viewModelPlace = viewModel.getPlace();
                }
                // Re-observes slot 0 on the current place, so a title change on a newly returned
                // place reaches onPlaceChanged. The call is made even when the place is null.
                updateRegistration(0, viewModelPlace);
                if (viewModelPlace != null) {
                    // read ViewModel.getPlace() title
                    viewModelPlaceTitle = viewModelPlace.getTitle();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener objects never change, so they are attached only on a full refresh (bit
            // 8).
            this.eafMyPlaceOverflowIcon.setOnClickListener(mCallback45);
            this.mboundView0.setOnClickListener(mCallback44);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Passes the root, the title view, the title text and two height dimensions read from
            // resources. The title is null when the model or the place is null.
            ItemTitleBindings.bindItemTitle(this.mboundView0, this.eafPlaceTitleTextView, viewModelPlaceTitle, this.mboundView0.getResources().getDimension(R.dimen.eaf_bookmarks_single_line_with_icons_height), this.mboundView0.getResources().getDimension(R.dimen.eaf_bookmarks_double_line_title_height));
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            // A row tap selects the place on the model. With no model the tap is dropped.
            case 1: {
                // localize variables for thread safety
                PlaceViewModel viewModel = mViewModel;
                // ViewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.selectPlace();
                }
                break;
            }
            // An overflow tap hands the tapped icon view to showPopupMenu. With no model the tap
            // is dropped.
            case 2: {
                // localize variables for thread safety
                PlaceViewModel viewModel = mViewModel;
                // ViewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.showPopupMenu(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static PlaceItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's tag string, and otherwise throws
        // RuntimeException naming the actual tag.
        if (!"layout/eaf_place_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaceItemViewBinding(bindingComponent, view);
    }
}
