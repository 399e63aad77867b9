// Stand-in for the mapping runtime's internal exception helper, written from its callers in this tree.
package com.esri.arcgisruntime.internal.async;

import java.util.concurrent.ExecutionException;

public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /** Strips the ExecutionException wrappers that Future.get adds and returns the underlying cause. */
  public static Throwable unwrap(Throwable throwable) {
    Throwable result = throwable;
    while (result instanceof ExecutionException && result.getCause() != null) {
      result = result.getCause();
    }
    return result;
  }
}
