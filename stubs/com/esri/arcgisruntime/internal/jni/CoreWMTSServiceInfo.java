// Stand-in for the mapping runtime's native WMTS service info, as read from a capabilities document.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMTSServiceInfo {

  private final String mTitle;
  private final String mDescription;
  private final CoreVector mKeywords;
  private final String mVersion;
  private final CoreVector mLayerInfos;
  private final CoreVector mTileMatrixSets;

  CoreWMTSServiceInfo(String title, String description, CoreVector keywords, String version, CoreVector layerInfos,
      CoreVector tileMatrixSets) {
    mTitle = title;
    mDescription = description;
    mKeywords = keywords;
    mVersion = version;
    mLayerInfos = layerInfos;
    mTileMatrixSets = tileMatrixSets;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public CoreVector getKeywords() {
    return mKeywords;
  }

  public String getVersion() {
    return mVersion;
  }

  public CoreVector getLayerInfos() {
    return mLayerInfos;
  }

  public CoreVector getTileMatrixSets() {
    return mTileMatrixSets;
  }
}
