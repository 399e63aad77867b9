// Stand-in for the mapping runtime's GeometryType, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
  POINT, MULTIPOINT, ENVELOPE, POLYLINE, POLYGON
}
