// Stand-in for the mapping runtime's native CoreTimeUnit value: the name a service gives it.
package com.esri.arcgisruntime.internal.jni;

public class CoreTimeUnit {

  private final String mName;

  public CoreTimeUnit(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
