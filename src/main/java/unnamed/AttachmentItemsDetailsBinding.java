/*
 * Binds the attachment details screen: a pager of attachment view models and an included toolbar.
 * Both are driven by an AttachmentListViewModel. Property changes set bits in mDirtyFlags.
 * executeBindings reads the item list together with the initial item, the page-change listener and
 * the toolbar view model, each only when its bits are set, and pushes them into the pager and the
 * toolbar binding. The initial item and the toolbar view model are re-registered as observed slots
 * 0 and 1 each time they are read.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.appframework.common.BaseViewPager;
import com.esri.workforce.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AttachmentItemsDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootView;
    private final BaseViewPager pager;
    private final ToolbarViewBinding toolbarView;
    private AttachmentListViewModel viewModel;
    /**
     * 0x1 is a change in the initial item or field 74, 0x2 the toolbar model or field 136, 0x4 a
     * new view model, 0x8 field 77, and 0x10 a full invalidation. The initial -1 leaves every bit
     * set.
     */
    private long mDirtyFlags = -1;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        String[] _includes0 = new String[]{"eaf_attachment_item_detail_toolbar_view_model"};
        int[] _includes1 = new int[]{2};
        int[] _includes2 = new int[]{R.layout.eaf_attachment_item_detail_toolbar_view_model};
        // The include sits under the root FrameLayout (index 0) and maps the toolbar binding to
        // index 2, leaving index 1 for the pager.
        includedLayouts.setIncludes(0, _includes0, _includes1, _includes2);
        sIncludes = includedLayouts;
        sViewsWithIds = null;
    }

    public AttachmentItemsDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the initial item, 1 for the toolbar view model, 2 for the
        // list view model.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.toolbarView = (ToolbarViewBinding) bindings[2];
        setContainedBinding(this.toolbarView);
        this.pager = (BaseViewPager) bindings[1];
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x10, so this alone forces all three
                // pager and toolbar updates.
                mDirtyFlags = 0x10L;
        }
        toolbarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((AttachmentListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AttachmentListViewModel viewModel) {
        // Moves observation to the new model first, so its later field notifications reach
        // onViewModelChanged.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((AttachmentViewModel) object, fieldId);
            case 1 :
                return onToolbarViewModelChanged((AttachmentDetailViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((AttachmentListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(AttachmentViewModel ItemObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onToolbarViewModelChanged(AttachmentDetailViewModel ToolbarViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(AttachmentListViewModel ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Field 74 shares bit 0x1 with changes inside the initial item, so both rebuild the pager
        // adapter.
        if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Field 136 shares bit 0x2 with changes inside the toolbar model, so the toolbar model is
        // fetched again and reassigned.
        if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock keeps bits set during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<AttachmentViewModel> viewModelItems = null;
        AttachmentDetailViewModel viewModelToolbarViewModel = null;
        Function1<Integer, Unit> viewModelOnPageChangeListener = null;
        AttachmentViewModel Item = null;
        AttachmentListViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


                // The items and the initial item are read together under 0x1d, because the pager
                // adapter is rebuilt from both in one call.
                if ((dirtyFlags & 0x1dL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.items
                            viewModelItems = viewModel.getItemViewModels();
                            // read viewModel.selectedItem
                            Item = viewModel.getInitialItem();
                        }
                    // Slot 0 now follows the current initial item, so a change inside it sets 0x1
                    // and rebuilds the adapter with the same list.
                    updateRegistration(0, Item);
                }
            // The listener is refreshed only when the model is replaced or on a full pass, since
            // no field bit maps to it.
            if (((dirtyFlags & 0x14L) != 0) && (viewModel != null)) {
                // read viewModel.onPageChangeListener
                viewModelOnPageChangeListener = viewModel.getOnPageChangeListener();
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarViewModel
                        viewModelToolbarViewModel = viewModel.getToolbarViewModel();
                    }
                // Registered even when it is null, so slot 1 always matches the toolbar model that
                // was last assigned.
                updateRegistration(1, viewModelToolbarViewModel);
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.toolbarView.setViewModel(viewModelToolbarViewModel);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ViewPagerBindings.bindPagerOnPageChangeListener(this.pager, viewModelOnPageChangeListener);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The list and the item to show first go in together, so the pager can select that
            // item when its adapter is rebuilt.
            ViewPagerBindings.bindPagerAdapterWithInitialItem(this.pager, viewModelItems, Item);
        }
        // The included toolbar binding is flushed in this same pass, after it received its view
        // model.
        executeBindingsOn(toolbarView);
    }

    public static AttachmentItemsDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is a string ID to be matched in the XML file
        if (!"layout/eaf_attachment_items_details_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttachmentItemsDetailsBinding(bindingComponent, view);
    }
}
