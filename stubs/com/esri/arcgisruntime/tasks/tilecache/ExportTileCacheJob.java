// Stand-in for the mapping runtime's ExportTileCacheJob, written from its callers in this tree: the job an
// ExportTileCacheTask creates to write a tile package.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreJob;

public class ExportTileCacheJob extends Job {

  protected ExportTileCacheJob(CoreJob coreJob) {
    super(coreJob);
  }

  public static ExportTileCacheJob createFromInternal(CoreJob coreJob) {
    return coreJob != null ? new ExportTileCacheJob(coreJob) : null;
  }

  /** The path of the written tile package once the job has succeeded, else null. */
  @Override
  public String getResult() {
    Object result = getInternal().getResult();
    return result != null ? String.valueOf(result) : null;
  }
}
