/*
 * Binds a progress overlay to a ProgressViewModel and a cancel Runnable. Setters and model change
 * notifications set bits in dirtyFlags and request a rebind, and executeBindings later clears the
 * bits and updates only the views whose bits were set. Bit 0x1 marks a replaced model, 0x4 and 0x8
 * mark changes to model fields 73 and 43, 0x2 marks a replaced cancel listener and 0x10 marks full
 * invalidation. Clicks on any of the three views go through _internalCallbackOnClick to the cancel
 * listener.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class CancelableProgressIndicatorBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout frameLayout;

    private final ImageButton cancelButton;

    private final ProgressBar progressBar;

    private long dirtyFlags = -1L;

    private Runnable cancelListener;

    private ProgressViewModel viewModel;

    private final android.view.View.OnClickListener callback40;

    private final android.view.View.OnClickListener callback39;

    private final android.view.View.OnClickListener callback38;

    public CancelableProgressIndicatorBinding(final DataBindingComponent bindingComponent,
                                              final View root) {
        // The 1 is the count of observable slots; slot 0 holds the view model.
        super(bindingComponent, root, 1);

        // Collects the frame, button and progress bar into bindings in index order; each tag is
        // cleared once its view is stored.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);

        this.cancelButton = (ImageButton) bindings[1];
        this.cancelButton.setTag(null);

        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);

        setRootTag(root);

        // executeBindings puts callback38 (id 1) on the frame, callback39 (id 2) on the cancel
        // button and callback40 (id 3) on the progress bar.
        this.callback39 = new OnClickListener(this, 2);
        this.callback40 = new OnClickListener(this, 3);
        this.callback38 = new OnClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask executeBindings tests, so full invalidation reattaches
            // the click listeners and rewrites visibility, indeterminate mode and progress.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId,
                               final Object variable) {
        boolean result;
        // Other ids return false, telling the caller this layout has no such variable.
        switch (variableId) {
            case 11:
                setCancelListener((Runnable) variable);
                result = true;
                break;
            case 143:
                setViewModel((ProgressViewModel) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setCancelListener(final Runnable cancelListener) {
        this.cancelListener = cancelListener;
        synchronized (this) {
            // 0x2 is outside every mask in executeBindings, so no view changes; the click
            // callbacks read the field when a click happens.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setViewModel(final ProgressViewModel viewModel) {
        // Moves observation to the new model so its change notifications reach onFieldChange as
        // index 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int index,
                                    final Object object,
                                    final int fieldId) {
        boolean result;
        switch (index) {
            case 0:
                result = onViewModelChange((ProgressViewModel) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onViewModelChange(final ProgressViewModel viewModel,
                                      final int fieldId) {
        boolean result;
        // Example: a change to field 43 sets 0x8, which only mask 0x19 contains, so the next pass
        // calls setProgress and leaves visibility and indeterminate mode alone; field 73 sets 0x4,
        // which reaches only setIndeterminate through mask 0x15.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                result = true;
                break;
            case 43:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                result = true;
                break;
            case 73:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock so a change arriving during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final Runnable current_cancelListener = cancelListener;

        boolean indeterminate = false;
        boolean viewModelNotNull = false;
        int progress = 0;
        // 0x1d is every bit except 0x2; while no model is set the views receive false and 0.
        boolean contains_dirtyFlags = (dirtyFlags & 0x1dL) != 0L;
        if (contains_dirtyFlags) {
            boolean data_dirtyFlags = (dirtyFlags & 0x11L) != 0L;
            boolean listeners_dirtyFlags = (dirtyFlags & 0x15L) != 0L;
            boolean progressLabels_dirtyFlags = (dirtyFlags & 0x19L) != 0L;
            final ProgressViewModel current_viewModel = viewModel;

            if (data_dirtyFlags) {
                viewModelNotNull = current_viewModel != null;
            }
            if (listeners_dirtyFlags) {
                if (current_viewModel != null) {
                    indeterminate = current_viewModel.isIndeterminate();
                }
            }
            if (progressLabels_dirtyFlags) {
                if (current_viewModel != null) {
                    progress = current_viewModel.getProgress();
                }
            }
        }

        // Only full invalidation attaches the listeners, which the constructor does once.
        if ((dirtyFlags & 0x10L) != 0L) { // Listeners

            frameLayout.setOnClickListener(this.callback38);
            cancelButton.setOnClickListener(this.callback39);
            progressBar.setOnClickListener(this.callback40);
        }

        if ((dirtyFlags & 0x11L) != 0L) {
            frameLayout.setVisibility(VisibilityConverters.visibleIfTrue(viewModelNotNull));
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            progressBar.setIndeterminate(indeterminate);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int callbackId,
                                               final View view) {
        // Every id runs the current cancel listener, and does nothing when it is null.
        boolean cancelListenerNotNull = false;
        switch (callbackId) {
            case 1: {
                final Runnable listener = cancelListener;
                cancelListenerNotNull = listener != null;
                if (cancelListenerNotNull) {
                    listener.run();
                }
                break;
            }
            case 2: {
                final Runnable listener = cancelListener;
                cancelListenerNotNull = listener != null;
                if (cancelListenerNotNull) {
                    listener.run();
                }
                break;
            }
            case 3: {
                final Runnable listener = cancelListener;
                cancelListenerNotNull = listener != null;
                if (cancelListenerNotNull) {
                    listener.run();
                }
                break;
            }
            default:
                break;
        }
    }

    public static CancelableProgressIndicatorBinding bindView(final View view,
                                                              final DataBindingComponent bindingComponent) {
        // A view whose tag differs, including one with no tag, is rejected with a RuntimeException
        // that reports the tag found.
        if (!"layout/eaf_cancelable_progress_indicator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new CancelableProgressIndicatorBinding(bindingComponent, view);
    }
}
