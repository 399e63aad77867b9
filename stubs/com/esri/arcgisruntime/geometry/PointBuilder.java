// Stand-in for the mapping runtime's PointBuilder, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * Makes a new point from a given one with some of its coordinates changed.
 */
public class PointBuilder {

  private final SpatialReference mSpatialReference;
  private double mX;
  private double mY;

  public PointBuilder(Point point) {
    mSpatialReference = point.getSpatialReference();
    mX = point.getX();
    mY = point.getY();
  }

  public void setX(double x) {
    mX = x;
  }

  public void setY(double y) {
    mY = y;
  }

  public Point toGeometry() {
    return new Point(mX, mY, mSpatialReference);
  }
}
