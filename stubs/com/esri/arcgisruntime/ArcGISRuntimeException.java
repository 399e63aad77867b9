// Stand-in for the mapping runtime's ArcGISRuntimeException, written from the app's calls.
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreError;

/**
 * An error of the runtime: a numeric code within a domain, a message, an additional message and the
 * cause. Codes keep their meaning across the stand-in (22: token required or not authorized, with the
 * server's message as the cause; 499: an error embedded in a service's JSON; 7009: a web map older
 * than version 2.0).
 */
public class ArcGISRuntimeException extends RuntimeException {

  private final int mErrorCode;
  private final ErrorDomain mErrorDomain;
  private final String mAdditionalMessage;

  public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message,
      String additionalMessage, Throwable cause) {
    super(message, cause);
    mErrorCode = errorCode;
    mErrorDomain = errorDomain;
    mAdditionalMessage = additionalMessage;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  /**
   * Returns the exception that a core error handle describes, or null when there is no error.
   */
  public static ArcGISRuntimeException createFromInternal(CoreError coreError) {
    if (coreError == null) {
      return null;
    }
    return new ArcGISRuntimeException(coreError.getCode(), ErrorDomain.ARCGIS_RUNTIME,
        coreError.getMessage(), coreError.getAdditionalMessage(), coreError.getCause());
  }

  public enum ErrorDomain {
    ARCGIS_RUNTIME, UNKNOWN
  }
}
