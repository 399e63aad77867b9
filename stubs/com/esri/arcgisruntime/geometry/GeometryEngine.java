// Stand-in for the mapping runtime's GeometryEngine, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Operations on geometries. Planar ones work in the geometries' own units; geodetic ones work on the
 * WGS 84 ellipsoid, whatever the geometries' spatial reference (WGS 84 or Web Mercator).
 */
public final class GeometryEngine {

  /** WGS 84 semi-major axis in metres, also the radius of the Web Mercator sphere. */
  private static final double A = 6378137.0;
  /** WGS 84 flattening. */
  private static final double F = 1 / 298.257223563;
  private static final double B = A * (1 - F);
  private static final double E2 = F * (2 - F);
  private static final double E = Math.sqrt(E2);
  /** Latitude at which Web Mercator's square world ends. */
  private static final double MAX_MERCATOR_LATITUDE = 85.0511287798066;
  private static final double HALF_WORLD_MERCATOR = Math.PI * A;

  /** The code of the errors raised for geometries these operations do not take. */
  private static final int INVALID_ARGUMENT = 2;

  private GeometryEngine() {
  }

  /**
   * Projects a geometry into a spatial reference: between WGS 84 and Web Mercator by the Mercator
   * formulas on the sphere of the WGS 84 semi-major axis. A geometry without a spatial reference, or
   * already in the given one, comes back as it is.
   *
   * @throws ArcGISRuntimeException for any other pair of spatial references
   */
  public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    if (geometry == null) {
      return null;
    }
    SpatialReference from = geometry.getSpatialReference();
    if (from == null || spatialReference == null || from.equals(spatialReference)) {
      return geometry;
    }
    boolean toMercator;
    if (from.isWgs84() && spatialReference.isWebMercator()) {
      toMercator = true;
    } else if (from.isWebMercator() && spatialReference.isWgs84()) {
      toMercator = false;
    } else {
      throw invalid("Cannot project from " + from + " to " + spatialReference);
    }
    List<double[]> projected = new ArrayList<>();
    for (double[] xy : geometry.getCoordinates()) {
      double[] out = new double[xy.length];
      for (int i = 0; i + 1 < xy.length; i += 2) {
        if (toMercator) {
          double latitude = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, xy[i + 1]));
          out[i] = A * Math.toRadians(xy[i]);
          out[i + 1] = A * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
        } else {
          out[i] = Math.toDegrees(xy[i] / A);
          out[i + 1] = Math.toDegrees(Math.PI / 2 - 2 * Math.atan(Math.exp(-xy[i + 1] / A)));
        }
      }
      projected.add(out);
    }
    return geometry.withCoordinates(projected, spatialReference);
  }

  /**
   * Returns the union of two geometries, the second projected into the first's spatial reference:
   * points and multipoints make a multipoint of the distinct points, polylines a polyline of both
   * sets of paths.
   *
   * @throws ArcGISRuntimeException for other kinds, such as areas
   */
  public static Geometry union(Geometry geometry1, Geometry geometry2) {
    Geometry second = project(geometry2, geometry1.getSpatialReference());
    if (isPointSet(geometry1) && isPointSet(second)) {
      List<double[]> points = new ArrayList<>();
      for (Geometry geometry : new Geometry[] {geometry1, second}) {
        for (double[] xy : geometry.getCoordinates()) {
          for (int i = 0; i + 1 < xy.length; i += 2) {
            if (!Double.isNaN(xy[i]) && !Double.isNaN(xy[i + 1]) && !holdsPoint(points, xy[i], xy[i + 1])) {
              points.add(new double[] {xy[i], xy[i + 1]});
            }
          }
        }
      }
      double[] coordinates = new double[points.size() * 2];
      for (int i = 0; i < points.size(); i++) {
        coordinates[2 * i] = points.get(i)[0];
        coordinates[2 * i + 1] = points.get(i)[1];
      }
      return new Multipoint(coordinates, geometry1.getSpatialReference());
    }
    if (geometry1 instanceof Polyline && second instanceof Polyline) {
      List<double[]> paths = new ArrayList<>(geometry1.getCoordinates());
      paths.addAll(second.getCoordinates());
      return new Polyline(paths, geometry1.getSpatialReference());
    }
    throw invalid("Union of " + geometry1.getGeometryType() + " and "
        + geometry2.getGeometryType() + " is not supported");
  }

  /**
   * Tells whether every vertex of the second geometry lies in the first: inside or on an envelope,
   * inside a polygon (even-odd rule over its rings), on a polyline's segments, or at a point. Both
   * must share a spatial reference.
   */
  public static boolean contains(Geometry container, Geometry within) {
    if (container == null || within == null || container.isEmpty() || within.isEmpty()) {
      return false;
    }
    for (double[] xy : within.getCoordinates()) {
      for (int i = 0; i + 1 < xy.length; i += 2) {
        if (!containsPoint(container, xy[i], xy[i + 1])) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Moves a geometry that lies beyond the antimeridian back into the range of longitudes -180 to 180
   * (or the Web Mercator equivalent). Points move on their own; each envelope, path or ring moves as
   * a whole by the whole turns that bring its centre into range. Other spatial references come back
   * as they are.
   */
  public static Geometry normalizeCentralMeridian(Geometry geometry) {
    if (geometry == null || geometry.getSpatialReference() == null) {
      return geometry;
    }
    double half;
    if (geometry.getSpatialReference().isWgs84()) {
      half = 180;
    } else if (geometry.getSpatialReference().isWebMercator()) {
      half = HALF_WORLD_MERCATOR;
    } else {
      return geometry;
    }
    boolean pointwise = isPointSet(geometry);
    List<double[]> normalized = new ArrayList<>();
    for (double[] xy : geometry.getCoordinates()) {
      double[] out = xy.clone();
      if (pointwise) {
        for (int i = 0; i + 1 < out.length; i += 2) {
          out[i] -= turns(out[i], half) * 2 * half;
        }
      } else if (out.length > 0) {
        double xMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY;
        for (int i = 0; i + 1 < out.length; i += 2) {
          xMin = Math.min(xMin, out[i]);
          xMax = Math.max(xMax, out[i]);
        }
        double shift = turns((xMin + xMax) / 2, half) * 2 * half;
        for (int i = 0; i + 1 < out.length; i += 2) {
          out[i] -= shift;
        }
      }
      normalized.add(out);
    }
    return geometry.withCoordinates(normalized, geometry.getSpatialReference());
  }

  /**
   * Returns the planar length of a polyline, or the perimeter of a polygon or envelope, in the units
   * of its spatial reference; 0 for points.
   */
  public static double length(Geometry geometry) {
    double length = 0;
    for (double[] xy : segmentRuns(geometry)) {
      for (int i = 0; i + 3 < xy.length; i += 2) {
        length += Math.hypot(xy[i + 2] - xy[i], xy[i + 3] - xy[i + 1]);
      }
    }
    return length;
  }

  /**
   * Returns the shortest planar distance between two geometries, in the units of the first one's
   * spatial reference; 0 when one contains the other's vertex.
   */
  public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
    Geometry second = project(geometry2, geometry1.getSpatialReference());
    return Math.min(vertexDistance(geometry1, second), vertexDistance(second, geometry1));
  }

  /**
   * Returns the length of the geodesic between two points on the WGS 84 ellipsoid, by Vincenty's
   * inverse formula, accurate to well under a millimetre (see {@link #geodesicMeters}).
   */
  public static GeodeticDistanceResult distanceGeodetic(Point point1, Point point2,
      LinearUnit distanceUnit, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
    double[] p1 = geographic(point1).getCoordinates().get(0);
    double[] p2 = geographic(point2).getCoordinates().get(0);
    return new GeodeticDistanceResult(distanceUnit.fromBase(geodesicMeters(p1[0], p1[1], p2[0], p2[1])));
  }

  /**
   * Returns the geodesic length of a polyline, or the perimeter of a polygon or envelope, on the
   * WGS 84 ellipsoid.
   */
  public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit,
      GeodeticCurveType curveType) {
    double meters = 0;
    for (double[] xy : segmentRuns(geographic(geometry))) {
      for (int i = 0; i + 3 < xy.length; i += 2) {
        meters += geodesicMeters(xy[i], xy[i + 1], xy[i + 2], xy[i + 3]);
      }
    }
    return lengthUnit.fromBase(meters);
  }

  /**
   * Returns the area of a polygon or envelope on the WGS 84 ellipsoid, rings that wind the other way
   * counting as holes. The rings are carried to the sphere of equal area (by authalic latitude) and
   * measured there by spherical excess; 0 for points and polylines.
   */
  public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit,
      GeodeticCurveType curveType) {
    Geometry geographic = geographic(geometry);
    List<double[]> rings;
    if (geographic instanceof Envelope) {
      rings = Arrays.asList(((Envelope) geographic).toRing());
    } else if (geographic instanceof Polygon) {
      rings = geographic.getCoordinates();
    } else {
      return 0;
    }
    double qPole = authalicQ(1);
    double radius2 = A * A * qPole / 2;
    double excess = 0;
    for (double[] ring : rings) {
      int n = ring.length / 2;
      for (int i = 0; i < n; i++) {
        int j = (i + 1) % n;
        double beta1 = Math.asin(authalicQ(Math.sin(Math.toRadians(ring[2 * i + 1]))) / qPole);
        double beta2 = Math.asin(authalicQ(Math.sin(Math.toRadians(ring[2 * j + 1]))) / qPole);
        double dLambda = Math.toRadians(ring[2 * j] - ring[2 * i]);
        dLambda = Math.atan2(Math.sin(dLambda), Math.cos(dLambda));
        double t1 = Math.tan(beta1 / 2);
        double t2 = Math.tan(beta2 / 2);
        excess += 2 * Math.atan2(Math.tan(dLambda / 2) * (t1 + t2), 1 + t1 * t2);
      }
    }
    return areaUnit.fromBase(Math.abs(excess) * radius2);
  }

  private static ArcGISRuntimeException invalid(String message) {
    return new ArcGISRuntimeException(INVALID_ARGUMENT,
        ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument", message, null);
  }

  private static boolean isPointSet(Geometry geometry) {
    return geometry instanceof Point || geometry instanceof Multipoint;
  }

  private static boolean holdsPoint(List<double[]> points, double x, double y) {
    for (double[] point : points) {
      if (point[0] == x && point[1] == y) {
        return true;
      }
    }
    return false;
  }

  private static double turns(double x, double half) {
    return Math.floor((x + half) / (2 * half));
  }

  /**
   * Returns the geometry in WGS 84 longitude and latitude.
   *
   * @throws ArcGISRuntimeException when it has no spatial reference or one that cannot be projected
   */
  private static Geometry geographic(Geometry geometry) {
    if (geometry.getSpatialReference() == null) {
      throw invalid("A geodetic operation needs a spatial reference");
    }
    return project(geometry, SpatialReferences.getWgs84());
  }

  /**
   * Returns the vertex runs whose consecutive vertices make segments: paths as they are, rings and
   * envelopes closed.
   */
  private static List<double[]> segmentRuns(Geometry geometry) {
    if (geometry instanceof Envelope) {
      return Arrays.asList(((Envelope) geometry).toRing());
    }
    if (geometry instanceof Polyline) {
      return geometry.getCoordinates();
    }
    List<double[]> runs = new ArrayList<>();
    if (geometry instanceof Polygon) {
      for (double[] ring : geometry.getCoordinates()) {
        if (ring.length >= 4) {
          double[] closed = Arrays.copyOf(ring, ring.length + 2);
          closed[ring.length] = ring[0];
          closed[ring.length + 1] = ring[1];
          runs.add(closed);
        }
      }
    }
    return runs;
  }

  private static boolean containsPoint(Geometry container, double x, double y) {
    if (container instanceof Envelope) {
      Envelope envelope = (Envelope) container;
      return x >= envelope.getXMin() && x <= envelope.getXMax()
          && y >= envelope.getYMin() && y <= envelope.getYMax();
    }
    if (container instanceof Polygon) {
      boolean inside = false;
      for (double[] ring : container.getCoordinates()) {
        int n = ring.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
          double xi = ring[2 * i];
          double yi = ring[2 * i + 1];
          double xj = ring[2 * j];
          double yj = ring[2 * j + 1];
          if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
            inside = !inside;
          }
        }
      }
      return inside;
    }
    return pointDistance(container, x, y) == 0;
  }

  /**
   * Returns the planar distance from a point to the nearest vertex or segment of a geometry, 0 when
   * the point lies inside an area.
   */
  private static double pointDistance(Geometry geometry, double x, double y) {
    if ((geometry instanceof Envelope || geometry instanceof Polygon) && containsPoint(geometry, x, y)) {
      return 0;
    }
    double best = Double.POSITIVE_INFINITY;
    List<double[]> runs = isPointSet(geometry) ? geometry.getCoordinates() : segmentRuns(geometry);
    for (double[] xy : runs) {
      for (int i = 0; i + 1 < xy.length; i += 2) {
        best = Math.min(best, Math.hypot(x - xy[i], y - xy[i + 1]));
        if (!isPointSet(geometry) && i + 3 < xy.length) {
          best = Math.min(best, segmentDistance(x, y, xy[i], xy[i + 1], xy[i + 2], xy[i + 3]));
        }
      }
    }
    return best;
  }

  private static double segmentDistance(double x, double y, double x1, double y1, double x2, double y2) {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double length2 = dx * dx + dy * dy;
    double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / length2));
    return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
  }

  private static double vertexDistance(Geometry from, Geometry to) {
    double best = Double.POSITIVE_INFINITY;
    for (double[] xy : from.getCoordinates()) {
      for (int i = 0; i + 1 < xy.length; i += 2) {
        best = Math.min(best, pointDistance(to, xy[i], xy[i + 1]));
      }
    }
    return best;
  }

  /**
   * Returns the geodesic distance in metres. For points almost opposite each other, where
   * Vincenty's formula does not settle, it is the least sum of the distances to a waypoint, found by
   * a coarse search and then ever finer steps: that sum equals the distance on the geodesic and grows
   * only with the square of the waypoint's offset from it.
   */
  private static double geodesicMeters(double lon1, double lat1, double lon2, double lat2) {
    double distance = vincentyMeters(lon1, lat1, lon2, lat2);
    if (!Double.isNaN(distance)) {
      return distance;
    }
    double best = Double.POSITIVE_INFINITY;
    double bestLon = 0;
    double bestLat = 0;
    for (double lat = -90; lat <= 90; lat += 5) {
      for (double lon = -180; lon < 180; lon += 5) {
        double sum = vincentyMeters(lon1, lat1, lon, lat) + vincentyMeters(lon, lat, lon2, lat2);
        if (sum < best) {
          best = sum;
          bestLon = lon;
          bestLat = lat;
        }
      }
    }
    for (double step = 2.5; step > 1e-6; ) {
      boolean moved = false;
      for (int direction = 0; direction < 8; direction++) {
        double lon = bestLon + step * Math.round(Math.cos(direction * Math.PI / 4));
        double lat = Math.max(-90, Math.min(90, bestLat + step * Math.round(Math.sin(direction * Math.PI / 4))));
        double sum = vincentyMeters(lon1, lat1, lon, lat) + vincentyMeters(lon, lat, lon2, lat2);
        if (sum < best) {
          best = sum;
          bestLon = lon;
          bestLat = lat;
          moved = true;
        }
      }
      if (!moved) {
        step /= 2;
      }
    }
    return best;
  }

  /**
   * Vincenty's inverse formula on the WGS 84 ellipsoid, in metres; NaN when it does not settle.
   */
  private static double vincentyMeters(double lon1, double lat1, double lon2, double lat2) {
    double l = Math.toRadians(lon2 - lon1);
    double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat1)));
    double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat2)));
    double sinU1 = Math.sin(u1);
    double cosU1 = Math.cos(u1);
    double sinU2 = Math.sin(u2);
    double cosU2 = Math.cos(u2);
    double lambda = l;
    double sinSigma;
    double cosSigma;
    double sigma;
    double cos2Alpha;
    double cos2SigmaM;
    for (int iteration = 0; ; iteration++) {
      double sinLambda = Math.sin(lambda);
      double cosLambda = Math.cos(lambda);
      sinSigma = Math.hypot(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
      if (sinSigma == 0) {
        return 0;
      }
      cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
      sigma = Math.atan2(sinSigma, cosSigma);
      double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
      cos2Alpha = 1 - sinAlpha * sinAlpha;
      cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
      double c = F / 16 * cos2Alpha * (4 + F * (4 - 3 * cos2Alpha));
      double previous = lambda;
      lambda = l + (1 - c) * F * sinAlpha
          * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
      if (Math.abs(lambda - previous) < 1e-12) {
        break;
      }
      if (iteration >= 200) {
        return Double.NaN;
      }
    }
    double u2Squared = cos2Alpha * (A * A - B * B) / (B * B);
    double a = 1 + u2Squared / 16384 * (4096 + u2Squared * (-768 + u2Squared * (320 - 175 * u2Squared)));
    double b = u2Squared / 1024 * (256 + u2Squared * (-128 + u2Squared * (74 - 47 * u2Squared)));
    double deltaSigma = b * sinSigma * (cos2SigmaM + b / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
        - b / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
    return B * a * (sigma - deltaSigma);
  }

  /**
   * The function q of the authalic latitude, for the sine of a geodetic latitude.
   */
  private static double authalicQ(double sinPhi) {
    return (1 - E2) * (sinPhi / (1 - E2 * sinPhi * sinPhi)
        - 1 / (2 * E) * Math.log((1 - E * sinPhi) / (1 + E * sinPhi)));
  }
}
