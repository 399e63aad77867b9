/*
 * Binds a browse-item panel backed by a BrowseItemActionViewModel: a title showing a size text, a
 * message view, and two buttons. The view model is observed in slot 0. Setting it, or a change to
 * its field 0 or 59, marks the title dirty. executeBindings formats the view model's size text
 * with a string resource and writes the result to the title. The buttons get their click listeners
 * only on a full rebind, and _internalCallbackOnClick routes their clicks to the view model by
 * source id.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.esri.workforce.R;

public class DownloadBrowseItemViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button eafDownload;
    public final Button eafMapDetails;
    private final ConstraintLayout rootLayout;
    public final TextView message;
    public final TextView title;
    private BrowseItemActionViewModel mViewModel;
    private final View.OnClickListener downloadCallback;
    private final View.OnClickListener mapDetailsCallback;
    /**
     * Bits: 1 for a new or wholly changed view model, 2 for field 59, 4 for a full rebind. The
     * title is refreshed when any of them is set.
     */
    private long mDirtyFlags = -1L;

    // The message view has an id but no bindings.
    static {
        sViewsWithIds.put(R.id.message, 4);
    }

    public DownloadBrowseItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five views: root at 0, title at 1, map-details button at 2, download button at 3, and
        // the message at 4, placed there through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.eafDownload = (Button) bindings[3];
        this.eafDownload.setTag((Object) null);
        this.eafMapDetails = (Button) bindings[2];
        this.eafMapDetails.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // The message is held only for outside access and is never bound, so its tag is left as
        // is.
        this.message = (TextView) bindings[4];
        this.title = (TextView) bindings[1];
        this.title.setTag((Object) null);
        this.setRootTag(root);
        // Source ids 2 and 1 let _internalCallbackOnClick tell the two buttons apart.
        this.downloadCallback = new OnClickListener(this, 2);
        this.mapDetailsCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
                this.setViewModel((BrowseItemActionViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseItemActionViewModel ViewModel) {
        // Registering before storing the reference makes this object's later changes arrive
        // through onFieldChange with local id 0.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onViewModelFieldChange((BrowseItemActionViewModel) object, fieldId);
                break;
            default:
                changed = false;
        }
        return changed;
    }

    private boolean onViewModelFieldChange(BrowseItemActionViewModel ViewModel, int fieldId) {
        boolean changed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            case 59:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            default:
                changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BrowseItemActionViewModel mViewModel = this.mViewModel;
        String sizeText = null;
        // Mask 7 covers all three bits. With a null view model, sizeText stays null and null is
        // passed to String.format as the argument.
        if ((dirtyFlags & 7L) != 0L) {
            if (mViewModel != null) {
                sizeText = mViewModel.getSizeText();
            }
            sizeText = String.format(this.title.getResources().getString(R.string.eaf_download_map_package_title), sizeText);
        }

        // The listeners use no view model value, so they are attached only when bit 4 is set.
        if ((4L & dirtyFlags) != 0L) {
            this.eafDownload.setOnClickListener(this.downloadCallback);
            this.eafMapDetails.setOnClickListener(this.mapDetailsCallback);
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.title, sizeText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        BrowseItemActionViewModel viewModel;
        // Source 1, the map-details button, calls onClick; source 2, the download button, calls
        // dismiss. Either does nothing while no view model is set, because the field is read at
        // click time.
        switch (sourceId) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onClick();
                }
                break;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.dismiss();
                }
        }
    }

    public static DownloadBrowseItemViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected with RuntimeException.
        if (!"layout/eaf_download_browse_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new DownloadBrowseItemViewBinding(bindingComponent, view);
    }
}
