package unnamed;

import static org.junit.Assert.assertEquals;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import org.junit.Test;

/** Jobs 18, 19 and 22: the worker-to-assignment distance that the list sorts by and shows. */
public class DistanceCalculatorTest {

    @Test
    public void distanceIsGeodeticInTheAskedUnitAndMinusOneWithoutALocation() {
        Point worker = new Point(-117.1956, 34.0564, SpatialReferences.getWgs84());
        // The assignment lies in the layer's Web Mercator, 0.01 degree of latitude north.
        Point assignment = (Point) GeometryEngine.project(
                new Point(-117.1956, 34.0664, SpatialReferences.getWgs84()), SpatialReference.create(102100));

        LinearUnit feet = new LinearUnit(LinearUnitId.FEET);
        // 0.01 degree of latitude at 34 degrees is 1109.2 m on the WGS 84 ellipsoid.
        assertEquals(1109.2 / 0.3048, DistanceCalculator.calculateGeodeticDistance(worker, assignment, feet), 1);
        assertEquals(1.1092, DistanceCalculator.calculateGeodeticDistance(assignment, worker,
                new LinearUnit(LinearUnitId.KILOMETERS)), 0.0005);
        assertEquals(-1, DistanceCalculator.calculateGeodeticDistance(worker, null, feet), 0);
        assertEquals(-1, DistanceCalculator.calculateGeodeticDistance(null, assignment, feet), 0);
    }
}
