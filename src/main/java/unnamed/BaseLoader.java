package unnamed;

import java.util.concurrent.Future;

/**
 * Base for the asynchronous search tasks: holds the request in flight, which cancel() stops.
 */
public abstract class BaseLoader
{
    protected Future<?> mFuture;

    /**
     * True while a request started by the task has not completed or been cancelled.
     */
    public boolean isRunning()
    {
        return mFuture != null;
    }

    public void cancel()
    {
        if (mFuture != null)
        {
            mFuture.cancel(true);
            mFuture = null;
        }
    }
}
