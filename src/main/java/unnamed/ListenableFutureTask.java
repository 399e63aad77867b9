package unnamed;

import android.os.Handler;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * <p>
 * A {@link FutureTask} implementing {@link ListenableFuture}
 * to allow for the addition of done listeners projection.
 * </p>
 */
public class ListenableFutureTask<V> extends FutureTask<V> implements ListenableFuture<V> {

    /**
     * DoneListener listens to the when a task is complete and then notifies listeners of
     * that event.
     */
    class DoneListener {
        private Handler mHandler;

        protected final Runnable mListener;

        public DoneListener(Runnable listener) {
            mListener = listener;
            mHandler = ThreadPools.getMainHandler();
        }

        public Runnable getListener() {
            return mListener;
        }

        public void notifyListener() {
            mHandler.post(mListener);
        }
    }

    /**
     * ListenerList maintains a list of DoneListener's and keeps track of when a task is
     * complete.
     */
    class ListenerList {

        // List of ListenerRunnable's
        private final List<DoneListener> mRunnableRunners = new ArrayList<>();

        // Flag to make sure the listeners are executed only once
        private boolean mExecuted = false;

        private ListenerList() {}

        /**
         * Add a Listener to the list and executes it immediately if the task is complete.
         */
        public void addListener(Runnable runnable) {
            if (runnable == null) {
                throw new IllegalArgumentException("listener must not be null");
            }

            // Add the listening runnable
            DoneListener listenerRunnable = new DoneListener(runnable);
            boolean runImmediate = false;
            synchronized (mRunnableRunners) {
                mRunnableRunners.add(listenerRunnable);
                if (mExecuted) {
                    runImmediate = true;
                }
            }

            if (runImmediate) {
                listenerRunnable.notifyListener();
            }
        }

        /**
         * Removes a listener.  If found and removed, this returns true.
         */
        public boolean removeListener(Runnable runnable) {
            if (runnable == null) {
                return false;
            } else {
                synchronized (mRunnableRunners) {
                    for (DoneListener listenerRunnable : mRunnableRunners) {
                        if (listenerRunnable.getListener() == runnable) {
                            return mRunnableRunners.remove(listenerRunnable);
                        }
                    }
                    return false;
                }
            }
        }

        /**
         * Runs all the listeners added.
         */
        public void runAll() {
            // Get all the listeners
            List<DoneListener> listeners = new ArrayList<>();
            synchronized (mRunnableRunners) {
                if (mExecuted) {
                    return;
                } else {
                    mExecuted = true;
                }
                listeners.addAll(mRunnableRunners);
            }

            // Run them after leaving the list to prevent deadlocks
            for (DoneListener listenerRunnable : listeners) {
                listenerRunnable.notifyListener();
            }
        }
    }

    //region ListenableFuture Implementation

    private final ListenerList mListeners = new ListenerList();

    public ListenableFutureTask(ValueCallable<V> callable) {
        super(callable);
    }

    @Override
    public void setException(Throwable throwable) {
        super.setException(throwable);
    }

    @Override
    protected void done() {
        super.done();
        mListeners.runAll();
    }

    @Override
    public void addDoneListener(Runnable listener) {
        mListeners.addListener(listener);
    }

    /**
     * To remove a runnable 'listener' from the queue
     */
    @Override
    public boolean removeDoneListener(Runnable listener) {
        return mListeners.removeListener(listener);
    }

    /**
     * A Callable implementation that originally gets initialized with a null value
     * and a future to store onto
     * @param <V> The object type to store
     */
    public static class ValueCallable<V> implements Callable<V> {

        private V mItem;

        public ValueCallable() {

        }

        public void setItem(V item) {
            mItem = item;
        }

        @Override
        public V call() {
            return mItem;
        }
    }

    //endregion
}
