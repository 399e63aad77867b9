// Stand-in for the mapping runtime's SpatialReferences, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {

  private static final SpatialReference WGS84 = SpatialReference.create(SpatialReference.WGS84);
  private static final SpatialReference WEB_MERCATOR =
      SpatialReference.create(SpatialReference.WEB_MERCATOR);

  private SpatialReferences() {
  }

  public static SpatialReference getWgs84() {
    return WGS84;
  }

  /**
   * Web Mercator, the spatial reference of the maps (used by the other stand-in parts).
   */
  public static SpatialReference getWebMercator() {
    return WEB_MERCATOR;
  }
}
