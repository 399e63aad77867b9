// Stand-in for the mapping runtime's EstimateTileCacheSizeJob, written from its callers in this tree: the job an
// ExportTileCacheTask creates to estimate a tile package.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeResult;
import com.esri.arcgisruntime.internal.jni.CoreJob;

public class EstimateTileCacheSizeJob extends Job {

  protected EstimateTileCacheSizeJob(CoreJob coreJob) {
    super(coreJob);
  }

  public static EstimateTileCacheSizeJob createFromInternal(CoreJob coreJob) {
    return coreJob != null ? new EstimateTileCacheSizeJob(coreJob) : null;
  }

  /** The estimate once the job has succeeded, else null. */
  @Override
  public EstimateTileCacheSizeResult getResult() {
    Object result = getInternal().getResult();
    return result instanceof CoreEstimateTileCacheSizeResult
        ? new EstimateTileCacheSizeResult((CoreEstimateTileCacheSizeResult) result) : null;
  }
}
