/*
 * Binds one markup label row to a MarkupLabelViewModel: a colored circle, a title TextView whose
 * text color follows selection, and a view whose visibility follows selection. setViewModel and
 * the view model's property callbacks only set bits in mDirtyFlags and schedule a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. A tap on the root layout goes through mCallback41 into _internalCallbackOnClick, which
 * marks the view model as selected; if the view model reports that change, the row is restyled on
 * the next pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

/**
 * Implements OnClickListener.Listener so the click wrapper built in the constructor can call back
 * into _internalCallbackOnClick.
 */
public class EafMarkupLabelViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final View eafMarkupColorViewModelCircle;

    private final LinearLayout mboundView0;

    private final TextView mboundView2;

    /**
     * Shown or hidden from the selected flag in executeBindings.
     */
    private final View mboundView3;

    private MarkupLabelViewModel mViewModel;

    private final View.OnClickListener mCallback41;

    /**
     * Bits of pending work: 0x1 new view model, 0x2 color, 0x4 display title, 0x8 selected, 0x10
     * full refresh. It starts with every bit set, and the constructor's invalidateAll then
     * overwrites it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public EafMarkupLabelViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, used as local field id 0 for the view model.
        super(bindingComponent, root, 1);
        // Collects the four bound views by binding index; sViewsWithIds is null, so no view here
        // is found by resource id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafMarkupColorViewModelCircle = (View) bindings[1];
        // Clears the tag that mapBindings used to find this view.
        this.eafMarkupColorViewModelCircle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Click source id 1; _internalCallbackOnClick receives it but does not branch on it.
        this.mCallback41 = new OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first pass binds every view and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because every mask in executeBindings includes 0x10, so
            // the finer bits add nothing.
            mDirtyFlags = 0x10L;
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
            // 143 is the only variable id this layout accepts; any other id returns false so the
            // caller can tell it was not applied.
            case 143:
                setViewModel((MarkupLabelViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MarkupLabelViewModel viewModel) {
        // Moves observer slot 0 from the previous view model to the new one, so the old one's
        // property changes stop reaching onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in the color, title and selection masks but not in the 0x10 listener
            // mask, so a new view model restyles the row without reattaching the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChange((MarkupLabelViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property id to one dirty bit; returning false means this layout does not use that
     * property. Field 0 marks the whole view model as changed.
     */
    private boolean onViewModelFieldChange(MarkupLabelViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 15: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 115: {
                synchronized (this) {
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
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a change that arrives
            // while the views are being updated sets fresh bits for another pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        MarkupColor viewModelColor = null;
        String viewModelDisplayTitle = null;
        int viewModelSelectedViewVisibilityVisibleIfTrueViewModelViewVisibilityVisibilityGone = 0;
        int viewModelSelectedViewModelColorEafBlack87EafBlack54 = 0;
        MarkupLabelViewModel viewModel = mViewModel;

        // Example: a display title change alone leaves 0x4. That fails 0x19 and 0x13 but passes
        // 0x15, so only the title is read and only setText runs below.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // A null view model leaves selected false, so the row is styled as unselected.
                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.isSelected();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // selected labels use the darker text color
                    viewModelSelectedViewModelColorEafBlack87EafBlack54 = ((viewModelSelected) ? (getColorFromResource(mboundView2, R.color.eaf_black_87)) : (getColorFromResource(mboundView2, R.color.eaf_black_54)));
                    // Computed under the same 0x19 check as the color, so the two setters at the
                    // end always apply together.
                    viewModelSelectedViewVisibilityVisibleIfTrueViewModelViewVisibilityVisibilityGone = VisibilityConverters.visibleIfTrue(viewModelSelected);
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.color
                        viewModelColor = viewModel.getColor();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.displayTitle
                        viewModelDisplayTitle = viewModel.getDisplayTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // With a null view model the adapter receives a null color.
            MarkupBindings.bindMarkupBackground(this.eafMarkupColorViewModelCircle, viewModelColor);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full refresh. Swapping the view model keeps this listener,
            // because the click handler reads mViewModel at click time.
            this.mboundView0.setOnClickListener(mCallback41);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelDisplayTitle);
        }

        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView2.setTextColor(viewModelSelectedViewModelColorEafBlack87EafBlack54);
            this.mboundView3.setVisibility(viewModelSelectedViewVisibilityVisibleIfTrueViewModelViewVisibilityVisibilityGone);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        MarkupLabelViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the tap is ignored.
        if (viewModelJavaLangObjectNull) {


            // The views are not touched here. If the view model notifies property 115, bit 0x8 is
            // set and the next pass updates the text color and the extra view.
            viewModel.setSelected(true);
        }
    }

    public static EafMarkupLabelViewBinding bindView(View view, DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Accepts only a root whose tag equals this layout's tag string; any other view throws a
        // RuntimeException naming the tag it found.
        if (!"layout/eaf_markup_label_view_model_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new EafMarkupLabelViewBinding(bindingComponent, view);
    }
}
