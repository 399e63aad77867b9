/*
 * Checks two geometry helpers: geodetic distance between points in differing spatial references,
 * and whether a polyline's ends meet closely enough, for its length, to count as closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22 and 55: the distance from a map tap to a feature, and markup lines that close into areas. */
@RunWith(RobolectricTestRunner.class)
public class GeometryUtilsTest {

    private static final SpatialReference WGS84 = SpatialReferences.getWgs84();
    /**
     * WKID 102100 is Web Mercator, and the helper below projects WGS 84 longitude and latitude
     * into it, so each distance check mixes two spatial references.
     */
    private static final SpatialReference WEB_MERCATOR = SpatialReference.create(102100);

    private static Point mercator(double longitude, double latitude) {
        return (Point) GeometryEngine.project(new Point(longitude, latitude, WGS84), WEB_MERCATOR);
    }

    @Test
    public void geodeticDistanceWorksAcrossSpatialReferencesAndIsNaNWithoutOne() {
        // One degree of latitude from the equator is 110574.4 m on the WGS 84 ellipsoid.
        assertEquals(110574.4, GeometryUtils.distanceGeodeticMeters(new Point(0, 0, WGS84), mercator(0, 1)), 1);
        // Swapping the arguments gives the same distance, so either point may be the projected
        // one.
        assertEquals(110574.4, GeometryUtils.distanceGeodeticMeters(mercator(0, 1), new Point(0, 0, WGS84)), 1);
        // A point with no spatial reference, or a null point, yields NaN instead of a distance.
        assertTrue(Double.isNaN(GeometryUtils.distanceGeodeticMeters(new Point(0, 0), mercator(0, 1))));
        assertTrue(Double.isNaN(GeometryUtils.distanceGeodeticMeters(null, mercator(0, 1))));
    }

    @Test
    public void aLineIsClosedOnlyWithFourPointsAndEndsCloseForItsLength() {
        PointCollection points = new PointCollection(WEB_MERCATOR);
        points.add(0, 0);
        points.add(0, 100);
        points.add(100, 100);
        // Three points are refused, as the test name requires four.
        assertFalse(GeometryUtils.isClosedPolyline(new Polyline(points)));
        points.add(5, 0);
        // The fourth point ends 5 units from the start after a path of 100 + 100 + about 137.9 =
        // 337.9, so the ends count as meeting.
        assertTrue(GeometryUtils.isClosedPolyline(new Polyline(points)));
        points.add(200, 0);
        // Going on to (200, 0) adds 195 to the length but leaves the end 200 from the start, which
        // no longer counts as closed.
        assertFalse(GeometryUtils.isClosedPolyline(new Polyline(points)));
    }
}
