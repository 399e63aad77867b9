// Stand-in for the mapping runtime's SuggestResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

/**
 * A suggested address for the text typed so far.
 */
public class SuggestResult {

  private final String mLabel;

  SuggestResult(String label) {
    mLabel = label;
  }

  public String getLabel() {
    return mLabel;
  }
}
