package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.common.collect.Iterables;

import java.util.Collection;

/**
 * Geometry utility methods
 */
public class GeometryUtils {

  private static final String TAG = GeometryUtils.class.getSimpleName();

  private GeometryUtils() {
    // utility class
  }

  /**
   * Returns a copy of the specified envelope with the dimensions scaled.
   *
   * @param envelope      the envelope to scale
   * @param scaleFactor   the amount to scale the envelope, with 0 being the min scale factor
   * @return the new envelope result
   */
  public static Envelope scaleEnvelope(Envelope envelope, @FloatRange(from = 0.0f) float scaleFactor) {
    // Width and height scale about the same center. For example, a 10 by 4 envelope with factor
    // 1.5 becomes 15 by 6, and factor 0 collapses it to its center point.
    return envelopeFromCenter(envelope.getCenter(), envelope.getWidth() * scaleFactor, envelope.getHeight() * scaleFactor);
  }

  /**
   * Create an Envelope from the given center and dimensions
   *
   * @param center the center of the new Envelope
   * @param width the width of the new envelope
   * @param height the height of new the envelope
   */
  public static Envelope envelopeFromCenter(Point center, double width, double height) {
    // Half of each dimension goes on either side of the center. Center (5, 5) with width 4 and
    // height 2 spans (3, 4) to (7, 6), in the center's spatial reference.
    double halfWidth = width / 2;
    double halfHeight = height / 2;

    Point upperRight = new Point(center.getX() + halfWidth, center.getY() + halfHeight, center.getSpatialReference());
    Point lowerLeft = new Point(center.getX() - halfWidth, center.getY() - halfHeight, center.getSpatialReference());
    return new Envelope(upperRight, lowerLeft);
  }

  /**
   * Returns null for a null or empty collection. Null and empty envelopes are skipped; if every
   * entry is skipped, the builder is converted while still empty.
   */
  public static Envelope unionEnvelopes(Collection<Envelope> envelopes) {

    Envelope union = null;

    if (envelopes != null && !envelopes.isEmpty()) {

      // The spatial reference comes from the first element only. Coordinates are combined without
      // projection, so all envelopes need to share that reference.
      EnvelopeBuilder unionBuilder = new EnvelopeBuilder(Iterables.getFirst(envelopes, null).getSpatialReference());

      for (Envelope envelope : envelopes) {
        if ((envelope != null) && !envelope.isEmpty()) {
          // The first usable envelope seeds the bounds, because taking min and max against an
          // empty builder's values would not give the true extent.
          if (unionBuilder.isEmpty()) {
            unionBuilder.setXMin(envelope.getXMin());
            unionBuilder.setYMin(envelope.getYMin());
            unionBuilder.setXMax(envelope.getXMax());
            unionBuilder.setYMax(envelope.getYMax());
          } else {
            unionBuilder.setXMin(Math.min(unionBuilder.getXMin(), envelope.getXMin()));
            unionBuilder.setYMin(Math.min(unionBuilder.getYMin(), envelope.getYMin()));
            unionBuilder.setXMax(Math.max(unionBuilder.getXMax(), envelope.getXMax()));
            unionBuilder.setYMax(Math.max(unionBuilder.getYMax(), envelope.getYMax()));
          }
        }
      }

      union = unionBuilder.toGeometry();
    }

    return union;
  }

  /**
   * Checks if the given envelope represents a single point, ie the width and height are zero.
   *
   * @param envelope the envelope
   * @return whether the envelope represents a single point
   */
  public static boolean isPointEnvelope(@NonNull Envelope envelope) {
    // This is an exact comparison with zero, so a tiny but nonzero extent is not treated as a
    // point.
    return (envelope.getWidth() == 0) && (envelope.getHeight() == 0);
  }

  /**
   * Geodesic distance in meters, with angles in degrees.
   */
  public static double distanceGeodeticMeters(Point start, Point finish) {

    LinearUnit linearUnit = new LinearUnit(LinearUnitId.METERS);
    AngularUnit angularUnit = new AngularUnit(AngularUnitId.DEGREES);

    return distanceGeodetic(start, finish, linearUnit, angularUnit, GeodeticCurveType.GEODESIC);
  }

  public static double distanceGeodetic(Point start, Point finish, LinearUnit linearUnit,
                                        AngularUnit angularUnit, GeodeticCurveType geodeticCurveType) {

    // Stays NaN when either point or its spatial reference is null, projection gives null, no
    // result comes back, or the runtime throws.
    double distance = Double.NaN;

    if ((start != null) && (start.getSpatialReference() != null) &&
            (finish != null) && (finish.getSpatialReference() != null)) {
      try {
        // The start point is projected into the finish point's spatial reference so both inputs to
        // the distance call agree.
        Point startProjected = (Point)GeometryEngine.project(start, finish.getSpatialReference());
        if (startProjected != null) {
          GeodeticDistanceResult geodeticDistanceResult =
                  GeometryEngine.distanceGeodetic(startProjected, finish, linearUnit, angularUnit, geodeticCurveType);
          if (geodeticDistanceResult != null) {
            distance = geodeticDistanceResult.getDistance();
          }
        }
      }
      catch (ArcGISRuntimeException ex) {
        Log.e(TAG, "getDistance: distanceGeodesic failed! ", ex);
      }
    }

    return distance;
  }

  /**
   * Determines if a geometry contains another geometry.
   *
   * @param outerGeometry The outer geometry to test.
   * @param innerGeometry The inner geometry to test.
   * @return True if the inner geometry is contained by the outer geometry.
   */
  public static boolean contains(Geometry outerGeometry, Geometry innerGeometry) {
    // Null inputs, a failed projection or a runtime exception all give false.
    boolean result = false;
    if ((outerGeometry != null) && (innerGeometry != null)) {
      try {
        // This variable holds the inner geometry projected into the outer geometry's spatial
        // reference.
        Geometry projectedOuterGeometry = GeometryEngine.project(innerGeometry, outerGeometry.getSpatialReference());
        if (projectedOuterGeometry == null) {
          Log.d(TAG, "contains: failed to project within parameter");
        } else {
          // Both sides are normalized to the central meridian so geometries that wrap across the
          // antimeridian compare in the same coordinate range.
          result = GeometryEngine.contains(GeometryEngine.normalizeCentralMeridian(outerGeometry),
                  GeometryEngine.normalizeCentralMeridian(projectedOuterGeometry));
        }
      } catch (ArcGISRuntimeException e) {
        Log.e(TAG, "contains: failed!", e);
      }
    }

    return result;
  }

  @Nullable
  public static Geometry projectGeometry(Geometry geometryGCS, SpatialReference spatialReference) {
    // Returns null when projection throws.
    Geometry geometryPCS = null;
    try {
      geometryPCS = GeometryEngine.project(geometryGCS, spatialReference);
    } catch (ArcGISRuntimeException ex) {
      Log.d(TAG, "Failed to project geometry", ex);
    }
    return geometryPCS;
  }

  /**
   * Determines whether the polyline is topologically closed and is probably
   * intended as an area.
   *
   * @param polyline The polyline to test.
   * @return True if the polyline describes an area and false otherwise.
   */
  public static boolean isClosedPolyline(@NonNull Polyline polyline) {
    boolean isClosed = false;

    // A closed polyline describes an area and not a curve and should have:
    // 1. Three or more unique vertices
    // 2. Its start and end points relatively close to each other, compared to the total length.

    ImmutablePartCollection parts = polyline.getParts();
    if (!parts.isEmpty()) {
      // Only the first part is tested. Four points are required because a closed ring repeats its
      // first vertex at the end, leaving three distinct ones.
      ImmutablePart part = parts.get(0);
      // Should have at least three unique vertices.
      if (part.getPointCount() >= 4) {
        // Test if the start-end gap is small relative to the length.
        double small = 0.1;
        double length = GeometryEngine.length(polyline);
        double startEnd = GeometryEngine.distanceBetween(
                part.getPoint(0),
                part.getPoint(part.getPointCount() - 1));
        // A 100 m line whose ends are 5 m apart gives 0.05 and counts as closed. A zero length
        // gives NaN or infinity, and both compare false.
        isClosed = (startEnd / length) < small;
      }
    }
    return isClosed;
  }
}
