// Stand-in for the mapping runtime's ReverseGeocodeParameters, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * How to reverse geocode: how far (in meters; zero or less for no limit) the address may be, and
 * the spatial reference of the result.
 */
public class ReverseGeocodeParameters {

  private double mMaxDistance;
  private SpatialReference mOutputSpatialReference;

  public ReverseGeocodeParameters() {
  }

  public double getMaxDistance() {
    return mMaxDistance;
  }

  public void setMaxDistance(double maxDistance) {
    mMaxDistance = maxDistance;
  }

  public SpatialReference getOutputSpatialReference() {
    return mOutputSpatialReference;
  }

  public void setOutputSpatialReference(SpatialReference spatialReference) {
    mOutputSpatialReference = spatialReference;
  }
}
