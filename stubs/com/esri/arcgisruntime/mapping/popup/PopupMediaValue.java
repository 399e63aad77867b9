// Stand-in for the mapping runtime's popup media value, written from the callers (the runtime is
// not served; the name is the stand-in's own).
package com.esri.arcgisruntime.mapping.popup;

/**
 * What a popup media shows: for an image, its source URL.
 */
public class PopupMediaValue {

  private final String mSourceUrl;

  PopupMediaValue(String sourceUrl) {
    mSourceUrl = sourceUrl;
  }

  public String getSourceUrl() {
    return mSourceUrl;
  }
}
