package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.internal.jni.CoreWMTSServiceInfo;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * Contains descriptive information about a web map tile service, including description, keywords, layers, tile matrix
 * sets and title.
 * <p/>
 */
public final class WmtsServiceInfo {

  /**
   * Every getter reads from this wrapped core object. It is non-null because the constructor is
   * reached only through createFromInternal.
   */
  private final CoreWMTSServiceInfo mCoreWMTSServiceInfo;

  private List<String> mKeywords;
  private List<WmtsLayerInfo> mLayerInfos;
  private List<WmtsTileMatrixSet> mTileMatrixSets;

  private WmtsServiceInfo(CoreWMTSServiceInfo coreWMTSServiceInfo) {
    mCoreWMTSServiceInfo = coreWMTSServiceInfo;
  }

  /**
   * Returns null for a null core object instead of building a wrapper around nothing.
   */
  public static WmtsServiceInfo createFromInternal(CoreWMTSServiceInfo coreWmtsServiceInfo) {
    return coreWmtsServiceInfo != null ? new WmtsServiceInfo(coreWmtsServiceInfo) : null;
  }

  /**
   * Returns the description of the service.
   *
   * @return the description of the service.
   */
  public String getDescription() {
    return mCoreWMTSServiceInfo.getDescription();
  }

  /**
   * Returns a list of keywords associated with the service.
   *
   * @return a list of keywords associated with the service.
   */
  public List<String> getKeywords() {
    // Same cache-once rule as getLayerInfos, with no locking on the first call.
    if (mKeywords == null) {
      mKeywords = ListConverter.toList(mCoreWMTSServiceInfo.getKeywords());
    }

    return mKeywords;
  }

  /**
   * Returns a list of layers.
   *
   * @return a list of the service's layers.
   */
  public List<WmtsLayerInfo> getLayerInfos() {
    // The layers are converted to WmtsLayerInfo wrappers once. Later calls return the same list,
    // so its contents are shared by all callers.
    if (mLayerInfos == null) {
      mLayerInfos = ListConverter.toList(mCoreWMTSServiceInfo.getLayerInfos());
    }

    return mLayerInfos;
  }

  /**
   * Returns a list of tile matrix sets.
   *
   * @return a list of the tile matrix sets for the service.
   */
  public List<WmtsTileMatrixSet> getTileMatrixSets() {
    if (mTileMatrixSets == null) {
      mTileMatrixSets = ListConverter.toList(mCoreWMTSServiceInfo.getTileMatrixSets());
    }

    return mTileMatrixSets;
  }

  /**
   * Returns the title or short descriptive phrase for the service.
   *
   * @return the title or short descriptive phrase for the service.
   */
  public String getTitle() {
    // Title, description and version are read from the core object on each call, not cached.
    return mCoreWMTSServiceInfo.getTitle();
  }

  /**
   * Returns the version of the service.
   *
   * @return the version of the service.
   */
  public String getVersion() {
    return mCoreWMTSServiceInfo.getVersion();
  }

  /**
   * Returns the internal SDK object for the WMTS service information.
   *
   * @return the internal SDK object for the WMTS service information.
   */
  public CoreWMTSServiceInfo getInternal() {
    return mCoreWMTSServiceInfo;
  }
}
