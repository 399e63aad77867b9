// Stand-in for the mapping runtime's CodedValue, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

/**
 * A code and its name.
 */
public class CodedValue {

  private final Object mCode;
  private final String mName;

  CodedValue(Object code, String name) {
    mCode = code;
    mName = name;
  }

  public Object getCode() {
    return mCode;
  }

  public String getName() {
    return mName;
  }
}
