// Stand-in for the mapping runtime's SpatialReference, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

/**
 * A coordinate system named by its well-known id. GeometryEngine projects between WGS 84 (4326) and
 * Web Mercator (3857, also known as 102100, 102113 and 900913).
 */
public class SpatialReference {

  static final int WGS84 = 4326;
  static final int WEB_MERCATOR = 3857;

  private final int mWkid;

  private SpatialReference(int wkid) {
    mWkid = wkid;
  }

  /**
   * Returns the spatial reference with the given well-known id (used by the other stand-in parts,
   * which read ids from service and map JSON).
   */
  public static SpatialReference create(int wkid) {
    return new SpatialReference(wkid);
  }

  public int getWkid() {
    return mWkid;
  }

  boolean isWgs84() {
    return mWkid == WGS84;
  }

  boolean isWebMercator() {
    return canonicalWkid() == WEB_MERCATOR;
  }

  private int canonicalWkid() {
    switch (mWkid) {
      case 102100:
      case 102113:
      case 900913:
        return WEB_MERCATOR;
      default:
        return mWkid;
    }
  }

  public CoreSpatialReference getInternal() {
    return new CoreSpatialReference(this);
  }

  public static SpatialReference createFromInternal(CoreSpatialReference coreSpatialReference) {
    return coreSpatialReference == null ? null : coreSpatialReference.getSpatialReference();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SpatialReference
        && ((SpatialReference) other).canonicalWkid() == canonicalWkid();
  }

  @Override
  public int hashCode() {
    return canonicalWkid();
  }

  @Override
  public String toString() {
    return "SpatialReference[wkid=" + mWkid + "]";
  }
}
