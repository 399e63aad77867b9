// Stand-in for the mapping runtime's Multipoint, written from the app's calls (the result of a union of points).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

/**
 * A set of points.
 */
public class Multipoint extends Geometry {

  private final double[] mCoordinates;

  Multipoint(double[] coordinates, SpatialReference spatialReference) {
    super(spatialReference);
    mCoordinates = coordinates;
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.MULTIPOINT;
  }

  @Override
  public boolean isEmpty() {
    return mCoordinates.length == 0;
  }

  @Override
  List<double[]> getCoordinates() {
    return Collections.singletonList(mCoordinates);
  }

  @Override
  Multipoint withCoordinates(List<double[]> coordinates, SpatialReference spatialReference) {
    return new Multipoint(coordinates.get(0), spatialReference);
  }
}
