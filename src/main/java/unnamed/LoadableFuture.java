package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

/**
 * Helper class to wrap up a {@link Loadable}
 * something that can be better integrated into
 * our threading infrastructure.
 * <p/>
 * {@link #load} must be called for the Loadable to start loading
 */
public class LoadableFuture<T extends Loadable> extends AbstractFuture<T> {

    public static final String TAG = LoadableFuture.class.getSimpleName();

    private T mLoadable;
    private ScheduledFuture<?> mCancelFuture;

    // Loadables that are currently loading, so that two LoadableFutures on the same
    // Loadable don't both start loading it.
    private static Set<Loadable> mLoadingLoadables = Collections.synchronizedSet(new HashSet<Loadable>());

    public LoadableFuture(final T loadable) {
        mLoadable = loadable;
    }

    public LoadableFuture(final T loadable, @NonNull final FutureCallback<T> callback) {
        mLoadable = loadable;
        // The callback is registered at construction, so it sees the result of any later load().
        Futures.addCallback(this, callback);
    }

    /**
     * Calling load on the wrapped {@link Loadable} starts the loading. It triggers the
     * loading and adds a doneLoadListener which will propagate the
     * result to the Future, which notifies any registered Listeners or
     * Callbacks.
     *
     * @return this
     */
    public LoadableFuture<T> load() {
        if (mLoadable == null) {
            throw new IllegalStateException("No Loadable");
        }

        // Only start if we're not already loading
        if (!mLoadingLoadables.contains(mLoadable)) {

            // Indicate that we're loading this Loadable
            mLoadingLoadables.add(mLoadable);

            // retryLoadAsync is used instead of loadAsync so that a Loadable whose earlier load
            // failed is attempted again.
            mLoadable.retryLoadAsync();
        }

        // The done listener resolves this future. It is added even when another future started
        // the load, so that every future on the Loadable completes.
        mLoadable.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                // This takes the same lock as cancel(), so clearing the shared set and
                // mCancelFuture never interleaves with a cancellation.
                synchronized (LoadableFuture.this) {
                    // The entry is removed before completing, so a later load() on the same
                    // Loadable can start it again.
                    mLoadingLoadables.remove(mLoadable);
                    if (mCancelFuture != null) {
                        LoadableFuture.this.mCancelFuture.cancel(true);
                        mCancelFuture = null;
                    }

                    // Propagate the result based on whether or not the loadable failed.
                    if (mLoadable.getLoadStatus() == LoadStatus.LOADED) {
                        set(mLoadable);
                    } else {
                        // Any status other than LOADED, including a cancelled load, completes
                        // exceptionally with the Loadable's load error.
                        setException(mLoadable.getLoadError());
                    }
                }
            }
        });
        return this;
    }

    /**
     * Cancels the Loadable if necessary, before cancelling this Future.
     * @param mayInterruptIfRunning - passed on to the Future; the Loadable will always be stopped
     *                                          if necessary.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (mLoadable != null) {
                // cancelLoad is only attempted while loading is in progress.
                if (mLoadable.getLoadStatus() == LoadStatus.LOADING) {
                    try {
                        //noinspection ConstantConditions
                        mLoadable.cancelLoad();

                    } catch (ArcGISRuntimeException e) {
                        // Try to be as safe as possible here
                        Log.w(TAG, "Error canceling LoadableFuture", e);
                    }
                }
                // Freeing the entry lets a later load() on this Loadable start a new load.
                mLoadingLoadables.remove(mLoadable);
            }
            if (mCancelFuture != null) {
                mCancelFuture.cancel(true /* mayInterruptIfRunning */);
                mCancelFuture = null;
            }
        }

        // Once this future is cancelled, a done listener that fires afterwards has its set or
        // setException ignored by AbstractFuture.
        return super.cancel(mayInterruptIfRunning);
    }

}
