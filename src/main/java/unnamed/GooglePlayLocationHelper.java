/*
 * Feeds fused locations from Google Play services to the listeners of AbstractLocationHelper.
 * start builds and connects a GoogleApiClient on first use and requests updates once onConnected
 * fires; later starts request updates at once. Two atomic flags track whether updates are wanted
 * and whether the client is connected, so start and stop act only on a change of state.
 * onConnectionFailed clears both flags, so the next start rebuilds the client.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GooglePlayLocationHelper extends AbstractLocationHelper
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = "GoogleLocationHelper";
    /**
     * Static, so the last fix for each priority is shared by every instance; the first constructor
     * call creates it.
     */
    private static Map<Integer, Location> mLastKnownLocationsByPriority;

    private Context mAppContext;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private AtomicBoolean mListeningForUpdates = new AtomicBoolean(false);
    private AtomicBoolean mConnectedToGoogleLocationApi = new AtomicBoolean(false);
    private int mPriority;


    /**
     * The interval is raised to at least LocationHelper.FASTEST_UPDATE_INTERVAL, so 0 becomes 250
     * ms, and it is used as both the normal and the fastest interval.
     */
    public GooglePlayLocationHelper(Context context, String locationMode, long minTimeUpdateInterval, float
            minDistanceUpdateInterval) {
        mAppContext = context.getApplicationContext();
        mPriority = toPriority(locationMode);
        if (mLastKnownLocationsByPriority == null) {
            mLastKnownLocationsByPriority = new HashMap<>(3);
        }
        long interval = Math.max(LocationHelper.FASTEST_UPDATE_INTERVAL, minTimeUpdateInterval);
        mLocationRequest = createLocationRequest()
                .setInterval(interval)
                .setFastestInterval(interval)
                .setSmallestDisplacement(minDistanceUpdateInterval)
                .setPriority(mPriority);
    }

    @Override
    public void start() {
        // Only the false-to-true transition acts, so repeated starts create no extra clients or
        // duplicate requests.
        if (mListeningForUpdates.compareAndSet(false, true)) {
            // Connect to the Google location API if not connected yet,
            // otherwise request updates right away.
            if (!mConnectedToGoogleLocationApi.get()) {
                mGoogleApiClient = new GoogleApiClient.Builder(mAppContext).
                        addConnectionCallbacks(this).
                        addOnConnectionFailedListener(this).
                        addApi(LocationServices.API).
                        build();

                mGoogleApiClient.connect();
            } else {
                requestUpdates();
            }
        }
    }

    @Override
    public void stop() {
        // Only the true-to-false transition acts; if the client is still connecting, nothing is
        // removed, and onConnected will not request updates because the flag is now false.
        if (mListeningForUpdates.compareAndSet(true, false)) {
            // Only the location update requests are removed; the client stays as it is.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        mConnectedToGoogleLocationApi.set(true);
        // Updates are requested only if start is still in effect; a stop during connection leaves
        // the client connected but idle.
        if (mListeningForUpdates.get()) {
            requestUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, String.format("onConnectionSuspended(%d)", i));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, String.format("onConnectionFailed(), error code: %d", connectionResult.getErrorCode()));
        mConnectedToGoogleLocationApi.set(false);
        mListeningForUpdates.set(false);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Records this fix under the instance's priority before passing it to the listeners.
        mLastKnownLocationsByPriority.put(mPriority, location);
        notifyListeners(location);
    }

    /**
     * Throws for any mode other than the three LocationHelper constants.
     */
    private int toPriority(String locationMode) {
        final int PRIORITY_LOW_POWER = 105;
        final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
        final int PRIORITY_HIGH_ACCURACY = 100;

        switch (locationMode) {
            case LocationHelper.HIGH_ACCURACY: return PRIORITY_HIGH_ACCURACY;
            case LocationHelper.BALANCED_ACCURACY_AND_POWER: return PRIORITY_BALANCED_POWER_ACCURACY;
            case LocationHelper.LOW_POWER: return PRIORITY_LOW_POWER;
            default:
                throw new RuntimeException("Unknown LocationMode");
        }
    }

    private void requestUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Subclasses can override this to supply the base request that the constructor then
     * configures.
     */
    protected LocationRequest createLocationRequest() {
        return new LocationRequest();
    }


}
