// Stand-in for the mapping runtime's ArcGISMapServiceInfo, written from the in-tree runtime pieces' calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreMapServiceInfo;

/**
 * A map service's description (the in-tree ExportTileCacheTask only hands it on).
 */
public class ArcGISMapServiceInfo {

  private final CoreMapServiceInfo mCore;

  private ArcGISMapServiceInfo(CoreMapServiceInfo core) {
    mCore = core;
  }

  public static ArcGISMapServiceInfo createFromInternal(CoreMapServiceInfo core) {
    return core == null ? null : new ArcGISMapServiceInfo(core);
  }
}
