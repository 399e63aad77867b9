// Stand-in for the mapping runtime's GeodeticCurveType, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * The kind of line measured between two points on the ellipsoid; the geodesic is the shortest.
 */
public enum GeodeticCurveType {
  GEODESIC
}
