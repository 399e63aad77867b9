package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * A location helper factory that creates either a GooglePlayLocationHelper
 * or a PlatformLocationHelper, depending on whether or not Google Play
 * Services is available on the device.
 *
 */

public class DefaultLocationHelperFactory implements LocationHelperAdapterFactory {

  private static final String TAG = DefaultLocationHelperFactory.class.getSimpleName();

  @Override
  public LocationHelperAdapter createAdapter(Context context, String provider, long updateInterval, float updateDistance, boolean followDrivingDirection) {
    AbstractLocationHelper locationHelper;
    // Following driving direction always selects the platform helper. Play Services is checked
    // only when that flag is false.
    if (!followDrivingDirection && isPlayServicesAvailable(context)) {
      Log.d(TAG, "Google Play Services available, using GoogleApisLocationServiceHelper.");
      locationHelper = new GooglePlayLocationHelper(context, provider, updateInterval, updateDistance);
    } else {
      if (followDrivingDirection) {
        Log.d(TAG, "Google Play Services available, but forcing use of LocationManagerLocationServiceHelper.");
      } else {
        Log.d(TAG, "Google Play Services not available, using LocationManagerLocationServiceHelper.");
      }
      // Both helpers take the same provider, interval and distance arguments.
      locationHelper = new PlatformLocationHelper(context, provider, updateInterval, updateDistance);
    }
    return locationHelper;
  }

  /**
   * Returns true if Google Play Services is available on the device.
   *
   * @param context A context.
   * @return True if Google Play Services is available.
   */
  protected boolean isPlayServicesAvailable(Context context) {
    // Protected so a subclass can override the availability check.
    int type = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    // Any result other than SUCCESS, such as an outdated or disabled install, counts as
    // unavailable.
    return type == ConnectionResult.SUCCESS;
  }
}
