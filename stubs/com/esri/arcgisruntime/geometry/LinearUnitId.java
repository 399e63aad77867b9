// Stand-in for the mapping runtime's LinearUnitId, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * Linear units with the number of metres in each.
 */
public enum LinearUnitId {
  FEET(0.3048),
  KILOMETERS(1000),
  METERS(1),
  MILES(1609.344),
  NAUTICAL_MILES(1852),
  YARDS(0.9144);

  final double mMeters;

  LinearUnitId(double meters) {
    mMeters = meters;
  }
}
