package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for tasks that must wait for their LocatorTask to finish loading before issuing a request.
 */
public abstract class LocatorTaskLoader extends BaseLoader
{
    private static final String TAG = LocatorTaskLoader.class.getSimpleName();

    protected final LocatorTask mLocatorTask;
    protected AtomicBoolean mCancelLoad;

    protected LocatorTaskLoader(@NonNull LocatorTask locatorTask)
    {
        super();

        mLocatorTask = locatorTask;
    }

    @Override
    public void cancel()
    {
        super.cancel();

        if (mCancelLoad != null)
        {
            // Flags only the listener of the current loadAsync call. Nulling the field leaves
            // that listener with its own flag, and the next loadAsync call starts with a fresh
            // one.
            mCancelLoad.set(true);
            mCancelLoad = null;
        }
    }

    protected void loadAsync(@NonNull final FutureCallback<Void> callback)
    {
        mCancelLoad = new AtomicBoolean(false);
        // Captured locally so the listener checks the flag of this call, even after cancel() or a
        // later call replaces mCancelLoad.
        final AtomicBoolean cancel = mCancelLoad;

        // Registered before loadAsync() so the outcome of this load cannot be missed.
        mLocatorTask.addDoneLoadingListener(new Runnable()
        {
            @Override
            public void run()
            {
                if (cancel.get())
                {
                    Log.d(TAG, "run: loadAsync() canceled.");
                }
                else if (mLocatorTask.getLoadStatus() != LoadStatus.LOADED)
                {
                    // Any status other than LOADED is reported as failure, carrying the locator's
                    // load error.
                    callback.onFailure(mLocatorTask.getLoadError());
                }
                else
                {
                    callback.onSuccess(null);
                }
            }
        });

        mLocatorTask.loadAsync();
    }
}
