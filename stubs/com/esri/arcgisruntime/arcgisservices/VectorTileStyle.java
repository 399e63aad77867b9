// Stand-in for the mapping runtime's VectorTileStyle, written from the in-tree runtime pieces' calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileStyle;

/**
 * A vector tile service's style (the in-tree VectorTileSourceInfo only hands it on).
 */
public class VectorTileStyle {

  private final CoreVectorTileStyle mCore;

  private VectorTileStyle(CoreVectorTileStyle core) {
    mCore = core;
  }

  public static VectorTileStyle createFromInternal(CoreVectorTileStyle core) {
    return core == null ? null : new VectorTileStyle(core);
  }
}
