/*
 * Binds a FeaturePopupViewModel to a popup layout of four views: a content frame, a BaseViewPager,
 * a TabLayout and a CircularProgressBar. Each change sets a bit in mDirtyFlags: the view model was
 * replaced, field 129 changed, field 89 changed, or everything was invalidated. executeBindings
 * later reads only the values those bits cover and updates only the matching views. The view model
 * is watched through observable slot 0, so its field notifications arrive in onFieldChange.
 * Instances come from bind, which accepts only a root view carrying the expected layout tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.appframework.common.BaseViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FeaturePopupViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout contentFrame;
    public final TabLayout tabLayout;
    private final BaseViewPager viewPager;
    public final CircularProgressBar view;
    /**
     * Bit 1 means the view model was replaced or its field 0 changed, bit 2 field 129 (tabs), bit
     * 4 field 89 (loading), and bit 8 full invalidation; executeBindings clears them all.
     */
    private long mDirtyFlags;

    private FeaturePopupViewModel mViewModel;

    public FeaturePopupViewModelBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument 1 reserves the single observable slot, used for the view model as
        // local field 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentFrame = (FrameLayout) bindings[0];
        this.contentFrame.setTag(null);
        this.viewPager = (BaseViewPager) bindings[1];
        this.viewPager.setTag(null);
        this.tabLayout = (TabLayout) bindings[2];
        this.tabLayout.setTag(null);
        this.view = (CircularProgressBar) bindings[3];
        this.view.setTag(null);
        setRootTag(root);
        // Leaves bit 8 set, so the first pass fills every view even with no view model: the pager
        // gets null tabs and both visibility calls get false.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone suffices because every mask tested in executeBindings (0xf, 0x9, 0xb,
            // 0xd) includes it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                setViewModel((FeaturePopupViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturePopupViewModel viewModel) {
        // Moves the slot-0 listener to the new object before storing it, so later field
        // notifications come from this view model.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is in all three masks, so a new view model refreshes the adapter, page
            // listener, title delegate, tab visibility and progress bar.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    public FeaturePopupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onViewModelFieldChange((FeaturePopupViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChange(FeaturePopupViewModel object, int fieldId) {
        // Field 0 means the whole object changed and is handled like a new view model; 129 marks
        // only the tab views and 89 only the progress bar; other fields return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 129) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so a change arriving while views update
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean tabs_size_Greater_THEN_1 = false;
        List<BaseViewModel> tabs = null;
        boolean loading = false;
        Function1<BaseViewModel, String> titleDelegate = null;
        Function1<Integer, Unit> tabSelectedListener = null;
        FeaturePopupViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0L) {

            if ((dirtyFlags & 0x9L) != 0L) {
                if (viewModel != null) {
                    titleDelegate = viewModel.getTitleDelegate();
                    tabSelectedListener = viewModel.getTabSelectedListener();
                }
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    loading = viewModel.getLoading();
                }
            }
            // Example: three tabs give tabsSize 3 and true; one tab, a null list or a null view
            // model leave it at most 1, so the tab strip gets false.
            if ((dirtyFlags & 0xbL) != 0L) {
                int tabsSize = 0;
                if (viewModel != null) {
                    tabs = viewModel.getTabs();
                }
                if (tabs != null) {
                    tabsSize = tabs.size();
                }
                tabs_size_Greater_THEN_1 = tabsSize > 1;
            }
        }
        // A field 89 change (bit 4) alone skips this block and touches only the progress bar
        // below.
        if ((dirtyFlags & 0xbL) != 0L) {
            ViewPagerBindings.bindPagerAdapter(this.viewPager, tabs);
            this.tabLayout.setVisibility(VisibilityConverters.visibleIfTrue(tabs_size_Greater_THEN_1));
        }
        if ((dirtyFlags & 0x9L) != 0L) {
            ViewPagerBindings.bindPagerOnPageChangeListener(this.viewPager, tabSelectedListener);
            ViewPagerBindings.bindTitleDelegate(this.viewPager, titleDelegate);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            this.view.setVisibility(VisibilityConverters.visibleIfTrue(loading));
        }
    }

    public static FeaturePopupViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, makes this throw instead of binding.
        if ("layout/eaf_feature_popup_view_model_0".equals(view.getTag())) {
            return new FeaturePopupViewModelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
