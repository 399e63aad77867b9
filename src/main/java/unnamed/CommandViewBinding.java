/*
 * Binds a command row to a CommandViewModel, which supplies an icon resource id, an icon color
 * resource, icon visibility input and title text. Setting the view model, or a change to one of
 * its observed fields, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and pushes into the icon and title views only the values whose bits are
 * set. A click on the root layout goes through clickCallback to _internalCallbackOnClick, which
 * passes the view to the view model's accept method.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommandViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final ImageView iconView;
    private final TextView titleView;
    private CommandViewModel mViewModel;
    private final View.OnClickListener clickCallback;
    /**
     * Pending-update bits: 1 for a new or wholly changed view model; 2, 4, 8 and 16 for observed
     * fields 72, 71, 70 and 131; 32 for a full rebind. It starts at -1, but the constructor's
     * invalidateAll call overwrites it with 32.
     */
    private long mDirtyFlags = -1L;

    public CommandViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.iconView = (ImageView)bindings[1];
        this.iconView.setTag((Object)null);
        this.titleView = (TextView)bindings[2];
        this.titleView.setTag((Object)null);
        this.setRootTag(root);
        // Source id 1 identifies this listener when _internalCallbackOnClick is called back.
        this.clickCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: bit 32 is in every mask used by executeBindings, so it
            // covers any earlier bits and also attaches the click listener.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 143 is accepted; any other id returns false so the caller knows the
        // variable was not taken.
        boolean variableSet = true;
        switch(variableId) {
            case 143:
                this.setViewModel((CommandViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(CommandViewModel ViewModel) {
        // Registers the object in observed slot 0, so its property changes come back through
        // onFieldChange with local id 0.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch(localFieldId) {
            case 0:
                changed = this.onViewModelFieldChange((CommandViewModel)object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    private boolean onViewModelFieldChange(CommandViewModel ViewModel, int fieldId) {
        // Maps a changed field id to its dirty bit and returns true. An unknown field id leaves
        // the flags alone and returns false. Each break sits inside its synchronized block, so the
        // lock is released as the switch exits.
        boolean changed = true;
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            case 70:
                synchronized(this) {
                    this.mDirtyFlags |= 8L;
                    break;
                }
            case 71:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                    break;
                }
            case 72:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            case 131:
                synchronized(this) {
                    this.mDirtyFlags |= 16L;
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
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that lands while views are being
            // updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String textString = null;
        int textVar = 0;
        Integer bindModelValue = null;
        Integer bindModelValue1 = null;
        CommandViewModel viewModel = this.mViewModel;
        int bindModelValue3;
        // Each value is read when bit 1, bit 32 or its own field bit is set. Example: only field
        // 71 changed, so dirtyFlags is 4. 4 & 37 is nonzero while 4 & 35, 4 & 41 and 4 & 49 are
        // zero, so only icon visibility is recomputed and applied.
        if((dirtyFlags & 63L) != 0L) {
            if((dirtyFlags & 35L) != 0L && viewModel != null) {
                textVar = viewModel.getIconIdValue();
            }

            if((dirtyFlags & 49L) != 0L && viewModel != null) {
                textString = viewModel.getTitle();
            }

            if((dirtyFlags & 41L) != 0L && viewModel != null) {
                bindModelValue = viewModel.getIconColorResId();
            }

            if((dirtyFlags & 37L) != 0L) {
                // With no view model, the converter receives bindModelValue1, which is still null
                // here.
                bindModelValue3 = VisibilityConverters.visibleIfNotNull(viewModel != null ? viewModel.getIconId() : bindModelValue1);
            } else {
                bindModelValue3 = 0;
            }
        } else {
            bindModelValue3 = 0;
        }

        // The listener depends on no view model value, so it is attached only on a full rebind.
        if((dirtyFlags & 32L) != 0L) {
            this.mboundView0.setOnClickListener(this.clickCallback);
        }

        if((dirtyFlags & 35L) != 0L) {
            // textVar stays 0 when the view model is null, so the icon is then set from resource
            // id 0.
            ImageLoadingBindingAdapter.setImageResourceId(this.iconView, Integer.valueOf(textVar));
        }

        if((dirtyFlags & 37L) != 0L) {
            this.iconView.setVisibility(bindModelValue3);
        }

        if((dirtyFlags & 41L) != 0L) {
            ImageLoadingBindingAdapter.setImageColorRes(this.iconView, bindModelValue);
        }

        if((dirtyFlags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, textString);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a click before any view model is set does
        // nothing; sourceId is not checked because clickCallback is the only listener.
        boolean hasViewModel = false;
        CommandViewModel viewModel = this.mViewModel;
        if(viewModel != null) {
            hasViewModel = true;
        }

        if(hasViewModel) {
            viewModel.accept((View)callbackArg_0);
        }

    }

    public static CommandViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout by throwing RuntimeException with the
        // tag that was found.
        if(!"layout/eaf_command_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CommandViewBinding(bindingComponent, view);
        }
    }
}
