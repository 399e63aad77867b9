package unnamed;

import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Point;

/**
 * Provides convenient methods for determining the geodetic distance between two worker locations
 * or any two {@link Point}s.
 */
public final class DistanceCalculator {

    private static final String TAG = DistanceCalculator.class.getSimpleName();

    private DistanceCalculator() {/* prevent instantiation */}

    /**
     * Gets the geodetic distance between two {@link FeatureItem2}s.
     *
     * @param workerItem1 {@link FeatureItem2} to get the distance between
     * @param workerItem2 {@link FeatureItem2} to get the distance between
     * @param linearUnit   the {@link LinearUnit} to get distance in
     * @return the distance between workerItem1 and workerItem2
     */
    public static double calculateDistance(FeatureItem2 workerItem1, FeatureItem2 workerItem2,
                                           LinearUnit linearUnit) {
        // The worker items are dereferenced directly and must be non-null. A null location falls
        // through to the -1 result.
        final Point point1 = workerItem1.getLocation();
        final Point point2 = workerItem2.getLocation();

        return calculateGeodeticDistance(point1, point2, linearUnit);
    }

    /**
     * Gets the geodetic distance between two {@link Point}s.
     *
     * @param point1 {@link Point} to get the distance between
     * @param point2 {@link Point} to get the distance between
     * @param linearUnit   the {@link LinearUnit} to get the distance in
     * @return the distance between point1 and point2, or -1 if either point is null
     */
    public static double calculateGeodeticDistance(Point point1, Point point2, LinearUnit linearUnit) {
        // -1 marks missing input, since a real distance is never negative.
        if (point1 == null || point2 == null) {
            return -1;
        }

        // Project the second point onto the spatial reference of the first.
        point2 = (Point) GeometryEngine.project(point2, point1.getSpatialReference());

        // The distance is measured along the geodesic and returned in linearUnit. The angular unit
        // applies only to the azimuths of the result, which are not used here.
        final GeodeticDistanceResult geodeticDistanceResult =
                GeometryEngine.distanceGeodetic(point1, point2, linearUnit,
                                                new AngularUnit(AngularUnitId.DEGREES),
                                                GeodeticCurveType.GEODESIC);

        return geodeticDistanceResult.getDistance();
    }
}
