package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayerInfo;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * Describes one of the web map tile service layers.
 * <p/>
 */
public final class WmtsLayerInfo {

  /**
   * Every getter reads from this wrapped core object. It is never null, since the only way to
   * build this class is createFromInternal.
   */
  private final CoreWMTSLayerInfo mCoreWMTSLayerInfo;

  private List<TileInfo.ImageFormat> mFormats;
  private List<String> mKeywords;
  private List<String> mStyles;
  private List<WmtsTileMatrixSet> mTileMatrixSets;

  /**
   * A null core layer gives null, not a wrapper, so callers can pass a nullable core result
   * straight through.
   */
  public static WmtsLayerInfo createFromInternal(CoreWMTSLayerInfo coreWmtsLayerInfo) {
    return coreWmtsLayerInfo != null? new WmtsLayerInfo(coreWmtsLayerInfo) : null;
  }

  private WmtsLayerInfo(CoreWMTSLayerInfo coreWmtsLayerInfo) {
    mCoreWMTSLayerInfo = coreWmtsLayerInfo;
  }

  /**
   * Returns the description of the layer.
   *
   * @return the description of the layer.
   */
  public String getDescription() {
    // Plain strings are not cached and are read from the core object on every call.
    return mCoreWMTSLayerInfo.getDescription();
  }

  /**
   * Returns a list of image formats, one of which is used to display the layer. The list is created on first access.
   *
   * @return a list of image formats, one of which is used to display the layer.
   */
  public List<TileInfo.ImageFormat> getImageFormats() {
    // The list is converted once and kept, so later calls return the same list and edits by one
    // caller are seen by all. The first conversion has no locking.
    if (mFormats == null) {
      mFormats = ListConverter.toList(mCoreWMTSLayerInfo.getImageFormats());
    }
    return mFormats;
  }

  /**
   * Returns the layer identifier.
   *
   * @return the layer identifier.
   */
  public String getId() {
    return mCoreWMTSLayerInfo.getId();
  }

  /**
   * Returns a list of keywords associated with the layer.
   *
   * @return a list of keywords associated with the layer.
   */
  public List<String> getKeywords() {
    if (mKeywords == null) {
      mKeywords = ListConverter.toList(mCoreWMTSLayerInfo.getKeywords());
    }
    return mKeywords;
  }

  /**
   * Returns a list of styles the layer can use.
   *
   * @return a list of styles the layer can use.
   */
  public List<String> getStyles() {
    if (mStyles == null) {
      mStyles = ListConverter.toList(mCoreWMTSLayerInfo.getStyles());
    }
    return mStyles;
  }

  /**
   * Returns a list of {@link WmtsTileMatrixSet WmtsTileMatrixSets} the layer uses.
   *
   * @return a list of the tile matrix sets for the layer.
   */
  public List<WmtsTileMatrixSet> getTileMatrixSets() {
    if (mTileMatrixSets == null) {
      mTileMatrixSets = ListConverter.toList(mCoreWMTSLayerInfo.getTileMatrixSets());
    }
    return mTileMatrixSets;
  }

  /**
   * Returns the title or short descriptive phrase for the layer.
   *
   * @return the title for the layer.
   */
  public String getTitle() {
    return mCoreWMTSLayerInfo.getTitle();
  }

  /**
   * Returns the internal SDK object for the WMTS layer information.
   *
   * @return the internal SDK object for the WMTS layer information
   */
  public CoreWMTSLayerInfo getInternal() {
    return mCoreWMTSLayerInfo;
  }
}
