package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrix;
import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrixSet;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * Provide descriptive information for a set of tile matrixes.
 * <p/>
 */
public final class WmtsTileMatrixSet {

  /**
   * Every getter reads from this wrapped core object. It is non-null because construction only
   * happens through createFromInternal with a non-null argument.
   */
  private final CoreWMTSTileMatrixSet mCoreWMTSTileMatrixSet;

  private Envelope mExtent;
  private List<String> mKeywords;
  private SpatialReference mSpatialReference;
  private List<TileMatrix> mTileMatrices;

  /**
   * A null core set gives null, so callers can pass a nullable core result straight through.
   */
  public static WmtsTileMatrixSet createFromInternal(CoreWMTSTileMatrixSet coreWmtsTileMatrixSet) {
    return coreWmtsTileMatrixSet != null? new WmtsTileMatrixSet(coreWmtsTileMatrixSet) : null;
  }

  private WmtsTileMatrixSet(CoreWMTSTileMatrixSet coreWmtsTileMatrixSet) {
    mCoreWMTSTileMatrixSet = coreWmtsTileMatrixSet;
  }

  /**
   * Returns the description for the tile matrix set.
   *
   * @return the description for the tile matrix set.
   */
  public String getDescription() {
    return mCoreWMTSTileMatrixSet.getDescription();
  }

  /**
   * Returns the bounding box for the maximum extent of the tiles in the tile matrix set.
   *
   * @return the bounding box for the maximum extent of the tiles in the tile matrix set.
   */
  public Envelope getExtent() {
    // The extent is built once and reused, so every caller gets the same Envelope instance.
    if (mExtent == null) {
      mExtent = Envelope.createFromInternal(mCoreWMTSTileMatrixSet.getExtent());
    }
    return mExtent;
  }

  /**
   * Returns the identifier for the tile matrix set.
   *
   * @return the identifier for the tile matrix set.
   */
  public String getId() {
    return mCoreWMTSTileMatrixSet.getId();
  }

  /**
   * Returns a list of keywords associated with the tile matrix set.
   *
   * @return a list of keywords associated with the tile matrix set.
   */
  public List<String> getKeywords() {
    if (mKeywords == null) {
      mKeywords = ListConverter.toList(mCoreWMTSTileMatrixSet.getKeywords());
    }

    return mKeywords;
  }

  /**
   * Returns the spatial reference for the tile matrix set.
   *
   * @return the spatial reference for the tile matrix set.
   */
  public SpatialReference getSpatialReference() {
    // Same one-time caching as getExtent, here for the spatial reference.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreWMTSTileMatrixSet.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Returns a list of tile matrixes.
   *
   * @return a list of the tile matrixes for the tile matrix set.
   */
  public List<TileMatrix> getTileMatrices() {
    // Each core matrix becomes a TileMatrix once, and later calls return the same list.
    if (mTileMatrices == null) {
      mTileMatrices = ListConverter.toList(mCoreWMTSTileMatrixSet.getTileMatrices());
    }
    return mTileMatrices;
  }

  /**
   * Returns the short descriptive phrase or title for the tile matrix set.
   *
   * @return the short descriptive phrase or title for the tile matrix set.
   */
  public String getTitle() {
    return mCoreWMTSTileMatrixSet.getTitle();
  }

  /**
   * Returns the identifier of the well-known scale set which the tile matrix set uses.
   *
   * @return the identifier of the well-known scale set which the tile matrix set uses.
   */
  public String getWellKnownScaleSetId() {
    // Not cached; the value is read from the core object on each call.
    return mCoreWMTSTileMatrixSet.getWellKnownScaleSetId();
  }

  /**
   * Returns the internal SDK object for the WMTS tile matrix set.
   * @return the internal SDK object for the WMTS tile matrix set.
   */
  public CoreWMTSTileMatrixSet getInternal() {
    return mCoreWMTSTileMatrixSet;
  }

  /**
   * Describes a tile matrix and contains the information that is needed to determine screen scale.
   * <p/>
   */
  public final static class TileMatrix {

    /**
     * Wraps one core tile matrix. Like the outer class, it is only built through
     * createFromInternal with a non-null argument.
     */
    private final CoreWMTSTileMatrix mCoreWMTSTileMatrix;

    public static TileMatrix createFromInternal(CoreWMTSTileMatrix coreWmtsTileMatrix) {
      return coreWmtsTileMatrix != null? new TileMatrix(coreWmtsTileMatrix) : null;
    }

    private TileMatrix(CoreWMTSTileMatrix coreWmtsTileMatrix) {
      mCoreWMTSTileMatrix = coreWmtsTileMatrix;
    }

    /**
     * Returns the identifier for the tile matrix.
     *
     * @return the identifier for the tile matrix.
     */
    public String getId() {
      return mCoreWMTSTileMatrix.getId();
    }

    /**
     * Returns the scale denominator for the tile matrix.
     *
     * @return the scale denominator for the tile matrix.
     */
    public double getScaleDenominator() {
      // The value is returned as read each time, since a primitive needs no cache. Under the WMTS
      // 0.28 mm pixel convention, a denominator of 10000 gives 10000 × 0.00028 = 2.8 map metres
      // per pixel.
      return mCoreWMTSTileMatrix.getScaleDenominator();
    }

    /**
     * Returns the internal SDK object for the WMTS tile matrix.
     * @return the internal SDK object for the WMTS tile matrix.
     */
    public CoreWMTSTileMatrix getInternal() {
        return mCoreWMTSTileMatrix;
    }
  }
}
