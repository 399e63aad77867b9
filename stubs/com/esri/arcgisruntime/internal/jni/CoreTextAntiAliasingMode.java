// Stand-in for the mapping runtime's native CoreTextAntiAliasingMode value: the name a service gives it.
package com.esri.arcgisruntime.internal.jni;

public class CoreTextAntiAliasingMode {

  private final String mName;

  public CoreTextAntiAliasingMode(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
