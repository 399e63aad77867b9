// Stand-in for the mapping runtime's native element handle: one value of any core type.
package com.esri.arcgisruntime.internal.jni;

public class CoreElement {

  private final Object mValue;

  public CoreElement(Object value) {
    mValue = value;
  }

  public Object getValue() {
    return mValue;
  }

  public CoreRequestAttachment getAsRequestAttachment() {
    return (CoreRequestAttachment) mValue;
  }

  public CoreExportTileCacheParameters getExportTileCacheParameters() {
    return (CoreExportTileCacheParameters) mValue;
  }
}
