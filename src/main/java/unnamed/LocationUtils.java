/*
 * Reports whether the GPS and network location providers are enabled and asks the user to turn
 * location on. Enabled checks read the secure location mode on KitKat and later, or the
 * comma-separated allowed-providers setting before it; both paths accept only the gps and network
 * providers and throw for any other. A settings request picks a priority from the provider, then,
 * when Play Services is present, connects a GoogleApiClient whose checker runs a settings check on
 * connect and may show the system resolution dialog; otherwise, or when connection fails, it opens
 * a local settings dialog activity. It also converts a map point to a WGS84 Location.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.appframework.viewcontrollers.LocationSettingsDialogActivity;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class for checking and requesting device location settings
 */
public class LocationUtils {
  private static final String TAG = LocationUtils.class.getSimpleName();

  /**
   * The cast is needed because getSystemService returns Object.
   */
  public static LocationManager getLocationManager(Context context) {
    return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public static boolean isGpsEnabled(@NonNull Context context) {
    return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
  }

  public static boolean isNetworkEnabled(@NonNull Context context) {
    return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
  }

  public static boolean isLocationEnabled(@NonNull Context context) {
    // True if either provider is on, so network-only location counts as enabled.
    return isGpsEnabled(context) || isNetworkEnabled(context);
  }

  public static Location pointToLocation(@NonNull Point pt) {
    Location loc = new Location(LocationManager.GPS_PROVIDER);
    // Projecting to WGS84 first makes x and y longitude and latitude in degrees; the Location
    // carries only those two values, tagged with the gps provider name.
    Point wgs84 = (Point) GeometryEngine.project(pt, SpatialReferences.getWgs84());
    loc.setLongitude(wgs84.getX());
    loc.setLatitude(wgs84.getY());
    return loc;
  }

  /**
   * Request the location settings for GPS.
   *
   * @param context The current context.
   */
  public static void requestGpsSettings(Activity context) {
    // Delegate to requestLocationSettings()
    requestLocationSettings(context, LocationManager.GPS_PROVIDER);
  }

  private static boolean isGooglePlayServicesAvailable(Context context) {
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
    // Any status other than SUCCESS, such as a missing or outdated install, counts as unavailable.
    return (result == ConnectionResult.SUCCESS);
  }

  /**
   * Only the gps and network names pass; each caller turns false into a RuntimeException.
   */
  private static boolean isValidProvider(String provider) {
    switch (provider) {
      case LocationManager.GPS_PROVIDER:
      case LocationManager.NETWORK_PROVIDER:
        return true;
      default:
        return false;
    }
  }

  private static boolean isProviderEnabled(Context context, String provider) {
    // LOCATION_MODE exists only from API 19, so older devices fall back to the allowed-providers
    // string.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
            isProviderEnabledApi19(context, provider) : isProviderEnabledLegacy(context, provider);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static boolean isProviderEnabledApi19(Context context, String provider) {
    boolean isEnabled = false;

    // Validation runs before any system lookup, so an unsupported name throws even on devices that
    // lack that provider.
    if (!isValidProvider(provider)) {
      throwUnsupportedProvider(provider);
    }

    // A provider the device does not have counts as disabled whatever the mode.
    if (getLocationManager(context).getAllProviders().contains(provider)) {
      int locationMode = getLocationMode(context);

      // GPS is on in high-accuracy and sensors-only modes; battery-saving mode leaves it off.
      if (LocationManager.GPS_PROVIDER.equals(provider)) {
        switch (locationMode) {
          case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
          case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
            isEnabled = true;
            break;
        }
      } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
        // Network is on in every mode except off and sensors-only, that is in high-accuracy and
        // battery-saving.
        isEnabled = ((locationMode != Settings.Secure.LOCATION_MODE_OFF) &&
                (locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY));
      }
    }
    return isEnabled;
  }

  private static boolean isProviderEnabledLegacy(Context context, String provider) {
    if (!isValidProvider(provider)) {
      throwUnsupportedProvider(provider);
    }

    List<String> allowedProviders = getAllowedProviders(context);
    // A missing setting yields null and so false; for example "gps,network" splits into both names
    // and either one passes.
    return (allowedProviders != null) && (allowedProviders.contains(provider));
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static int getLocationMode(Context context) {
    // Defaults to off, so a setting that cannot be read counts as location disabled.
    int locationMode = Settings.Secure.LOCATION_MODE_OFF;
    ContentResolver cr = getSecureResolver(context);

    try {
      locationMode = Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE);
    } catch (Settings.SettingNotFoundException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return locationMode;
  }

  private static List<String> getAllowedProviders(Context context) {
    List<String> allowedProviders = null;
    ContentResolver resolver = getSecureResolver(context);
    String allowedProvidersString =
            Settings.Secure.getString(resolver, android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

    if (allowedProvidersString != null) {
      // Entries are not trimmed, so names must match exactly with no spaces around the commas.
      allowedProviders = Arrays.asList(allowedProvidersString.split(","));
    }

    return allowedProviders;
  }

  private static ContentResolver getSecureResolver(Context context) {
    return context.getContentResolver();
  }

  /**
   * Request various location provider settings.
   *
   * @param context  The current context.
   * @param provider The provider to request such as GPS. Use constants from {@link android.location.LocationManager}
   *                 such as {@link android.location.LocationManager#GPS_PROVIDER}.
   * @throws RuntimeException if an unsupported provider is requested.
   */
  private static void requestLocationSettings(Activity context, String provider) {
    if (!isValidProvider(provider)) {
      throwUnsupportedProvider(provider);
    }

    // The -1 is always overwritten, because validation above already let only gps or network
    // through.
    int locationRequestPriority = -1;
    if (LocationManager.GPS_PROVIDER.equals(provider)) {
      locationRequestPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
    } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
      locationRequestPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    // Without Play Services the settings API cannot be used, so the user gets the local dialog
    // instead.
    if (LocationUtils.isGooglePlayServicesAvailable(context)) {
      // Google Play Services is available on this device.

      // Configure and build a LocationSettingsRequest using this priority
      LocationSettingsChecker checker = new LocationSettingsChecker(context, locationRequestPriority);
      // The checker is both connection callback and failure listener, so the flow continues in
      // onConnected or falls back in onConnectionFailed.
      GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
              .addApi(LocationServices.API)
              .addConnectionCallbacks(checker)
              .addOnConnectionFailedListener(checker)
              .build();
      // Must be set before connect so onConnected can pass the client to the settings API and
      // later disconnect it.
      checker.setGoogleApiClient(googleApiClient);
      // Trigger the request
      googleApiClient.connect();
    } else {
      LocationUtils.showLocationSettingsDialog(context);
    }
  }

  private static void showLocationSettingsDialog(Context context) {
    // Opens the app's own dialog activity; both callers pass an Activity as the context.
    context.startActivity(new Intent(context, LocationSettingsDialogActivity.class));
  }

  private static void throwUnsupportedProvider(String provider) {
    // Unchecked, so callers need no throws clause; the message names the rejected provider.
    throw new RuntimeException(String.format("Location provider \"%s\" is not supported.", provider));
  }

  /**
   * Holds the activity and priority across the asynchronous connect, then runs one settings check
   * and disconnects.
   */
  static class LocationSettingsChecker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected GoogleApiClient mGoogleApiClient;
    protected Activity mActivity;
    /**
     * High accuracy for GPS or balanced power for network, chosen in requestLocationSettings.
     */
    private int mLocationRequestPriority;

    public LocationSettingsChecker(Activity activity, int locationRequestPriority) {
      mActivity = activity;
      mLocationRequestPriority = locationRequestPriority;
    }

    public void setGoogleApiClient(GoogleApiClient client) {
      mGoogleApiClient = client;
    }

    @Override
    public void onConnected(Bundle bundle) {

      // Configure and build a LocationSettingsRequest using this priority
      LocationRequest locationRequest = new LocationRequest().setPriority(mLocationRequestPriority);
      // The request holds a single location request at the chosen priority, with always-show set
      // so the resolution dialog is offered.
      LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
              .addLocationRequest(locationRequest)
              .setAlwaysShow(true)
              .build();

      // Trigger the Google Play Service request for location settings
      PendingResult<LocationSettingsResult> locationResult =
              LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest);
      // The callback runs when the check completes, after this method has returned.
      locationResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult result) {
          handleResult(result);
        }

        public void handleResult(LocationSettingsResult locationSettingsResult) {
          // Disconnecting before handling the status releases the client whatever the outcome;
          // each client serves this single check only.
          mGoogleApiClient.disconnect();
          handleLocationApiResult(locationSettingsResult.getStatus());
        }
      });
    }

    /**
     * Left empty; a suspended connection simply produces no result and no dialog.
     */
    @Override
    public void onConnectionSuspended(int cause) {
      // Unused
    }

    /**
     * Connection failure falls back to the same local dialog used when Play Services is absent.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
      // Show a dialog to inform the user of the problem
      showLocationSettingsDialog(mActivity);
    }

    /**
     * Only RESOLUTION_REQUIRED leads to action, by starting the system dialog with request code 0,
     * so the activity's result handler sees the user's choice under that code; other statuses and
     * a failed send are only logged.
     */
    protected void handleLocationApiResult(Status status) {
      Log.i(TAG, "handleLocationApiResultStatus() " + status.getStatusMessage());

      // This is invoked with the result of the location settings check.
      if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
        // Location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        try {
          // Show the dialog by calling startResolutionForResult().
          status.startResolutionForResult(mActivity, 0);
        } catch (IntentSender.SendIntentException e) {
          // Ignore the error.
          Log.d(TAG, e.getMessage(), e);
        }
      }
    }
  }
}
