// Stand-in for the mapping runtime's native render device handle; nothing is rendered.
package com.esri.arcgisruntime.internal.jni;

public class CoreDevice {

  private CoreDevice() {
  }

  public static CoreDevice create() {
    return new CoreDevice();
  }
}
