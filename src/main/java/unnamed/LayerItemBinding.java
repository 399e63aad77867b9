/*
 * Binds one row of a layer list to a LayerItemViewModel. It sets the title text and check box
 * state, the check box visibility, a warning image and text when loading failed, the error
 * message, and a progress bar while loading. The row height depends on whether the layer loaded.
 * The view model is the only observed slot, and each of its known field ids becomes one dirty bit.
 * executeBindings re-reads only the getters whose mask overlaps the bits set since the last pass.
 * Data also flows back: toggling the check box writes visibility into the view model, and tapping
 * the row calls selectLayer.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.workforce.R;

public class LayerItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is the view model being set or its field 0 changing. Bits 2, 4, 8, 16 and 32 come from
     * the field ids in onChangeLayerItem, and 64 is a full rebind. Bits 128 and 256 exist only on
     * the local copy in executeBindings. The starting -1 is replaced by 64 in the constructor.
     */
    private long mDirtyFlags = -1L;
    public final CheckBox eafLayerCheckBox;
    public final ImageView eafLayerLoadWarningImage;
    public final TextView eafLayerName;
    public final TextView eafLayerWarningText;
    private final ConstraintLayout rootLayout;
    private final ProgressBar loadingProgress;
    private LayerItemViewModel mViewModel;
    private final View.OnClickListener onClickCallback;
    /**
     * Reverse half of the check box binding: a user toggle pushes the new checked state into the
     * view model. With no view model the change is dropped.
     */
    private InverseBindingListener eafLayerCheckBoxandroidCheckedAttrChanged =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean eafLayerCheckBoxandroidChecked = LayerItemBinding.this.eafLayerCheckBox.isChecked();
                    LayerItemViewModel viewModel = LayerItemBinding.this.mViewModel;
                    boolean viewModelNotNull =
                            viewModel != null;
                    if (viewModelNotNull) {
                        viewModel.setVisible(eafLayerCheckBoxandroidChecked);
                    }

                }
            };

    public LayerItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, holding the view model at index 0.
        super(bindingComponent, root, 1);
        // Indices used below: 0 is the root, 1 the name, 2 the warning text, 3 the check box, 4
        // the warning image and 5 the progress bar.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.eafLayerCheckBox = (CheckBox) bindings[3];
        this.eafLayerCheckBox.setTag(null);
        this.eafLayerLoadWarningImage = (ImageView) bindings[4];
        this.eafLayerLoadWarningImage.setTag(null);
        this.eafLayerName = (TextView) bindings[1];
        this.eafLayerName.setTag(null);
        this.eafLayerWarningText = (TextView) bindings[2];
        this.eafLayerWarningText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[5];
        this.loadingProgress.setTag(null);
        this.setRootTag(root);
        // Source id 1 is this layout's only click callback.
        this.onClickCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 alone is part of every mask in executeBindings, so a full refresh also
            // reattaches the listeners.
            this.mDirtyFlags = 64L;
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
                this.setViewModel((LayerItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }

    public void setViewModel(LayerItemViewModel ViewModel) {
        // The view model is both the variable and slot 0, so its own property changes come back
        // through onChangeLayerItem.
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
                handled = this.onChangeLayerItem((LayerItemViewModel) object, fieldId);
                return handled;
            default:
                handled = false;
                return handled;
        }
    }

    /**
     * Each known field id maps to one bit: 0 to 1, 10 to 16, 55 to 4, 88 to 2, 89 to 32 and 90 to
     * 8. Any other id returns false.
     */
    private boolean onChangeLayerItem(LayerItemViewModel LayerItem, int fieldId) {
        boolean handled = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            case 10:
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }
                break;
            case 55:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                break;
            case 88:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            case 89:
                synchronized (this) {
                    this.mDirtyFlags |= 32L;
                }
                break;
            case 90:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes made during the pass queue another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        float layerItemHeight = 0.0F;
        String viewModelGetTitle = null;
        boolean viewModelIsVisible = false;
        int checkBoxVisibility = 0;
        boolean viewModelIsLoadingFailed = false;
        boolean viewModelIsLoading = false;
        LayerItemViewModel viewModel = this.mViewModel;
        String viewModelGetErrorMessage = null;
        if ((dirtyFlags & 127L) != 0L) {
            // Mask 67 is 64, 2 and 1, and it recomputes the row height. Example: dirtyFlags 2
            // gives 2 & 67 = 2, so only the height path runs, since 2 shares no bit with 65, 97,
            // 81, 73 or 69.
            if ((dirtyFlags & 67L) != 0L) {
                boolean viewModelIsLoaded = false;
                if (viewModel != null) {
                    viewModelIsLoaded = viewModel.getLoaded();
                }

                if ((dirtyFlags & 67L) != 0L) {
                    if (viewModelIsLoaded) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }

                // A loaded layer gets eaf_layer_item_height. Not loaded, including a null view
                // model, gets eaf_layer_item_with_warning_height.
                if (viewModelIsLoaded) {
                    layerItemHeight = this.rootLayout.getResources().getDimension(R.dimen.eaf_layer_item_height);
                } else {
                    layerItemHeight = this.rootLayout.getResources().getDimension(R.dimen.eaf_layer_item_with_warning_height);
                }
            }

            // Title and checked state share mask 65, so they are read again only when the view
            // model is set, its field 0 changes or on a full rebind.
            if ((dirtyFlags & 65L) != 0L) {
                if (viewModel != null) {
                    viewModelGetTitle = viewModel.getTitle();
                    viewModelIsVisible = viewModel.isVisible();
                }
            }

            if ((dirtyFlags & 97L) != 0L) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.getLoading();
                }
            }

            // Mask 81 adds bit 16. With no view model the toggleable flag stays false before going
            // through invisibleIfFalse.
            if ((dirtyFlags & 81L) != 0L) {
                boolean viewModelIsVisibilityToggleable = false;
                if (viewModel != null) {
                    viewModelIsVisibilityToggleable = viewModel.isVisibilityToggleable();
                }

                checkBoxVisibility = VisibilityConverters.invisibleIfFalse(viewModelIsVisibilityToggleable);
            }

            if ((dirtyFlags & 73L) != 0L) {
                if (viewModel != null) {
                    viewModelIsLoadingFailed = viewModel.getLoadingFailed();
                }
            }

            // Mask 69 adds bit 4. The error message stays null without a view model and is written
            // as null.
            if ((dirtyFlags & 69L) != 0L) {
                if (viewModel != null) {
                    viewModelGetErrorMessage = viewModel.getErrorMessage();
                }
            }
        }

        if ((dirtyFlags & 65L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.eafLayerCheckBox, viewModelIsVisible);
            TextViewBindingAdapter.setText(this.eafLayerName, viewModelGetTitle);
            // Runs after setText and receives the whole view model, so whatever it writes to the
            // name view is applied last.
            TextViewBindings.setBulletText(this.eafLayerName, viewModel);
        }

        if ((dirtyFlags & 81L) != 0L) {
            this.eafLayerCheckBox.setVisibility(checkBoxVisibility);
        }

        if ((dirtyFlags & 64L) != 0L) {
            // The reverse listener and the click callback are fixed objects, so they are attached
            // only on a full rebind. The null argument means no separate checked-change listener
            // is added.
            CompoundButtonBindingAdapter.setListeners(this.eafLayerCheckBox, (CompoundButton.OnCheckedChangeListener) null, this.eafLayerCheckBoxandroidCheckedAttrChanged);
            this.rootLayout.setOnClickListener(this.onClickCallback);
        }

        if ((dirtyFlags & 73L) != 0L) {
            // The warning icon and warning text use one flag, so they show and hide together.
            this.eafLayerLoadWarningImage.setVisibility(VisibilityConverters.visibleIfTrue(viewModelIsLoadingFailed));
            this.eafLayerWarningText.setVisibility(VisibilityConverters.visibleIfTrue(viewModelIsLoadingFailed));
        }

        if ((dirtyFlags & 69L) != 0L) {
            TextViewBindingAdapter.setText(this.eafLayerWarningText, viewModelGetErrorMessage);
        }

        if ((dirtyFlags & 67L) != 0L) {
            // Passes the value from getDimension, which is already converted to pixels.
            ColorBindings.setHeight(this.rootLayout, layerItemHeight);
        }

        if ((dirtyFlags & 97L) != 0L) {
            // Mask 97 adds bit 32, so only the loading flag drives this progress bar.
            this.loadingProgress.setVisibility(VisibilityConverters.visibleIfTrue(viewModelIsLoading));
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A tap before any view model is set does nothing.
        LayerItemViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull =
                viewModel != null;
        if (viewModelNotNull) {
            viewModel.selectLayer();
        }

    }

    public static LayerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, including null, throws.
        if (!"layout/eaf_layer_item_view_model_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayerItemBinding(bindingComponent, view);
        }
    }
}
