package unnamed;

import android.location.Location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public final class GeometryUtils2
{
    /**
     * Returns null for a null location. Longitude and latitude are read as WGS84 and then
     * projected into the requested spatial reference.
     */
    public static Point locationToPoint(Location location, SpatialReference spatialReference)
    {
        Point point = null;
        if (location != null)
        {
            // Point takes x as longitude and y as latitude.
            point = new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84());

            point = (Point) GeometryUtils.projectGeometry(point, spatialReference);
        }
        return point;
    }

    /**
     * Linear interpolation done in the starting point's spatial reference, which the result keeps.
     * Example: from (0,0) to (10,20) with fraction 0.25 gives (2.5,5). A fraction of 0 gives the
     * start and 1 gives the end. Returns null if the ending point cannot be projected.
     */
    public static Point interpolate(Point startingPoint, Point endingPoint, double fraction)
    {
        Point reprojectedPoint;

        if (!startingPoint.getSpatialReference().equals(endingPoint.getSpatialReference()))
        {
            reprojectedPoint = (Point) GeometryUtils.projectGeometry(endingPoint, startingPoint.getSpatialReference());
            if (reprojectedPoint == null)
            {
                return null;
            }
        }
        else
        {
            reprojectedPoint = endingPoint;
        }

        PointBuilder pointBuilder = new PointBuilder(startingPoint);
        pointBuilder.setY(startingPoint.getY() + (reprojectedPoint.getY() - startingPoint.getY()) * fraction);
        pointBuilder.setX(startingPoint.getX() + (reprojectedPoint.getX() - startingPoint.getX()) * fraction);

        return pointBuilder.toGeometry();
    }
}
