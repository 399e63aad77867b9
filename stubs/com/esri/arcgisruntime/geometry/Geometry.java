// Stand-in for the mapping runtime's Geometry, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometry;

import java.util.List;

/**
 * A shape in a spatial reference. Geometries are immutable; builders make new ones. Each kind keeps
 * its vertices as arrays of interleaved x and y values, which GeometryEngine and the JSON form work on.
 */
public abstract class Geometry {

  private final SpatialReference mSpatialReference;

  Geometry(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  /**
   * Reads a geometry from the runtime's JSON form: {"x","y"} for a point, {"points"} for a
   * multipoint, {"xmin","ymin","xmax","ymax"} for an envelope, {"paths"} for a polyline and
   * {"rings"} for a polygon, each with an optional {"spatialReference":{"wkid"}}.
   *
   * @throws IllegalArgumentException if the text is no geometry JSON
   */
  public static Geometry fromJson(String json) {
    return GeometryJson.read(json);
  }

  /**
   * Writes this geometry in the JSON form that {@link #fromJson(String)} reads.
   */
  public String toJson() {
    return GeometryJson.write(this);
  }

  /**
   * Returns the smallest envelope holding every vertex.
   */
  public Envelope getExtent() {
    double xMin = Double.NaN;
    double yMin = Double.NaN;
    double xMax = Double.NaN;
    double yMax = Double.NaN;
    for (double[] xy : getCoordinates()) {
      for (int i = 0; i + 1 < xy.length; i += 2) {
        if (Double.isNaN(xy[i]) || Double.isNaN(xy[i + 1])) {
          continue;
        }
        xMin = Double.isNaN(xMin) ? xy[i] : Math.min(xMin, xy[i]);
        xMax = Double.isNaN(xMax) ? xy[i] : Math.max(xMax, xy[i]);
        yMin = Double.isNaN(yMin) ? xy[i + 1] : Math.min(yMin, xy[i + 1]);
        yMax = Double.isNaN(yMax) ? xy[i + 1] : Math.max(yMax, xy[i + 1]);
      }
    }
    return new Envelope(xMin, yMin, xMax, yMax, mSpatialReference);
  }

  public abstract GeometryType getGeometryType();

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public abstract boolean isEmpty();

  public CoreGeometry getInternal() {
    return new CoreGeometry(this);
  }

  /**
   * Returns the vertex arrays (interleaved x and y) of this geometry; callers must not change them.
   */
  abstract List<double[]> getCoordinates();

  /**
   * Returns a geometry of the same kind with the given vertex arrays, in the given spatial reference.
   */
  abstract Geometry withCoordinates(List<double[]> coordinates, SpatialReference spatialReference);
}
