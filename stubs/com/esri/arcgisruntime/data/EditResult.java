// Stand-in for the mapping runtime's EditResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * The outcome of one edit sent to the service.
 */
public class EditResult {

  private final ArcGISRuntimeException mError;

  EditResult(ArcGISRuntimeException error) {
    mError = error;
  }

  public ArcGISRuntimeException getError() {
    return mError;
  }

  public boolean hasCompletedWithErrors() {
    return mError != null;
  }
}
