// Stand-in for the mapping runtime's native CoreAntiAliasingMode value: the name a service gives it.
package com.esri.arcgisruntime.internal.jni;

public class CoreAntiAliasingMode {

  private final String mName;

  public CoreAntiAliasingMode(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
