// Stand-in for the mapping runtime's native export-tile-cache parameters: area of interest, compression, level ids.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheParameters {

  private CoreGeometry mAreaOfInterest;
  private float mCompressionQuality = Float.NaN;
  private final CoreVector mLevelIDs = new CoreVector();

  public synchronized CoreGeometry getAreaOfInterest() {
    return mAreaOfInterest;
  }

  public synchronized void setAreaOfInterest(CoreGeometry areaOfInterest) {
    mAreaOfInterest = areaOfInterest;
  }

  public synchronized float getCompressionQuality() {
    return mCompressionQuality;
  }

  public synchronized void setCompressionQuality(float compressionQuality) {
    mCompressionQuality = compressionQuality;
  }

  /** The live vector of level ids (Integer). */
  public CoreVector getLevelIDs() {
    return mLevelIDs;
  }
}
