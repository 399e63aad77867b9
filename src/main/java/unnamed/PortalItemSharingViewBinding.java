/*
 * Binds a sharing view model to a form with an included toolbar, two included checkable rows, a
 * name field, two texts and a group list, and writes name edits back through a two-way listener.
 * Four observables are watched by local id: 0 is the sharePublic checkable, 1 the shareOrg
 * checkable, 2 the toolbar and 3 the view model itself. A matching change sets a bit in
 * mDirtyFlags, and executeBindings re-reads only the properties whose mask meets those bits. It
 * then hands each nested object to its included binding and runs those bindings' pending work in
 * the same pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import java.util.List;

public class PortalItemSharingViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine binding slots: slot 0, the root, includes the toolbar layout as slot 6, and slot 1
        // includes the checkable layout twice, as slots 7 and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"eaf_toolbar_view_model"}, new int[] {6}, new int[] {R.layout.eaf_toolbar_view_model});
        sIncludes.setIncludes(1, new String[] {"eaf_checkable_view_model", "eaf_checkable_view_model"}, new int[] {7, 8}, new int[] {R.layout.eaf_checkable_view_model, R.layout.eaf_checkable_view_model});
        // No views are looked up by id; all come from tags or includes.
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;
    private final ToolbarViewModelBinding mboundView01;
    private final LinearLayout mboundView1;
    private final CheckableViewBinding mboundView11;
    private final CheckableViewBinding mboundView12;
    private final EditText mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final RecyclerView mboundView5;
    private SharingViewModel mViewModel;
    // Writes the edited text back to the view model's name
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text each time it changes.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            boolean viewModelJavaLangObjectNull = false;
            SharingViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model the edit is not stored; a view model set later sets 0x8, which
            // lies in mask 0x58, so the field is rewritten from getName.
            if (viewModelJavaLangObjectNull) {




                viewModel.setName(callbackArg_0);
            }
        }
    };

    /**
     * Every bit is set until the constructor's invalidateAll resets it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public PortalItemSharingViewBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching the local ids 0 to 3 that onFieldChange dispatches on.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (ToolbarViewModelBinding) bindings[6];
        // Links each included binding to this one as its container.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (CheckableViewBinding) bindings[7];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (CheckableViewBinding) bindings[8];
        setContainedBinding(this.mboundView12);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RecyclerView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the only bit for the one-time text-watcher setup, and it lies in every mask,
            // so all views rebind; the included bindings are invalidated too.
            mDirtyFlags = 0x40L;
        }
        mboundView01.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here, since executeBindings
        // flushes the included bindings at its end.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                setViewModel((SharingViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SharingViewModel viewModel) {
        // The view model is watched as local id 3; ids 0 to 2 are kept for the objects it hands
        // out.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 appears in every property mask, so a new view model re-reads all of its
            // properties, but it does not reinstall the text watcher, which only 0x40 gates.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstCheckableChange((CheckableViewModel) object, fieldId);
            case 1:
                return onSecondCheckableChange((CheckableViewModel) object, fieldId);
            case 2:
                return onToolbarChange((ToolbarViewModel) object, fieldId);
            case 3:
                return onViewModelFieldChange((SharingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onFirstCheckableChange(CheckableViewModel object, int fieldId) {
        // A whole-object change on the sharePublic checkable sets 0x1, which re-reads sharePublic
        // and passes it again to its included row in slot 8.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondCheckableChange(CheckableViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onToolbarChange(ToolbarViewModel object, int fieldId) {
        // A whole-object change on the toolbar sets 0x4, which falls in mask 0x4c and re-passes
        // the toolbar to slot 6.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelFieldChange(SharingViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 119) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 97) {
            // Field id 97 sets 0x10, which only mask 0x58 reads, for the name; field id 66 sets
            // 0x20, which only mask 0x68 reads, for the group list.
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean viewModelHasGroups = false;
        CheckableViewModel viewModelShareOrg = null;
        CheckableViewModel viewModelSharePublic = null;
        ToolbarViewModel viewModelToolbar = null;
        String viewModelName = null;
        boolean viewModelHasSharing = false;
        List viewModelGroups = null;

        synchronized (this) {
            // Copied and cleared under the lock, so changes that arrive mid-pass are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SharingViewModel viewModel = mViewModel;

        if (((dirtyFlags & 0x7fL) != 0)) {


            // hasGroups and hasSharing have no bit of their own, so they are re-read only for a
            // new view model or a full invalidation.
            if (((dirtyFlags & 0x48L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.hasGroups
                        viewModelHasGroups = viewModel.hasGroups();
                        // read viewModel.hasSharing
                        viewModelHasSharing = viewModel.hasSharing();
                    }
            }
            if (((dirtyFlags & 0x68L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.groups
                        viewModelGroups = viewModel.getGroups();
                    }
            }
            if (((dirtyFlags & 0x49L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.sharePublic
                        viewModelSharePublic = viewModel.getSharePublic();
                    }
                    // Registration follows the object just read, so after the view model hands out
                    // a different checkable, local id 0 watches the new one.
                    updateRegistration(0, viewModelSharePublic);
            }
            if (((dirtyFlags & 0x58L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if (((dirtyFlags & 0x4aL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.shareOrg
                        viewModelShareOrg = viewModel.getShareOrg();
                    }
                    updateRegistration(1, viewModelShareOrg);
            }
            if (((dirtyFlags & 0x4cL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.toolbar
                        viewModelToolbar = viewModel.getToolbar();
                    }
                    updateRegistration(2, viewModelToolbar);
            }
        }
        // Slot 6 gets the toolbar, slot 7 gets shareOrg and slot 8 gets sharePublic.
        if ((dirtyFlags & 0x4cL) != 0) {

            this.mboundView01.setViewModel(viewModelToolbar);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.mboundView11.setViewModel(viewModelShareOrg);
        }
        // Example: sharePublic's checkable changed, so flags are 0x1. Of the masks only 0x49
        // matches, so only the row in slot 8 gets setViewModel, and the toolbar, the other row and
        // the name stay as they are.
        if ((dirtyFlags & 0x49L) != 0) {

            this.mboundView12.setViewModel(viewModelSharePublic);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelName);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Installed only on a full invalidation, which the constructor performs, so the
            // two-way listener is attached once, on the first pass.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.mboundView3.setVisibility(VisibilityConverters.visibleIfTrue(viewModelHasSharing));
            this.mboundView4.setVisibility(VisibilityConverters.visibleIfTrue(viewModelHasGroups));
            // With no view model, both has-flags stay false, so both texts and the list hide, and
            // the view model, possibly null, is passed to the layout-manager adapter.
            RecyclerViewBindingAdapters.setRecyclerViewNoVerticalScrollLinearLayoutManager(this.mboundView5, viewModel);
            this.mboundView5.setVisibility(VisibilityConverters.visibleIfTrue(viewModelHasGroups));
        }
        if ((dirtyFlags & 0x68L) != 0) {

            RecyclerViewBindingAdapters.setRecyclerViewAdapter(this.mboundView5, viewModelGroups);
        }
        // Included bindings run after their view models are set above, so they show the new
        // objects in this same pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }

    public static PortalItemSharingViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/eaf_portal_item_sharing_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PortalItemSharingViewBinding(bindingComponent, view);
    }
}
