// Stand-in for the mapping runtime's JsonEmbeddedException, written from the app's calls.
package com.esri.arcgisruntime.io;

/**
 * An error that a service returned inside its JSON response, with the service's error code.
 */
public class JsonEmbeddedException extends RuntimeException {

  private final int mCode;

  public JsonEmbeddedException(int code, String message) {
    super(message);
    mCode = code;
  }

  public int getCode() {
    return mCode;
  }
}
