/*
 * Binds a chart view model to a popup layout: title and caption text with their visibility, a
 * chart view and a legend view each filled from a sub-view-model, and the scroll view's background
 * color. Bits in mDirtyFlags record what has changed. setViewModel and the onFieldChange callbacks
 * set bits and request a rebind, and executeBindings clears the bits and updates only the views
 * whose mask they hit. Three observables are watched by local field id: the chart data (0), the
 * legend (1) and the view model itself (2).
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.workforce.R;

public class FeaturePopupMediaChartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the root layout is looked up by id, into binding slot 5. Slots 0 to 4 are filled from
     * view tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eaf_feature_popup_media_chart_rootLayout, 5);
    }
    public final TextView eafFeaturePopupMediaChartCaption;
    public final FrameLayout eafFeaturePopupMediaChartChartview;
    public final FrameLayout eafFeaturePopupMediaChartLegend;
    public final ConstraintLayout eafFeaturePopupMediaChartRootLayout;
    public final TextView eafFeaturePopupMediaChartTitle;
    public final ScrollView eafFeaturePopupMediaElementScrollView;
    private MediaChartViewModel mViewModel;
    /**
     * Bits: 0x1 chart data, 0x2 legend, 0x4 view model, 0x8 backgroundColor, 0x10 invalidate all.
     * The starting value of -1 is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FeaturePopupMediaChartBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots, matching local field ids 0 to 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // 6 is the total number of views mapped, so bindings holds indices 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.eafFeaturePopupMediaChartCaption = (TextView) bindings[2];
        this.eafFeaturePopupMediaChartCaption.setTag(null);
        this.eafFeaturePopupMediaChartChartview = (FrameLayout) bindings[3];
        this.eafFeaturePopupMediaChartChartview.setTag(null);
        this.eafFeaturePopupMediaChartLegend = (FrameLayout) bindings[4];
        this.eafFeaturePopupMediaChartLegend.setTag(null);
        // The root layout was found by id rather than by tag, so there is no tag to clear here.
        this.eafFeaturePopupMediaChartRootLayout = (ConstraintLayout) bindings[5];
        this.eafFeaturePopupMediaChartTitle = (TextView) bindings[1];
        this.eafFeaturePopupMediaChartTitle.setTag(null);
        this.eafFeaturePopupMediaElementScrollView = (ScrollView) bindings[0];
        this.eafFeaturePopupMediaElementScrollView.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask (0x14, 0x15, 0x16, 0x1c), so all views are rebound.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included child bindings, so the dirty bits alone decide whether work is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 143 is the viewModel variable; any other id is rejected with false.
        switch(variableId) {
            // viewModel
            case 143 :
                setViewModel((MediaChartViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MediaChartViewModel viewModel) {
        // Moves observation in slot 2 from the previous view model to this one, so its later
        // property changes reach onViewModelChanged.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its viewModel variable was replaced.
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The return value tells the base class whether a rebind must be scheduled; unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChartDataChanged((ChartViewModelBase) object, fieldId);
            case 1 :
                return onLegendChanged((ChartLegendViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((MediaChartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChartDataChanged(ChartViewModelBase ChartData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change reported for the chart data as a whole. It sets 0x1, which
            // only the 0x15 mask includes.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLegendChanged(ChartLegendViewModel Legend, int fieldId) {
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
    private boolean onViewModelChanged(MediaChartViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // backgroundColor
            case 113: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
            // The bits are read and cleared under the lock, so a change that arrives while binding
            // runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        MediaChartViewModel viewModel = mViewModel;
        ChartLegendViewModel viewModelLegend = null;
        int viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCaption = null;
        ChartViewModelBase viewModelChartData = null;
        int viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE = 0;
        int viewModelBackgroundColor = 0;

        // With no view model, title and caption stay null and goneIfBlank still decides their
        // visibility.
        if ((dirtyFlags & 0x14L) != 0) {


                // Runs only when the view model was replaced (0x4) or everything was invalidated
                // (0x10). A chart, legend or color change alone leaves the title and caption
                // untouched.
                if (viewModel != null) {
                    // read viewModel.Title
                    viewModelTitle = viewModel.getSubstitutedTitle();
                    // read viewModel.Caption
                    viewModelCaption = viewModel.getSubstitutedCaption();
                }


                // read VisibilityConverters.goneIfBlank(viewModel.Title)
                viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE = VisibilityConverters.goneIfBlank(viewModelTitle);
                // read VisibilityConverters.goneIfBlank(viewModel.Caption)
                viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE = VisibilityConverters.goneIfBlank(viewModelCaption);
        }
        // Example: a chart data change sets 0x1. 0x1 & 0x15 is nonzero, so the chart is rebuilt,
        // while 0x1 & 0x14 is 0, so the text is skipped.
        if ((dirtyFlags & 0x15L) != 0) {


                if (viewModel != null) {
                    // read viewModel.ChartData
                    viewModelChartData = viewModel.getChartViewModel();
                }
                // Re-registers slot 0 on whatever chart data the current view model returns, so a
                // replaced chart data object is the one observed afterwards.
                updateRegistration(0, viewModelChartData);
        }
        if ((dirtyFlags & 0x16L) != 0) {


                if (viewModel != null) {
                    // read viewModel.Legend
                    viewModelLegend = viewModel.getLegendViewModel();
                }
                // Same as for the chart data, but in slot 1 for the legend, whose changes set 0x2.
                updateRegistration(1, viewModelLegend);
        }
        // Without a view model the color stays 0 and is still applied.
        if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.backgroundColor
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.eafFeaturePopupMediaChartCaption.setVisibility(viewModelVisibleIfBlankViewModelCaptionViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.eafFeaturePopupMediaChartCaption, viewModelCaption);
            this.eafFeaturePopupMediaChartTitle.setVisibility(viewModelVisibleIfBlankViewModelTitleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.eafFeaturePopupMediaChartTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            ViewAdapters.setCreateView(this.eafFeaturePopupMediaChartChartview, viewModelChartData);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            ViewAdapters.setCreateView(this.eafFeaturePopupMediaChartLegend, viewModelLegend);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The int is boxed because the adapter takes an Integer.
            ColorBindings.setBackgroundColor(this.eafFeaturePopupMediaElementScrollView, Integer.valueOf(viewModelBackgroundColor));
        }
    }

    public static FeaturePopupMediaChartBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; binding any other view throws rather than casting
        // the wrong children.
        if (!"layout/eaf_feature_popup_media_chart_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturePopupMediaChartBinding(bindingComponent, view);
    }
}
