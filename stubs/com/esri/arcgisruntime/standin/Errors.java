// Stand-in for the mapping runtime's errors, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;

/**
 * The errors the stand-in portal raises. Code 22 with the cause "Token Required" (no credential)
 * or "You are not authorized to access this information" (a refused credential) is what the app
 * reads as a sign-in failure.
 */
public final class Errors {

  public static final int AUTH = 22;
  public static final int NOT_FOUND = 404;
  public static final int INVALID_ARGUMENT = 2;
  public static final int NOT_LOADED = 1;
  public static final int CANCELLED = 3;
  public static final int EDIT_FAILED = 5;
  public static final int CERTIFICATE = 6;
  public static final String TOKEN_REQUIRED = "Token Required";
  public static final String NOT_AUTHORIZED = "You are not authorized to access this information";

  private Errors() {
  }

  public static ArcGISRuntimeException error(int code, String message, Throwable cause) {
    return new ArcGISRuntimeException(code, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, message, null, cause);
  }

  /**
   * A sign-in failure: the cause is the service's embedded error (499 when no credential was
   * given, 403 when the credential was refused).
   */
  public static ArcGISRuntimeException auth(String reason) {
    return error(AUTH, "Unable to authenticate: " + reason,
        new JsonEmbeddedException(TOKEN_REQUIRED.equals(reason) ? 499 : 403, reason));
  }

  public static ArcGISRuntimeException notFound(String what) {
    return error(NOT_FOUND, "Not found: " + what, null);
  }

  public static ArcGISRuntimeException invalid(String message) {
    return error(INVALID_ARGUMENT, message, null);
  }

  public static ArcGISRuntimeException from(Throwable t) {
    Throwable cause = Tasks.unwrap(t);
    if (cause instanceof ArcGISRuntimeException) {
      return (ArcGISRuntimeException) cause;
    }
    return error(INVALID_ARGUMENT, String.valueOf(cause.getMessage()), cause);
  }
}
