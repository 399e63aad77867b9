// Stand-in for the mapping runtime's TimeReference, written from the in-tree runtime pieces' calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreTimeReference;

/**
 * A service's time zone reference (the in-tree ServiceTimeInfo only hands it on).
 */
public class TimeReference {

  private final CoreTimeReference mCore;

  private TimeReference(CoreTimeReference core) {
    mCore = core;
  }

  public static TimeReference createFromInternal(CoreTimeReference core) {
    return core == null ? null : new TimeReference(core);
  }
}
