package com.esri.appframework.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.EventBus;
import unnamed.NetworkUtils;

/**
 * Receiver and helper class to check for network availability.
 * When network state changes, this receiver will post a {@link NetworkChangeEvent}
 * to the {@link EventBus#getInstance()}.
 *
 * Should be used as a mixin in an Activity and registered onStart
 * and unregistered onStop.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Starts false, so no event is posted if the network is unavailable on the first start. Events
     * are posted only on a change, and the value survives stop and start.
     */
    private boolean mNetworkAvailable;

    @NonNull
    private final AtomicBoolean mStarted = new AtomicBoolean(false);

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(NetworkUtils.isNetworkAvailable(context));
    }

    /**
     * Starts listening for changes in network state using the given Activity.
     *
     * @param activity The Activity to use
     * @return True if it was not already listening
     */
    public boolean startListening(@NonNull Activity activity) {
        boolean firstCall = false;
        // compareAndSet makes repeated starts no-ops, so the receiver is never registered twice.
        if (mStarted.compareAndSet(false, true)) {
            firstCall = true;
            // The state is read before registering, so subscribers learn the current availability
            // without waiting for a broadcast.
            updateNetworkState(NetworkUtils.isNetworkAvailable(activity));
            // register with connectivity manager
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(this, filter);
        }
        return firstCall;
    }

    /**
     * Stops listening for changes in network state using the given Activity.
     *
     * @param activity The Activity to use
     * @return True if it was listening before this call
     */
    public boolean stopListening(@NonNull Activity activity) {
        boolean firstCall = false;
        // Unregisters only when started, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (mStarted.compareAndSet(true, false)) {
            firstCall = true;
            activity.unregisterReceiver(this);
        }
        return firstCall;
    }

    /**
     * Synchronized so the compare and the update happen together, and each real change posts
     * exactly one event.
     */
    private synchronized void updateNetworkState(boolean networkAvailable) {
        if (networkAvailable != mNetworkAvailable) {
            mNetworkAvailable = networkAvailable;
            EventBus.getInstance().post(new NetworkChangeEvent(mNetworkAvailable));
        }
    }

    /**
     * This event is published through the {@link EventBus} and indicates
     * a change in network availability.
     */
    public static class NetworkChangeEvent {

        private final boolean mNetworkAvailable;

        private NetworkChangeEvent(boolean networkAvailable) {
            mNetworkAvailable = networkAvailable;
        }
    }

}
