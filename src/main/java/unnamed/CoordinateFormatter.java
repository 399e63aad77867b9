package unnamed;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.Locale;

/**
 * Formats a point as "latitude, longitude" in decimal degrees, the form LatLongParser reads back.
 */
public final class CoordinateFormatter
{
    private static final String FORMAT = "%.6f, %.6f";

    private CoordinateFormatter()
    {
    }

    /**
     * Points in another spatial reference are projected to WGS84 first. Null or empty points give
     * null.
     */
    public static String format(Point point)
    {
        if (point == null || point.isEmpty())
        {
            return null;
        }

        Point wgs84 = (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());
        return String.format(Locale.US, FORMAT, wgs84.getY(), wgs84.getX());
    }
}
