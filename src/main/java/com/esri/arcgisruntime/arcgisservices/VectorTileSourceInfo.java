package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreVectorTileSourceInfo;

/**
 * The metadata for an online vector tile package (.vtpk).
 */
public final class VectorTileSourceInfo {

  /**
   * Never null: the private constructor is used only by createFromInternal, which returns null for
   * a null core object.
   */
  private final CoreVectorTileSourceInfo mCoreVectorTileSourceInfo;
  /**
   * These caches back the object-valued getters, each filled on first access. The string, scale
   * and flag getters read the core on every call.
   */
  private VectorTileStyle mVectorTileStyle;
  private Envelope mInitialExtent;
  private Envelope mFullExtent;
  private Point mOrigin;
  private SpatialReference mSpatialReference;

  /**
   * Creates a new VectorTileSourceInfo. Null will be returned if the given internal object is null.
   *
   * @return new instance
   */
  public static VectorTileSourceInfo createFromInternal(
      CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    // Null in gives null out, so callers must check the result.
    return (coreVectorTileSourceInfo != null) ?
        new VectorTileSourceInfo(coreVectorTileSourceInfo) :
        null;
  }

  /**
   * Gets the uri of the vector tile package.
   */
  public String getUri() {
    return mCoreVectorTileSourceInfo.getUri();
  }

  /**
   * Gets the minimum map scale enabled for the vector tile package.
   *
   * @return The vector tile package min scale
   */
  public double getMinScale() {
    return mCoreVectorTileSourceInfo.getMinScale();
  }

  /**
   * Gets the maximum map scale enabled for the vector tile package.
   *
   * @return The vector tile package max scale
   */
  public double getMaxScale() {
    return mCoreVectorTileSourceInfo.getMaxScale();
  }

  /**
   * Gets the version of the vector tile package.
   */
  public String getVersion() {
    return mCoreVectorTileSourceInfo.getVersion();
  }

  /**
   * The name of the vector tile package.
   */
  public String getName() {
    return mCoreVectorTileSourceInfo.getName();
  }

  /**
   * Data has permissions that allow exporting vector tiles.
   */
  public boolean canExportTiles() {
    return mCoreVectorTileSourceInfo.canExportTiles();
  }

  /**
   * Gets the default style URI of the vector tile package.
   */
  public String getDefaultStyleUri() {
    return mCoreVectorTileSourceInfo.getDefaultStyleUri();
  }

  /**
   * Gets the default style of the vector tile package.
   */
  public VectorTileStyle getDefaultStyle() {
    // The style is built once and reused. If the core reports none, the null result is not stored
    // and the core is asked again.
    if (mVectorTileStyle == null) {
      mVectorTileStyle =
          VectorTileStyle.createFromInternal(mCoreVectorTileSourceInfo.getDefaultStyle());
    }
    return mVectorTileStyle;
  }

  /**
   * The maximum extent for the vector tile package initially.
   */
  public Envelope getInitialExtent() {
    // Cached after the first non-null conversion, so later calls return the same Envelope
    // instance. The full extent follows the same rule independently.
    if (mInitialExtent == null) {
      mInitialExtent =
          Envelope.createFromInternal(mCoreVectorTileSourceInfo.getInitialExtent());
    }
    return mInitialExtent;
  }

  /**
   * The maximum extent for the vector tile package.
   */
  public Envelope getFullExtent() {
    if (mFullExtent == null) {
      mFullExtent =
          Envelope.createFromInternal(mCoreVectorTileSourceInfo.getFullExtent());
    }
    return mFullExtent;
  }

  /**
   * The location of the vector tile package's origin.
   */
  public Point getOrigin() {
    // Same caching rule as the extents: the first non-null Point is kept for the life of this
    // wrapper.
    if (mOrigin == null) {
      mOrigin =
          Point.createFromInternal(mCoreVectorTileSourceInfo.getOrigin());
    }
    return mOrigin;
  }

  /**
   * The spatial reference of the vector tile package.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference
          .createFromInternal(mCoreVectorTileSourceInfo.getSpatialReference());
    }
    return mSpatialReference;
  }

  // Used Internally
  public CoreVectorTileSourceInfo getInternal() {
    // Exposes the wrapped object itself, not a copy.
    return mCoreVectorTileSourceInfo;
  }

  private VectorTileSourceInfo(
      CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    mCoreVectorTileSourceInfo = coreVectorTileSourceInfo;
  }
}
