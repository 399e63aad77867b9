// Stand-in for the mapping runtime's Point, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;

import java.util.Collections;
import java.util.List;

/**
 * A location: x is the longitude or easting, y the latitude or northing. A point with NaN
 * coordinates is empty.
 */
public class Point extends Geometry {

  /**
   * Holds only x and y, unlike the runtime's Point, which can also carry z and m values.
   */
  private final double mX;
  private final double mY;

  public Point(double x, double y) {
    this(x, y, null);
  }

  public Point(double x, double y, SpatialReference spatialReference) {
    super(spatialReference);
    mX = x;
    mY = y;
  }

  public double getX() {
    return mX;
  }

  public double getY() {
    return mY;
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POINT;
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(mX) || Double.isNaN(mY);
  }

  @Override
  public CorePoint getInternal() {
    return new CorePoint(this);
  }

  public static Point createFromInternal(CorePoint corePoint) {
    return corePoint == null ? null : corePoint.getGeometry();
  }

  @Override
  List<double[]> getCoordinates() {
    return Collections.singletonList(new double[] {mX, mY});
  }

  @Override
  Point withCoordinates(List<double[]> coordinates, SpatialReference spatialReference) {
    double[] xy = coordinates.get(0);
    return new Point(xy[0], xy[1], spatialReference);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Point)) {
      return false;
    }
    Point point = (Point) other;
    return Double.compare(mX, point.mX) == 0 && Double.compare(mY, point.mY) == 0
        && (getSpatialReference() == null ? point.getSpatialReference() == null
        : getSpatialReference().equals(point.getSpatialReference()));
  }

  @Override
  public int hashCode() {
    return 31 * Double.valueOf(mX).hashCode() + Double.valueOf(mY).hashCode();
  }

  @Override
  public String toString() {
    return "Point[x=" + mX + ", y=" + mY + ", " + getSpatialReference() + "]";
  }
}
