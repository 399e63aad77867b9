// Stand-in for the mapping runtime's AngularUnitId, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * Angular units with the number of radians in each.
 */
public enum AngularUnitId {
  DEGREES(Math.PI / 180);

  final double mRadians;

  AngularUnitId(double radians) {
    mRadians = radians;
  }
}
