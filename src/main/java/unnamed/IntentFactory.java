package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.navigator.applink.RouteRequestIntentBuilder;
import com.esri.navigator.applink.RouteStop;
import com.esri.workforce.R;

/**
 * The IntentFactory class is responsible for creating Android {@link Intent}
 * objects for various purposes.
 */
public final class IntentFactory {
    private static final String TAG = IntentFactory.class.getSimpleName();

    private IntentFactory() {}

    /**
     * Creates an {@link Intent} which opens the dialer, passing in a phone number to prepopulate.
     *
     * @param phoneNumber The phone number to pass in as the dialer's default.
     * @return The created {@link Intent}.
     */
    public static Intent createDialIntent(String phoneNumber) {
        // ACTION_DIAL only prefills the dialer and does not place the call. The number is appended
        // to the URI without encoding.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));

    }

    /**
     * Creates an {@link Intent} which opens the default SMS messaging application, passing in a
     * phone number to prepopulate.
     *
     * @param phoneNumber The phone number to pass in as the SMS messaging application's default
     *                    for its "to" field.
     * @return The created {@link Intent}.
     */
    public static Intent createSmsIntent(String phoneNumber) {
        // The sms scheme with ACTION_VIEW opens the messaging app with the recipient filled in.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
    }

    /**
     * Creates an {@link Intent} with the provided geometry as the destination for the ArcGIS
     * Navigator. This {@link Intent} will take a Geometry and create a RouteStop object from its
     * location. If the Geometry is null, not a point or cannot be projected the Intent will be null.
     *
     * @param context     the context used to load the return prompt
     * @param geometry    the Geometry to navigate to. The Geometry will be projected to WGS84 (if a
     *                    different spatial reference is supplied).
     * @param description the description that is used in the Navigator UI for the destination.
     * @return the {@link Intent} for Navigator
     */
    public static Intent createNavigatorIntent(Context context, Geometry geometry,
                                               String description) {
        if (geometry == null) {
            Log.e(TAG, "createNavigatorIntent: geometry is null!");
            return null;
        }

        // Only a point can become a route stop, so any other geometry type yields null.
        if (geometry.getGeometryType() != GeometryType.POINT) {
            Log.w(TAG, "createNavigatorIntent: Geometry is not Type.POINT: " +
                       geometry.getGeometryType()
                               .toString());
            return null;
        }

        // The stop is given as WGS84 latitude and longitude, so the point is projected first. A
        // failed projection yields null.
        final Point projectedPoint = (Point) GeometryEngine.project(
                geometry, SpatialReferences.getWgs84());
        if (projectedPoint == null) {
            Log.e(TAG, "createNavigatorIntent: error projecting Point to WGS84");
            return null;
        }

        // RouteStop takes latitude first, which is Y in WGS84, then longitude, which is X.
        final RouteStop routeStop = new RouteStop(
                projectedPoint.getY(),  // Latitude
                projectedPoint.getX(),  // Longitude
                description);           // Name to display on the marker
        // The return prompt text is loaded through the given context, so the context must be
        // non-null.
        return new RouteRequestIntentBuilder().setAutoNavigate(false)
                                              .addStop(routeStop)
                                              .setReturnPrompt(
                                                      context.getString(
                                                              R.string.back_to_workforce))
                                              .build();
    }

    /**
     * Creates an {@link Intent} which will open the Workforce "learn more" URL.
     */
    public static Intent createLearnMoreIntent(@NonNull Context context) {
        // The URL comes from a string resource, so the link can change without a code change.
        return new Intent(Intent.ACTION_VIEW,
                          Uri.parse(context.getString(R.string.workforce_learn_more_url)));
    }
}
