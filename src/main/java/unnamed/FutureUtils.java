package unnamed;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Hands the outcome of a future to a {@link FutureCallback} once the future is done.
 */
public final class FutureUtils {

    private FutureUtils() {
    }

    /**
     * The callback gets the result, or the failure that ended the future (a cancellation counts as
     * a failure). A runtime future calls back through its done listener, a Guava future on the
     * thread that completes it; any other future is awaited on a pool thread.
     */
    public static <V> void addCallback(final Future<V> future, final FutureCallback<? super V> callback) {
        if (future instanceof ListenableFuture) {
            ((ListenableFuture<V>) future).addDoneListener(new Runnable() {
                @Override
                public void run() {
                    deliver(future, callback);
                }
            });
        } else if (future instanceof com.google.common.util.concurrent.ListenableFuture) {
            Futures.addCallback((com.google.common.util.concurrent.ListenableFuture<V>) future, callback,
                    MoreExecutors.directExecutor());
        } else {
            ThreadPools.getMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    deliver(future, callback);
                }
            });
        }
    }

    private static <V> void deliver(Future<V> future, FutureCallback<? super V> callback) {
        V result;
        try {
            result = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause() != null ? e.getCause() : e);
            return;
        } catch (CancellationException e) {
            callback.onFailure(e);
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(result);
    }
}
