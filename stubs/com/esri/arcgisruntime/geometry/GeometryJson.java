// Stand-in part of the mapping runtime: the JSON form of geometries, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes geometries as JSON objects. Coordinates beyond x and y (z, m) are read past.
 */
final class GeometryJson {

  private GeometryJson() {
  }

  static Geometry read(String json) {
    try {
      JSONObject object = new JSONObject(json);
      SpatialReference spatialReference = null;
      JSONObject sr = object.optJSONObject("spatialReference");
      // Only "wkid" is read here, so a spatial reference given only by "wkt" leaves the geometry
      // with none. The runtime's JSON form also allows a spatial reference given by "wkt".
      if (sr != null && sr.has("wkid")) {
        spatialReference = SpatialReference.create(sr.getInt("wkid"));
      }
      if (object.has("x")) {
        return new Point(number(object, "x"), number(object, "y"), spatialReference);
      }
      if (object.has("xmin")) {
        return new Envelope(number(object, "xmin"), number(object, "ymin"), number(object, "xmax"),
            number(object, "ymax"), spatialReference);
      }
      if (object.has("points")) {
        return new Multipoint(readPart(object.getJSONArray("points")), spatialReference);
      }
      if (object.has("paths")) {
        return new Polyline(readParts(object.getJSONArray("paths")), spatialReference);
      }
      if (object.has("rings")) {
        return new Polygon(readParts(object.getJSONArray("rings")), spatialReference);
      }
      throw new IllegalArgumentException("Not a geometry: " + json);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid geometry JSON: " + json, e);
    }
  }

  static String write(Geometry geometry) {
    try {
      JSONObject object = new JSONObject();
      if (geometry instanceof Point) {
        Point point = (Point) geometry;
        object.put("x", value(point.getX()));
        object.put("y", value(point.getY()));
      } else if (geometry instanceof Envelope) {
        Envelope envelope = (Envelope) geometry;
        object.put("xmin", value(envelope.getXMin()));
        object.put("ymin", value(envelope.getYMin()));
        object.put("xmax", value(envelope.getXMax()));
        object.put("ymax", value(envelope.getYMax()));
      } else if (geometry instanceof Multipoint) {
        object.put("points", writePart(geometry.getCoordinates().get(0)));
      } else {
        JSONArray parts = new JSONArray();
        for (double[] part : geometry.getCoordinates()) {
          parts.put(writePart(part));
        }
        object.put(geometry instanceof Polygon ? "rings" : "paths", parts);
      }
      if (geometry.getSpatialReference() != null) {
        object.put("spatialReference",
            new JSONObject().put("wkid", geometry.getSpatialReference().getWkid()));
      }
      return object.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * An empty geometry writes its coordinates as null, and null reads back as NaN.
   */
  private static double number(JSONObject object, String key) throws JSONException {
    return object.isNull(key) ? Double.NaN : object.getDouble(key);
  }

  private static Object value(double number) {
    return Double.isNaN(number) ? JSONObject.NULL : (Object) number;
  }

  private static List<double[]> readParts(JSONArray array) throws JSONException {
    List<double[]> parts = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      parts.add(readPart(array.getJSONArray(i)));
    }
    return parts;
  }

  private static double[] readPart(JSONArray array) throws JSONException {
    double[] part = new double[array.length() * 2];
    for (int i = 0; i < array.length(); i++) {
      JSONArray vertex = array.getJSONArray(i);
      part[2 * i] = vertex.getDouble(0);
      part[2 * i + 1] = vertex.getDouble(1);
    }
    return part;
  }

  private static JSONArray writePart(double[] part) throws JSONException {
    JSONArray array = new JSONArray();
    for (int i = 0; i + 1 < part.length; i += 2) {
      array.put(new JSONArray().put(part[i]).put(part[i + 1]));
    }
    return array;
  }
}
