// Stand-in for the mapping runtime's GeocodeServiceInfo, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

/**
 * A geocoder the portal names.
 */
public class GeocodeServiceInfo {

  private final String mUrl;
  private final boolean mSupportsSuggest;

  GeocodeServiceInfo(String url, boolean supportsSuggest) {
    mUrl = url;
    mSupportsSuggest = supportsSuggest;
  }

  public String getUrl() {
    return mUrl;
  }

  public boolean isSupportsSuggest() {
    return mSupportsSuggest;
  }
}
