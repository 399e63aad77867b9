// Stand-in for the mapping runtime's opaque core error handle, written from the app's calls.
package com.esri.arcgisruntime.internal.jni;

/**
 * An error reported by the core: its code, message, additional message and cause.
 */
public class CoreError {

  private final int mCode;
  private final String mMessage;
  private final String mAdditionalMessage;
  private final Throwable mCause;

  public CoreError(int code, String message, String additionalMessage, Throwable cause) {
    mCode = code;
    mMessage = message;
    mAdditionalMessage = additionalMessage;
    mCause = cause;
  }

  public int getCode() {
    return mCode;
  }

  public String getMessage() {
    return mMessage;
  }

  public String getAdditionalMessage() {
    return mAdditionalMessage;
  }

  public Throwable getCause() {
    return mCause;
  }
}
