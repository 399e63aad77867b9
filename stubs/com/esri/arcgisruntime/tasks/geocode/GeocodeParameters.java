// Stand-in for the mapping runtime's GeocodeParameters, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/**
 * How to geocode: which attributes to return ("*" or none for all), how many results, in which
 * spatial reference, and near which point.
 */
public class GeocodeParameters {

  private final List<String> mResultAttributeNames = new ArrayList<>();
  int mMaxResults = 10;
  SpatialReference mOutputSpatialReference;
  Point mPreferredSearchLocation;

  public GeocodeParameters() {
  }

  public List<String> getResultAttributeNames() {
    return mResultAttributeNames;
  }

  public void setMaxResults(int maxResults) {
    mMaxResults = maxResults;
  }

  public void setOutputSpatialReference(SpatialReference spatialReference) {
    mOutputSpatialReference = spatialReference;
  }

  public void setPreferredSearchLocation(Point location) {
    mPreferredSearchLocation = location;
  }
}
