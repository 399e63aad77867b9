// Stand-in for the mapping runtime's ArcGISRuntimeEnvironment, written from the app's calls.
package com.esri.arcgisruntime;

import android.util.Log;

/**
 * The runtime's global settings. The licence check stays in force: this stand-in accepts no licence
 * string, so the app always runs unlicensed.
 */
public final class ArcGISRuntimeEnvironment {

  private static final String TAG = "ArcGISRuntimeEnvironment";

  private ArcGISRuntimeEnvironment() {
  }

  /**
   * Refuses the given licence, whatever it holds; the runtime stays unlicensed.
   */
  public static void setLicense(String licenseString) {
    Log.w(TAG, "Licence refused; the runtime runs unlicensed");
  }
}
