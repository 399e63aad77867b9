/*
 * Hands out a shared three-thread pool, created on first use, and Handlers for posting work.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools
{
    private static final int FIXED_THREAD_POOL_SIZE = 3;
    private static ExecutorService sMultipleThreadExecutor;
    private static ExecutorService sSingleThreadExecutor;

    public static ExecutorService getMultipleThreadExecutor()
    {
        if (sMultipleThreadExecutor == null)
        {
            sMultipleThreadExecutor = Executors.newFixedThreadPool(FIXED_THREAD_POOL_SIZE);
        }
        return sMultipleThreadExecutor;
    }

    public static Handler getMainHandler()
    {
        // With no Looper on this thread, the Handler targets the main Looper; otherwise it targets
        // this thread's own Looper, which need not be the main one.
        return Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
    }
}
