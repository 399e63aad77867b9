// Stand-in for the mapping runtime's ImmutablePart, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * One path or ring of a polyline or polygon.
 */
public class ImmutablePart {

  private final double[] mCoordinates;
  private final SpatialReference mSpatialReference;

  ImmutablePart(double[] coordinates, SpatialReference spatialReference) {
    mCoordinates = coordinates;
    mSpatialReference = spatialReference;
  }

  public Point getPoint(int index) {
    if (index < 0 || index >= getPointCount()) {
      throw new IndexOutOfBoundsException("Point " + index + " of " + getPointCount());
    }
    return new Point(mCoordinates[2 * index], mCoordinates[2 * index + 1], mSpatialReference);
  }

  public int getPointCount() {
    return mCoordinates.length / 2;
  }
}
