// Stand-in for the mapping runtime's SuggestParameters, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

/**
 * How to suggest: how many suggestions, and near which point.
 */
public class SuggestParameters {

  int mMaxResults = 5;
  Point mPreferredSearchLocation;

  public SuggestParameters() {
  }

  public void setMaxResults(int maxResults) {
    mMaxResults = maxResults;
  }

  public void setPreferredSearchLocation(Point location) {
    mPreferredSearchLocation = location;
  }
}
