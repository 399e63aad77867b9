// Stand-in for the mapping runtime's Multipart, written from the app's calls (the common base of Polyline and Polygon).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A geometry made of parts, each an ordered run of vertices: the paths of a polyline or the rings
 * of a polygon.
 */
public abstract class Multipart extends Geometry {

  private final List<double[]> mParts;

  Multipart(List<double[]> parts, SpatialReference spatialReference) {
    super(spatialReference);
    mParts = Collections.unmodifiableList(new ArrayList<>(parts));
  }

  public ImmutablePartCollection getParts() {
    List<ImmutablePart> parts = new ArrayList<>();
    for (double[] part : mParts) {
      parts.add(new ImmutablePart(part, getSpatialReference()));
    }
    return new ImmutablePartCollection(parts);
  }

  @Override
  public boolean isEmpty() {
    for (double[] part : mParts) {
      if (part.length > 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  List<double[]> getCoordinates() {
    return mParts;
  }
}
