/*
 * Reports when individual location providers, or location services as a whole, are switched on or
 * off. It registers itself as a LocationListener only while at least one status listener is
 * attached. It asks for updates at the longest interval and distance, so that just the provider
 * enable and disable callbacks matter. Provider states are cached per name and the overall state
 * in a boolean, so listeners hear only real changes. Registration and removal are posted to the
 * main thread handler.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A class that listens for changes in location services availability.
 *
 */

public class LocationStatusMonitor implements LocationListener {

  /**
   * A CopyOnWriteArraySet: adding the same listener twice has no effect, and the notification
   * loops are not disturbed if listeners are added or removed during a callback.
   */
  private Collection<LocationStatusListener> mStatusChangedListeners;
  /**
   * Last known enabled state per provider name, reset to the GPS and network states each time
   * updates are requested.
   */
  private Map<String, Boolean> mProvidersStatuses;
  private Context mContext;
  private boolean mCachedLocationServicesStatus;
  private AtomicBoolean mListeningForUpdates = new AtomicBoolean(false);

  public LocationStatusMonitor(Context context) {
    mContext = context.getApplicationContext();
    mStatusChangedListeners = new CopyOnWriteArraySet<>();
    mProvidersStatuses = new HashMap<>();
  }

  public interface LocationStatusListener {
    void onProviderStatusChanged(String provider, boolean isEnabled);
    void onLocationServicesStatusChanged(boolean isEnabled);
  }

   /* LocationListener overrides */

  @Override
  public void onLocationChanged(Location location) {
    //nothing to do
  }

  @Override
  public void onStatusChanged(String s, int i, Bundle bundle) {
    //nothing to do
  }

  /**
   * A provider not yet in the map, such as one other than GPS or network, counts as a change.
   * After the provider notice, the overall services state is rechecked, and that sends a separate
   * notice only if the overall state flipped.
   */
  @Override
  public void onProviderEnabled(String provider) {
    Boolean previousStatus = mProvidersStatuses.get(provider);
    if (previousStatus == null || !previousStatus.equals(true)) {
      mProvidersStatuses.put(provider, true);
      notifyProviderStatusChanged(provider, true);
      checkLocationServicesStatus();
    }
  }

  @Override
  public void onProviderDisabled(String provider) {
    Boolean previousStatus = mProvidersStatuses.get(provider);
    if (previousStatus == null || !previousStatus.equals(false)) {
      mProvidersStatuses.put(provider, false);
      notifyProviderStatusChanged(provider, false);
      checkLocationServicesStatus();
    }
  }

  /**
   * The first listener added starts listening, and later additions find it already started.
   * Removing the last listener stops it.
   */
  public void addStatusListener(LocationStatusListener listener) {
    mStatusChangedListeners.add(listener);
    updateListeningState();
  }

  public void removeStatusListener(LocationStatusListener listener) {
    mStatusChangedListeners.remove(listener);
    updateListeningState();
  }

  private void checkLocationServicesStatus() {
    //notify listeners only when the overall location services status changed
    boolean isLocationServicesEnabled = LocationUtils.isLocationEnabled(mContext);
    if (isLocationServicesEnabled != mCachedLocationServicesStatus) {
      mCachedLocationServicesStatus = isLocationServicesEnabled;
      notifyLocationServicesChanged(mCachedLocationServicesStatus);
    }
  }

  private void updateListeningState() {
    if (mStatusChangedListeners.isEmpty()) {
      stopListening();
    } else {
      startListening();
    }
  }

  /**
   * compareAndSet makes repeated calls register only once. Every provider that the LocationManager
   * lists is registered.
   */
  private void startListening() {
    if (mListeningForUpdates.compareAndSet(false, true)) {
      for (String provider : getLocationManager().getAllProviders()) {
        requestProviderUpdates(provider);
      }
    }
  }

  private void stopListening() {
    if (mListeningForUpdates.compareAndSet(true, false)) {
      // Posted to the main thread too, so it runs after any registration posted before it.
      ThreadPools.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          getLocationManager().removeUpdates(LocationStatusMonitor.this);
        }
      });
    }
  }

  /**
   * Refreshes the cached statuses on the calling thread before posting, so the baseline is set
   * before any enable or disable callback arrives. With several providers, this refresh repeats
   * once per provider.
   */
  private void requestProviderUpdates(final String provider) {
    refreshProviderStatuses();
    ThreadPools.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        //request location updates as infrequently as possible to
        //minimize any negative impact
        getLocationManager().requestLocationUpdates(
            provider, Long.MAX_VALUE, Float.MAX_VALUE, LocationStatusMonitor.this);
      }
    });
  }

  private LocationManager getLocationManager() {
    return LocationUtils.getLocationManager(mContext);
  }

  /**
   * Sets the baselines that the provider callbacks and checkLocationServicesStatus compare
   * against. Any other provider names are dropped from the map.
   */
  private void refreshProviderStatuses() {
    mCachedLocationServicesStatus = LocationUtils.isLocationEnabled(mContext);
    mProvidersStatuses.clear();
    mProvidersStatuses.put(LocationManager.GPS_PROVIDER, LocationUtils.isGpsEnabled(mContext));
    mProvidersStatuses.put(LocationManager.NETWORK_PROVIDER, LocationUtils.isNetworkEnabled(mContext));
  }

  private void notifyProviderStatusChanged(String provider, boolean isEnabled) {
    for (LocationStatusListener listener : mStatusChangedListeners) {
      listener.onProviderStatusChanged(provider, isEnabled);
    }
  }

  private void notifyLocationServicesChanged(boolean isEnabled) {
    for (LocationStatusListener listener : mStatusChangedListeners) {
      listener.onLocationServicesStatusChanged(isEnabled);
    }
  }
}
