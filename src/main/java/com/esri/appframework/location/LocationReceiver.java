package com.esri.appframework.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationProvider;
import android.util.Log;

/**
 * A {@link BroadcastReceiver} that handles broadcasts carrying a location, a provider
 * enabled/disabled flag or a provider status as intent extras. Subclasses override the
 * callbacks; the default implementations only log.
 */
public class LocationReceiver extends BroadcastReceiver {
    private static final String TAG = LocationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three extras are checked independently, so one intent can trigger several callbacks,
        // in this order: location, provider state, status.
        if (intent.hasExtra("location")) {
            Location location = intent.getParcelableExtra("location");
            onLocationReceived(context, location);
        }

        if (intent.hasExtra("providerEnabled")) {
            // The false default applies only if the extra is not a boolean, because hasExtra
            // already confirmed it is present.
            if (intent.getBooleanExtra("providerEnabled", false)) {
                onProviderEnabled(context);
            } else {
                onProviderDisabled(context);
            }
        }

        if (intent.hasExtra("status")) {
            // -10000 is a sentinel. A status extra that is not an int, or that equals -10000, is
            // ignored.
            int status = intent.getIntExtra("status", -10000);
            if (status != -10000) {
                onStatusChanged(context, status);
            }
        }
    }

    /**
     * Called when a Location has been received.
     *
     * @param context  a Context
     * @param location the received Location object
     */
    protected void onLocationReceived(Context context, Location location) {
        Log.d(TAG,
                "onLocationReceived() from " + location.getProvider() + ": " + String.valueOf(
                        location.getLatitude()) + ", " +
                        String.valueOf(location.getLongitude()));
    }

    /**
     * Called when the location provider has been enabled.
     *
     * @param context a Context
     */
    protected void onProviderEnabled(Context context) {
        Log.d(TAG, "onProviderEnabled()");
    }

    /**
     * Called when the location provider has been disabled.
     *
     * @param context a Context
     */
    protected void onProviderDisabled(Context context) {
        Log.d(TAG, "onProviderDisabled()");
    }

    /**
     * Called when the provider status has changed, e.g. to {@link LocationProvider#OUT_OF_SERVICE},
     * {@link LocationProvider#TEMPORARILY_UNAVAILABLE} or {@link LocationProvider#AVAILABLE}.
     *
     * @param context a Context
     * @param status  the raw status value
     */
    protected void onStatusChanged(Context context, int status) {
        Log.d(TAG, "onStatusChanged(), new status: " + statusName(status));
    }

    /**
     * Used only for logging. Values other than the three LocationProvider constants map to
     * "UNKNOWN".
     */
    private String statusName(int status) {
        String statusText;
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                statusText = "OUT_OF_SERVICE";
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                statusText = "TEMPORARILY_UNAVAILABLE";
                break;
            case LocationProvider.AVAILABLE:
                statusText = "AVAILABLE";
                break;
            default:
                statusText = "UNKNOWN";
                break;
        }
        return statusText;
    }
}
