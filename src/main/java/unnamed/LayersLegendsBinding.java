/*
 * Connects an RtlViewPager to a TabsViewModel. The tab list, the listener called on page selection
 * and the delegate that produces each tab's title are handed to ViewPagerBindings. This happens
 * when the view model is set, when its field 0 changes or on a full refresh. The view model is
 * observed in slot 0, and its changes only set bit 1, while a full refresh sets bit 2.
 * executeBindings applies all three values together whenever either bit is present.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.esri.appframework.common.RtlViewPager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LayersLegendsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    private final RtlViewPager viewPager;
    private TabsViewModel mViewModel;

    public LayersLegendsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One mapped view: the pager itself, at index 0, is the root.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.viewPager = (RtlViewPager) bindings[0];
        this.viewPager.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 overlaps mask 3, so the pager is fully rebound.
            this.mDirtyFlags = 2L;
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
                this.setViewModel((TabsViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(TabsViewModel ViewModel) {
        // Slot 0 observes the view model, so its field changes come back through onChangeLegends.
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
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeLegends((TabsViewModel) object, fieldId);
                return handled;
            default:
                handled = false;
                return handled;
        }
    }

    private boolean onChangeLegends(TabsViewModel Legends, int fieldId) {
        // Only field id 0 marks the pager dirty; any other id is reported as unhandled.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during the pass trigger another
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Function1<BaseViewModel, String> javaLangObjectNullViewModelTitleDelegate = null;
        List<BaseViewModel> javaLangObjectNullViewModelTabList = null;
        Function1<Integer, Unit> javaLangObjectNullViewModelTabSelectedListener = null;
        TabsViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 3L) != 0L) {
            // Without a view model all three values stay null, and those nulls are passed on
            // below.
            if (viewModel != null) {
                javaLangObjectNullViewModelTitleDelegate = viewModel.getTitleDelegate();
                javaLangObjectNullViewModelTabSelectedListener = viewModel.getTabSelectedListener();
                javaLangObjectNullViewModelTabList = viewModel.getTabs();
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Applied in a fixed order: the adapter built from the tab list first, then the
            // page-change listener, then the title delegate.
            ViewPagerBindings.bindPagerAdapter(this.viewPager, javaLangObjectNullViewModelTabList);
            ViewPagerBindings.bindPagerOnPageChangeListener(this.viewPager, javaLangObjectNullViewModelTabSelectedListener);
            ViewPagerBindings.bindTitleDelegate(this.viewPager, javaLangObjectNullViewModelTitleDelegate);
        }

    }

    public static LayersLegendsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, including null, throws.
        if (!"layout/eaf_layers_legends_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayersLegendsBinding(bindingComponent, view);
        }
    }
}
