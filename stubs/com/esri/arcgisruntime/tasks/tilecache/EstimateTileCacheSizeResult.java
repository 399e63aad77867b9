// Stand-in for the mapping runtime's tile package estimate, written from its callers in this tree: the tile count
// and size in bytes.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeResult;

public final class EstimateTileCacheSizeResult {

  private final CoreEstimateTileCacheSizeResult mCoreResult;

  EstimateTileCacheSizeResult(CoreEstimateTileCacheSizeResult coreResult) {
    mCoreResult = coreResult;
  }

  public long getTileCount() {
    return mCoreResult.getTileCount();
  }

  public long getFileSize() {
    return mCoreResult.getFileSize();
  }
}
