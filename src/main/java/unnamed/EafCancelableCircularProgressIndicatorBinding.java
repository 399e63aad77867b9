/*
 * Shows a circular progress indicator with a cancel button over a frame, and binds it to a
 * ProgressViewModel plus a Runnable cancel listener. The frame is visible only while a view model
 * is set, and the indicator mode and progress value follow the model's change notifications
 * through mDirtyFlags. A tap on the frame, the bar or the button runs the cancel listener. Click
 * handling reads mCancelListener at tap time, so a new listener from setCancelListener applies to
 * the next tap without waiting for a binding pass.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class EafCancelableCircularProgressIndicatorBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout container;
    private final CircularProgressBar progressBar;
    private final ImageButton cancelButton;
    // variables
    private ProgressViewModel mViewModel;
    private Runnable mCancelListener;
    // listeners
    private final View.OnClickListener cancelButtonClickListener;
    private final View.OnClickListener progressBarClickListener;
    private final View.OnClickListener containerrootClickListener;

    public EafCancelableCircularProgressIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot for the view model; the three views are fetched by index 0 to 2.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (CircularProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.cancelButton = (ImageButton) bindings[1];
        this.cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        cancelButtonClickListener = new OnClickListener(this, 2);
        progressBarClickListener = new OnClickListener(this, 3);
        containerrootClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the next pass sets visibility,
                // mode and progress and attaches the click listeners.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Two variables are accepted: id 11 for the cancel listener and id 143 for the view model;
        // any other id returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setCancelListener((Runnable) variable);
                break;
            case 143 :
                setViewModel((ProgressViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setCancelListener(Runnable CancelListener) {
        // The runnable is not observed through updateRegistration; it is only stored and read when
        // a click arrives.
        this.mCancelListener = CancelListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewModel(ProgressViewModel ViewModel) {
        // Bit 0x1 is in the 0x11, 0x15 and 0x19 masks, so replacing the model refreshes
        // visibility, indeterminate mode and progress together.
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
                return onChangeViewModel((ProgressViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 73 sets 0x4, which only 0x15 contains, so only setIndeterminate runs; id 43 sets 0x8,
     * which only 0x19 contains, so only setProgress runs; id 0 sets 0x1 and refreshes all three.
     */
    private boolean onChangeViewModel(ProgressViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 43: {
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
            // The flags are swapped to zero under the lock, so a change arriving during the writes
            // schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Runnable cancelListener = mCancelListener;
        boolean viewModelVisibility = false;
        boolean viewModelIndeterminate = false;
        ProgressViewModel viewModel = mViewModel;
        int viewModelProgress = 0;

        // 0x1d is the union of 0x1, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0x1dL) != 0) {


                if ((dirtyFlags & 0x11L) != 0) {
                        // the indicator is visible while a view model is bound
                        viewModelVisibility = viewModel != null;
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        // With no model, the bar is bound as determinate with progress 0 while the
                        // frame is hidden.
                        if (viewModel != null) {
                            // read viewModel.indeterminate
                            viewModelIndeterminate = viewModel.isIndeterminate();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.progress
                            viewModelProgress = viewModel.getProgress();
                        }
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on full invalidation, because the listeners are fixed objects and
            // never change.
            this.container.setOnClickListener(this.containerrootClickListener);
            this.cancelButton.setOnClickListener(this.cancelButtonClickListener);
            this.progressBar.setOnClickListener(this.progressBarClickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.container.setVisibility(VisibilityConverters.visibleIfTrue(viewModelVisibility));
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.progressBar.setIndeterminate(viewModelIndeterminate);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.progressBar.setProgress(viewModelProgress);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // localize variables for thread safety
        boolean cancelListenerNotNull = false;
        // The listener is read once per tap, so the null check and run() apply to the same
        // runnable; with no listener set, a tap does nothing.
        Runnable cancelListener = mCancelListener;
        cancelListenerNotNull = (cancelListener) != (null);



        // All three source ids run the same action, so a tap anywhere on the frame, the bar or the
        // button cancels.
        switch(sourceId) {
            case 2: {




                        if (cancelListenerNotNull) {

                            cancelListener.run();
                        }
                break;
            }
            case 3: {




                        if (cancelListenerNotNull) {

                            cancelListener.run();
                        }
                break;
            }
            case 1: {




                        if (cancelListenerNotNull) {

                            cancelListener.run();
                        }
                break;
            }
        }
    }
    /**
     * Accepts only a root tagged with this layout's tag; otherwise it throws a RuntimeException
     * that includes the tag found.
     */
    public static EafCancelableCircularProgressIndicatorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/eaf_cancelable_circular_progress_indicator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EafCancelableCircularProgressIndicatorBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
