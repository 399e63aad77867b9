/*
 * Checks that the navigator intent built for a map point carries that point's WGS 84 coordinates
 * and name as its first stop, and that anything other than a point yields no intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.navigator.applink.RouteRequest;
import com.esri.navigator.applink.RouteRequestReceiver;
import com.esri.navigator.applink.RouteStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 47: navigating to an address on the map sends its WGS 84 latitude and longitude as the stop. */
@RunWith(RobolectricTestRunner.class)
public class IntentFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aMapPointBecomesALatitudeLongitudeStop() {
        // The address starts in Web Mercator (WKID 3857), so the factory must project it back to
        // latitude and longitude.
        Point address = (Point) GeometryEngine.project(
                new Point(-117.1956, 34.0564, SpatialReferences.getWgs84()), SpatialReference.create(3857));

        Intent intent = IntentFactory.createNavigatorIntent(context, address, "380 New York St");

        // The intent is read back with the navigator app-link library's receiver.
        RouteRequest request = new RouteRequestReceiver().getRouteRequestFromIntent(intent);
        RouteStop stop = request.getStops().get(0);
        // A tolerance of 1e-9 degrees requires the projection round trip to return the original
        // coordinates.
        assertEquals(34.0564, stop.getLatitude(), 1e-9);
        assertEquals(-117.1956, stop.getLongitude(), 1e-9);
        assertEquals("380 New York St", stop.getName());
    }

    @Test
    public void onlyAPointCanBeNavigatedTo() {
        // A null geometry and an envelope both give null in place of an intent.
        assertNull(IntentFactory.createNavigatorIntent(context, null, "nowhere"));
        assertNull(IntentFactory.createNavigatorIntent(context,
                new Envelope(0, 0, 10, 10, SpatialReferences.getWgs84()), "an area"));
    }
}
