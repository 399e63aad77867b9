// Stand-in for the mapping runtime's Polyline, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

/**
 * A line of one or more paths.
 */
public class Polyline extends Multipart {

  /**
   * Makes a polyline of one path through the given points, in their spatial reference.
   */
  public Polyline(PointCollection points) {
    this(Collections.singletonList(points.toArray()), points.getSpatialReference());
  }

  Polyline(List<double[]> paths, SpatialReference spatialReference) {
    super(paths, spatialReference);
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POLYLINE;
  }

  @Override
  Polyline withCoordinates(List<double[]> coordinates, SpatialReference spatialReference) {
    return new Polyline(coordinates, spatialReference);
  }
}
