package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helper class that makes it easier for Fragments and Activities to
 * use location-based features.
 * <p/>
 * Listeners need to be added using {@link #addListener(LocationChangedListener)}
 * and removed using {@link #removeListener(LocationChangedListener)}
 * <p/>
 * The adapter is started while there is at least one listener and stopped
 * when there are none.
 */
public class LocationHelper implements LocationHelperAdapter.LocationUpdateListener {
    private static final String TAG = LocationHelper.class.getSimpleName();

    public static final String BALANCED_ACCURACY_AND_POWER = "balancedAccuracyAndPower";
    public static final String HIGH_ACCURACY = "highAccuracy";
    public static final String LOW_POWER = "lowPower";
    /**
     * This is the lower bound, in milliseconds, that both adapters apply to their update interval.
     */
    static final long FASTEST_UPDATE_INTERVAL = 250L; // in TimeUnit.MILLISECONDS

    private Context mAppContext;
    private LocationHelperAdapter mLocationHelperAdapter;
    private List<LocationChangedListener> mLocationChangedListeners = new CopyOnWriteArrayList<>();


    public LocationHelper(Context appContext, LocationHelperAdapter locationHelperAdapter) {
        mAppContext = appContext;
        // The field starts null, so the adapter is attached and then stopped, because no listeners
        // exist yet.
        setAdapter(locationHelperAdapter);
    }

    /**
     * Stops updates and clears the listeners.
     */
    public void stop() {
        // The adapter is stopped before clearing, so no update reaches listeners that are being
        // dropped.
        stopUpdates();
        mLocationChangedListeners.clear();
    }

    /**
     * Request a one-time location update.
     *
     * @param locationChangedListener called when the location changes
     * @param timeout                 amount of time in milliseconds to wait for a location
     * @return a {@link Future} that can provide you with the location you requested.
     */
    public Future<Location> requestLocation(LocationChangedListener locationChangedListener,
                                            TimeoutListener timeoutListener, long timeout) {
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
        // A null timeoutListener means no timeout.
        final LocationFuture future = new LocationFuture(locationChangedListener, timeoutListener, timeout);
        future.startRequest();
        return future;
    }

    /**
     * Sets the data adapter.
     * If an adapter is currently set, then it is stopped and replaced.
     */
    public void setAdapter(LocationHelperAdapter adapter) {
        // Setting the same adapter again is a no-op, so the current adapter is not stopped and
        // restarted.
        if (mLocationHelperAdapter != adapter) {

            // If the current location adapter isn't null, then remove this
            // from the listeners and stop the adapter
            if (mLocationHelperAdapter != null) {
                // The listener is detached before stopping, so nothing from the old adapter
                // reaches listeners.
                mLocationHelperAdapter.removeListener(this);
                mLocationHelperAdapter.stop();
            }

            mLocationHelperAdapter = adapter;

            // If the new location adapter isn't null, then set the listener and
            // update the listening state.
            if (mLocationHelperAdapter != null) {
                mLocationHelperAdapter.addListener(this);
                // The new adapter is started or stopped to match the current listeners.
                updateListeningState();
            }
        }
    }

    /**
     * Adds a listener for location changes.
     */
    public void addListener(LocationChangedListener listener) {
        if (listener != null) {
            // The list allows duplicates. A listener added twice is notified twice, and one
            // removeListener call drops only one copy.
            getListeners().add(listener);
            updateListeningState();
        }
    }

    /**
     * Removes a listener for location changes.
     */
    public void removeListener(LocationChangedListener listener) {
        getListeners().remove(listener);
        // Removing an absent listener still stops the adapter when the list is empty.
        updateListeningState();
    }

    /**
     * Callback from the {@link LocationHelperAdapter} when the location changes.
     * This is needed to hook up callbacks.
     */
    @Override
    public void onLocationChanged(Location location) {
        notifyLocationChanged(location);
    }

    /**
     * Stops loading locations if all listeners are removed, and starts loading them if there is at
     * least one listener.
     */
    private void updateListeningState() {
        // Start and stop run on every listener change; the adapters shown ignore repeated calls
        // through a compare-and-set.
        if (getListeners().isEmpty()) {
            stopUpdates();
        } else {
            startUpdates();
        }
    }

    protected void startUpdates() {
        if (mLocationHelperAdapter != null) mLocationHelperAdapter.start();
    }

    protected void stopUpdates() {
        if (mLocationHelperAdapter != null) mLocationHelperAdapter.stop();
    }

    /**
     * Notifies all listeners of the new location.
     */
    protected void notifyLocationChanged(Location location) {
        // Iteration uses a snapshot, so a LocationFuture wrapper can remove itself during
        // notification.
        for (LocationChangedListener listener : mLocationChangedListeners) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * A {@link Future} for a single location update with an optional timeout.
     */
    class LocationFuture implements Future {
        /**
         * This is the polling step for awaitLocation; waits end up to about 100 ms after the
         * condition changes.
         */
        private static final long THREAD_SLEEP_TIME = 100; // in TimeUnit.MILLISECONDS

        private LocationChangedListener mLocationChangedListener;
        private LocationChangedListener mLocationChangedListenerWrapper;
        private TimeoutListener mLocationTimeoutListener;
        private volatile Location mLocation;
        private long mTimeout;
        private Handler mHandler;

        private volatile LocationFutureState mLocationFutureState;

        public LocationFuture(LocationChangedListener locationChangedListener,
                              TimeoutListener timeoutListener, long timeout) {
            mLocationChangedListener = locationChangedListener;
            mLocationTimeoutListener = timeoutListener;
            mTimeout = timeout;
            // Timeout and cancelTimeout both act on this Handler. Blocking its thread in get()
            // keeps the timeout from firing.
            mHandler = new Handler();
            mLocationFutureState = LocationFutureState.NOT_STARTED;
        }

        private void startRequest() {
            mLocationChangedListenerWrapper = createListenerWrapper();

            // Start the timeout Handler
            if (mLocationTimeoutListener != null) {
                // After mTimeout ms the request gives up, and any waiting awaitLocation returns
                // null.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLocationFutureState = LocationFutureState.TIMED_OUT;
                        removeListenerWrapper();
                        mLocationTimeoutListener.onTimeout();
                    }
                }, mTimeout);
            }

            // Registration comes last, because adding the listener can start the adapter.
            LocationHelper.this.addListener(mLocationChangedListenerWrapper);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean wasCancelled = false;
            // DONE and TIMED_OUT are final, so cancel returns false for them.
            if (mLocationFutureState != LocationFutureState.DONE &&
                mLocationFutureState != LocationFutureState.TIMED_OUT) {
                if (mLocationFutureState == LocationFutureState.NOT_STARTED ||
                        (mayInterruptIfRunning && mLocationFutureState == LocationFutureState.RUNNING)) {
                    mLocationFutureState = LocationFutureState.CANCELLED;

                    // remove from LocationHelper callback list
                    removeListenerWrapper();

                    // clear timeout callbacks
                    cancelTimeout();

                    wasCancelled = true;
                }
            }

            return wasCancelled;
        }

        @Override
        public boolean isCancelled() {
            return mLocationFutureState == LocationFutureState.CANCELLED;
        }

        @Override
        public boolean isDone() {
            boolean isDone = false;

            // Cancelled and timed-out requests also count as done, as Future requires.
            switch (mLocationFutureState) {
                case CANCELLED:
                case DONE:
                case TIMED_OUT:
                    isDone = true;
                    break;
            }

            return isDone;
        }

        @Override
        public Object get() throws InterruptedException {
            return awaitLocation();
        }

        public Location awaitLocation() throws InterruptedException {
            // Returns null on timeout and throws InterruptedException after cancel.
            while (mLocation == null) {
                if (mLocationFutureState == LocationFutureState.CANCELLED) {
                    throw new InterruptedException("Future was cancelled");
                } else if (mLocationFutureState == LocationFutureState.TIMED_OUT) {
                    break;
                }

                // poll until a location arrives, the request is cancelled or it times out
                Thread.sleep(THREAD_SLEEP_TIME);
            }
            return mLocation;
        }

        @Override
        public Object get(long timeout, @NonNull TimeUnit unit) throws
                InterruptedException, TimeoutException {
            return awaitLocation(timeout, unit);
        }

        public Location awaitLocation(long time, @NonNull TimeUnit unit)
                throws InterruptedException, TimeoutException {

            // Example: time 2 with SECONDS gives a deadline of now plus 2000 ms. elapsedRealtime
            // keeps counting through deep sleep.
            long endWaitTime = SystemClock.elapsedRealtime() + unit.toMillis(time);

            while (mLocation == null) {
                // The deadline is checked first, so a cancelled request past the deadline throws
                // TimeoutException.
                if (SystemClock.elapsedRealtime() >= endWaitTime) {
                    throw new TimeoutException();
                } else if (mLocationFutureState == LocationFutureState.CANCELLED) {
                    throw new InterruptedException("Future was cancelled");
                } else if (mLocationFutureState == LocationFutureState.TIMED_OUT) {
                    break;
                }

                // poll until a location arrives, the request is cancelled or the wait times out
                Thread.sleep(THREAD_SLEEP_TIME);
            }
            return mLocation;
        }

        private LocationChangedListener createListenerWrapper() {
            return new LocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The first fix ends the request. Waiters loop on mLocation, which is set
                    // next.
                    mLocationFutureState = LocationFutureState.DONE;

                    mLocation = location;
                    cancelTimeout();
                    // Removing the wrapper stops the adapter if it was the last listener.
                    removeListenerWrapper();
                    // The caller's listener must be non-null; it receives only this single fix.
                    mLocationChangedListener.onLocationChanged(location);
                }
            };
        }

        private void removeListenerWrapper() {
            LocationHelper.this.removeListener(mLocationChangedListenerWrapper);
        }

        private void cancelTimeout() {
            // A null token removes every pending message of this Handler, and this future owns
            // that Handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private List<LocationChangedListener> getListeners() {
        return mLocationChangedListeners;
    }

    enum LocationFutureState {
        CANCELLED,
        DONE,
        NOT_STARTED,
        RUNNING,
        TIMED_OUT
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    public interface LocationChangedListener {
        void onLocationChanged(Location location);
    }
}
