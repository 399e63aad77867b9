// Stand-in for the mapping runtime's GeodeticDistanceResult, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public class GeodeticDistanceResult {

  private final double mDistance;

  GeodeticDistanceResult(double distance) {
    mDistance = distance;
  }

  /**
   * Returns the distance in the unit that was asked for.
   */
  public double getDistance() {
    return mDistance;
  }
}
