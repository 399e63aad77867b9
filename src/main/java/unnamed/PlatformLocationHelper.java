/*
 * Feeds locations from Android's LocationManager to the listeners of AbstractLocationHelper,
 * choosing the provider from the location mode. start and stop flip an atomic flag and post the
 * register or unregister call to the main handler. As a result, only real state changes reach
 * LocationManager, and the calls run in the order they were made. Each fix is stored per mode in a
 * map shared by all instances and then passed to the listeners.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link LocationHelperAdapter} that interfaces with the native Android location services.
 * Listeners can be added to get updates on location changes. Location permissions must already be set
 * when using this loader.
 */
public class PlatformLocationHelper extends AbstractLocationHelper implements LocationListener  {

    private Context mAppContext;

    private long mMinTimeUpdateInterval;
    private float mMinDistanceUpdateInterval;
    private String mLocationMode;

    /**
     * True from start until stop; it keeps duplicate update requests from being posted.
     */
    private AtomicBoolean mListeningForUpdates = new AtomicBoolean(false);

    private static Map<String, Location> mLastKnownLocationsByLocationMode;

    /**
     * The interval is raised to at least LocationHelper.FASTEST_UPDATE_INTERVAL, so 100 becomes
     * 250 ms; the distance is passed unchanged.
     */
    public PlatformLocationHelper(Context appContext,
                              String locationMode,
                              long minTimeUpdateInterval,
                              float minDistanceUpdateInterval) {
        mAppContext = appContext.getApplicationContext();
        mLocationMode = locationMode;

        // Keep the update interval at or above the fastest allowed interval.
        mMinTimeUpdateInterval = Math.max(minTimeUpdateInterval, LocationHelper.FASTEST_UPDATE_INTERVAL);
        mMinDistanceUpdateInterval = minDistanceUpdateInterval;

        if (mMinTimeUpdateInterval < 250L) {
            mMinTimeUpdateInterval = 250L;
        }

        // init the static map
        if (mLastKnownLocationsByLocationMode == null) {
            mLastKnownLocationsByLocationMode = new HashMap<>(3);
        }
    }

    @Override
    public void start() {
        if (mListeningForUpdates.compareAndSet(false, true)) {

            // Request the updates on the main thread.
            ThreadPools.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // This object is the registered LocationListener, so stop can pass the same
                    // instance to removeUpdates.
                    LocationListener delegateListener = PlatformLocationHelper.this;

                    getLocationManager().requestLocationUpdates(toProviderName(mLocationMode),
                            mMinTimeUpdateInterval, mMinDistanceUpdateInterval, delegateListener);
                }
            });
        }
    }

    @Override
    public void stop() {
        if (mListeningForUpdates.compareAndSet(true, false)) {
            // Remove on the main thread, after any pending request posted by start().
            ThreadPools.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    getLocationManager().removeUpdates(PlatformLocationHelper.this);
                }
            });
        }
    }

    /**
     * The request was made on the main thread without a looper argument, so fixes arrive on the
     * main thread's looper.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastKnownLocationsByLocationMode.put(mLocationMode, location);
        notifyListeners(location);
    }

    /**
     * Provider status changes are ignored; only location fixes are forwarded.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    protected LocationManager getLocationManager() {
        return LocationUtils.getLocationManager(mAppContext);
    }

    /**
     * Maps high accuracy to GPS, balanced to network and low power to the passive provider, which
     * only receives fixes that other requests produce; any other mode throws.
     */
    private String toProviderName(String locationMode) {
        switch (locationMode) {
            case LocationHelper.HIGH_ACCURACY: return LocationManager.GPS_PROVIDER;
            case LocationHelper.BALANCED_ACCURACY_AND_POWER: return LocationManager.NETWORK_PROVIDER;
            case LocationHelper.LOW_POWER: return LocationManager.PASSIVE_PROVIDER;

            default:
                throw new RuntimeException("Unknown LocationMode");
        }
    }

}
