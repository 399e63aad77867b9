/*
 * Binds one markup color view model to a colored circle, a selection indicator and a clickable
 * root, and turns a click on the root into selecting that color. Bit 0x1 stands for a new view
 * model or property id 0, 0x2 for property 15, 0x4 for property 115, and 0x8 for a full
 * invalidation. Mask 0xb redraws the circle background, 0xd sets the indicator's visibility, and
 * only 0x8 attaches the click listener. The binding itself receives clicks: the listener built in
 * the constructor calls back into _internalCallbackOnClick, which reads the current view model at
 * click time.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class EafMarkupColorBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final FrameLayout eafMarkupColorViewModelCircle;
    private final FrameLayout rootLayout;
    private final View selectedIndicator;
    // variables
    private MarkupColorViewModel mViewModel;
    // listeners
    private final View.OnClickListener callback;

    private long mDirtyFlags = -1L;

    public EafMarkupColorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots: 0 root, 1 circle, 2 selection indicator.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eafMarkupColorViewModelCircle = (FrameLayout) bindings[1];
        this.eafMarkupColorViewModelCircle.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectedIndicator = (View) bindings[2];
        this.selectedIndicator.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId on each click; the callback does not read it.
        callback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, which passes every mask and is the only bit that attaches the
                // listener.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // view model variable
            case 143 :
                setViewModel((MarkupColorViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MarkupColorViewModel ViewModel) {
        // Observes the view model in slot 0 so its property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((MarkupColorViewModel) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed view model property as dirty
    private boolean onViewModelFieldChange(MarkupColorViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 115: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        MarkupColor viewModelColor = null;
        MarkupColorViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {



                // Example: property 115 sets 0x4; 0x4 & 0xd is nonzero and 0x4 & 0xb is zero, so
                // only the indicator is updated.
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.isSelected();
                }
                // Stays null with no view model, and null is then passed to the background helper.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.color
                    viewModelColor = viewModel.getColor();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                MarkupBindings.bindMarkupFrameBackground(this.eafMarkupColorViewModelCircle, viewModelColor);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only under 0x8. A new view model needs no new listener, because the
            // callback reads mViewModel when clicked.
            this.rootLayout.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                this.selectedIndicator.setVisibility(VisibilityConverters.visibleIfTrue(viewModelSelected));
        }
    }

    public static EafMarkupColorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_markup_color_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafMarkupColorBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Read at click time, so a click acts on whatever view model was set last.
        MarkupColorViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no view model does nothing.
        if (viewModelJavaLangObjectNull) {






            // Always passes true, so clicking an already selected color does not deselect it.
            viewModel.setSelected(true);
        }
    }
}
