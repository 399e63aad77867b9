// Stand-in for the mapping runtime's native tile info: the tiling scheme's values as given.
package com.esri.arcgisruntime.internal.jni;

public class CoreTileInfo {

  private final int mDpi;
  private final CoreImageFormat mFormat;
  private final CoreVector mLevelsOfDetail;
  private final CorePoint mOrigin;
  private final CoreSpatialReference mSpatialReference;
  private final int mTileHeight;
  private final int mTileWidth;
  private float mCompressionQuality = Float.NaN;

  public CoreTileInfo(int dpi, CoreImageFormat format, CoreVector levelsOfDetail, CorePoint origin,
      CoreSpatialReference spatialReference, int tileHeight, int tileWidth) {
    mDpi = dpi;
    mFormat = format;
    mLevelsOfDetail = levelsOfDetail;
    mOrigin = origin;
    mSpatialReference = spatialReference;
    mTileHeight = tileHeight;
    mTileWidth = tileWidth;
  }

  public int getDpi() {
    return mDpi;
  }

  public CoreImageFormat getFormat() {
    return mFormat;
  }

  public CoreVector getLevelsOfDetail() {
    return mLevelsOfDetail;
  }

  public CorePoint getOrigin() {
    return mOrigin;
  }

  public CoreSpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public int getTileHeight() {
    return mTileHeight;
  }

  public int getTileWidth() {
    return mTileWidth;
  }

  public float getCompressionQuality() {
    return mCompressionQuality;
  }
}
