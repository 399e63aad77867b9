/*
 * Shows one element summary row (thumbnail, title, two detail lines and an accessory button) from
 * an ElementSummaryViewModel, and forwards accessory clicks back to that model. The single model
 * is observed in slot 0, and each of its property ids maps to one dirty bit. executeBindings
 * re-reads just the getters and views whose mask overlaps the pending bits. The second detail line
 * gets its visibility from goneIfBlank before its text is set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElementSummaryViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private final ImageView thumbnail;
    private final TextView title;
    private final TextView detail1;
    private final TextView detail2;
    private final Button accessory;
    /**
     * Created once with callback id 1; clicks on the accessory come back through
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener clickCallback;
    private ElementSummaryViewModel mViewModel;
    /**
     * Bit layout: 1 model replaced or fully changed, 2 thumbnail, 4 title, 8 first detail, 16
     * second detail, 32 accessory, 64 full invalidation including the click listener.
     */
    private long mDirtyFlags;

    public ElementSummaryViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] objArray = ElementSummaryViewBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) objArray[0];
        this.container.setTag(null);
        this.thumbnail = (ImageView) objArray[1];
        this.thumbnail.setTag(null);
        this.title = (TextView) objArray[2];
        this.title.setTag(null);
        this.detail1 = (TextView) objArray[3];
        this.detail1.setTag(null);
        this.detail2 = (TextView) objArray[4];
        this.detail2.setTag(null);
        this.accessory = (Button) objArray[5];
        this.accessory.setTag(null);
        this.setRootTag(root);
        this.clickCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 64, so this bit alone rebinds every view and
            // re-attaches the click listener.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 143: {
                this.setViewModel((ElementSummaryViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 is re-pointed at the new model so its property events reach onViewModelChanged. Bit 1
     * is part of every field mask, so all getters are read again, and each value is null for a
     * null model.
     */
    public void setViewModel(ElementSummaryViewModel viewModel) {
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        Object object = this;
        synchronized (object) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onViewModelChanged((ElementSummaryViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Ties each property id to one view's bit: 130 thumbnail, 131 title, 32 first detail, 33
     * second detail, 1 accessory, and 0 everything via bit 1. Example: id 33 sets 16, and of the
     * masks 67, 69, 73, 81 and 97 only 81 contains 16, so only the second detail line is re-read
     * and rebound.
     */
    private boolean onViewModelChanged(ElementSummaryViewModel viewModel, int fieldId) {
        block0 : switch (fieldId) {
            case 32: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 8L;
                    break block0;
                }
            }
            case 0: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 1L;
                    break block0;
                }
            }
            case 130: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 2L;
                    break block0;
                }
            }
            case 33: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 16L;
                    break block0;
                }
            }
            case 131: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 4L;
                    break block0;
                }
            }
            case 1: {
                Object object = this;
                synchronized (object) {
                    this.mDirtyFlags |= 32L;
                    break block0;
                }
            }
            default: {
                return false;
            }
        }
        return true;
    }

    protected void executeBindings() {
        long l;
        Object object = this;
        // Snapshot-and-clear under the lock keeps any change made during binding for the next
        // pass.
        synchronized (object) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Bitmap bitmap = null;
        String string = null;
        String string2 = null;
        String string3 = null;
        int value = 0;
        ElementAccessory elementAccessory = null;
        ElementSummaryViewModel viewModel = this.mViewModel;
        if ((127L & l) != 0L) {
            if ((l & 73L) != 0L) {
                string = viewModel != null ? viewModel.getDetail1() : null;
            }
            if ((l & 67L) != 0L) {
                bitmap = viewModel != null ? viewModel.getThumbnail() : null;
            }
            if ((l & 69L) != 0L) {
                string2 = viewModel != null ? viewModel.getTitle() : null;
            }
            if ((l & 81L) != 0L) {
                string3 = viewModel != null ? viewModel.getDetail2() : null;
                // Visibility is computed from the same string that is then set as text, so both
                // are updated together under mask 81.
                value = VisibilityConverters.goneIfBlank(string3);
            }
            if ((l & 97L) != 0L) {
                elementAccessory = viewModel != null ? viewModel.getAccessory() : null;
            }
        }
        if ((l & 67L) != 0L) {
            ImageLoadingBindingAdapter.setImageBitmapValue(this.thumbnail, bitmap);
        }
        if ((l & 69L) != 0L) {
            TextViewBindingAdapter.setText(this.title, string2);
        }
        if ((l & 73L) != 0L) {
            TextViewBindingAdapter.setText(this.detail1, string);
        }
        if ((l & 81L) != 0L) {
            this.detail2.setVisibility(value);
            TextViewBindingAdapter.setText(this.detail2, string3);
        }
        if ((l & 64L) != 0L) {
            // Only a full pass (bit 64) attaches the listener; ordinary model changes leave it in
            // place.
            this.accessory.setOnClickListener(this.clickCallback);
        }
        if ((l & 97L) != 0L) {
            ElementAccessoryBindings.bindElementAccessory(this.accessory, elementAccessory);
        }
    }

    /**
     * The callback id is not checked because this binding creates a single callback. With no model
     * bound, the click does nothing.
     */
    public final void _internalCallbackOnClick(int n, View view) {
        ElementSummaryViewModel elementSummaryViewModel = this.mViewModel;
        if (elementSummaryViewModel != null) {
            elementSummaryViewModel.onAccessoryClick(view);
        }
    }

    /**
     * Throws RuntimeException for any view whose tag is not the expected layout tag.
     */
    public static ElementSummaryViewBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/eaf_element_summary_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ElementSummaryViewBinding(dataBindingComponent, view);
    }
}
