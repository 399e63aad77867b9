// Stand-in for the mapping runtime's PointCollection, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Arrays;

/**
 * A growing list of vertices in one spatial reference, from which polylines and polygons are made.
 */
public class PointCollection {

  private final SpatialReference mSpatialReference;
  private double[] mCoordinates = new double[16];
  private int mSize;

  public PointCollection(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public void add(double x, double y) {
    if (mSize + 2 > mCoordinates.length) {
      mCoordinates = Arrays.copyOf(mCoordinates, mCoordinates.length * 2);
    }
    mCoordinates[mSize++] = x;
    mCoordinates[mSize++] = y;
  }

  public void clear() {
    mSize = 0;
  }

  SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  double[] toArray() {
    return Arrays.copyOf(mCoordinates, mSize);
  }
}
