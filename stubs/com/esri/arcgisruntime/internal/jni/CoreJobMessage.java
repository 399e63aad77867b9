// Stand-in for the mapping runtime's native job message handle.
package com.esri.arcgisruntime.internal.jni;

public class CoreJobMessage {

  private final String mMessage;

  public CoreJobMessage(String message) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
