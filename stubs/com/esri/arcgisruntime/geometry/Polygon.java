// Stand-in for the mapping runtime's Polygon, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

/**
 * An area bounded by one or more rings. A ring is closed implicitly: its last vertex joins its
 * first.
 */
public class Polygon extends Multipart {

  /**
   * Makes a polygon of one ring through the given points, in their spatial reference.
   */
  public Polygon(PointCollection points) {
    this(Collections.singletonList(points.toArray()), points.getSpatialReference());
  }

  Polygon(List<double[]> rings, SpatialReference spatialReference) {
    super(rings, spatialReference);
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POLYGON;
  }

  @Override
  Polygon withCoordinates(List<double[]> coordinates, SpatialReference spatialReference) {
    return new Polygon(coordinates, spatialReference);
  }
}
