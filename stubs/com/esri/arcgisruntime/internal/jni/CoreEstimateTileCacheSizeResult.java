// Stand-in for the mapping runtime's native tile-cache size estimate: a tile count and a size in bytes.
package com.esri.arcgisruntime.internal.jni;

public class CoreEstimateTileCacheSizeResult {

  private final long mTileCount;
  private final long mFileSize;

  public CoreEstimateTileCacheSizeResult(long tileCount, long fileSize) {
    mTileCount = tileCount;
    mFileSize = fileSize;
  }

  public long getTileCount() {
    return mTileCount;
  }

  public long getFileSize() {
    return mFileSize;
  }
}
