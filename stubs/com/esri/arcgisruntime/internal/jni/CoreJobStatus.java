// Stand-in for the mapping runtime's native job status, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobStatus {
  NOTSTARTED,
  STARTED,
  PAUSED,
  SUCCEEDED,
  FAILED
}
