// Stand-in for the mapping runtime's native WMTS layer info, as read from a capabilities document.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMTSLayerInfo {

  private final String mId;
  private final String mTitle;
  private final String mDescription;
  private final CoreVector mKeywords;
  private final CoreVector mStyles;
  private final CoreVector mImageFormats;
  private final CoreVector mTileMatrixSets;

  CoreWMTSLayerInfo(String id, String title, String description, CoreVector keywords, CoreVector styles,
      CoreVector imageFormats, CoreVector tileMatrixSets) {
    mId = id;
    mTitle = title;
    mDescription = description;
    mKeywords = keywords;
    mStyles = styles;
    mImageFormats = imageFormats;
    mTileMatrixSets = tileMatrixSets;
  }

  public String getId() {
    return mId;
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

  public CoreVector getStyles() {
    return mStyles;
  }

  public CoreVector getImageFormats() {
    return mImageFormats;
  }

  public CoreVector getTileMatrixSets() {
    return mTileMatrixSets;
  }
}
