// Stand-in for the mapping runtime's AreaUnitId, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * Area units with the number of square metres in each.
 */
public enum AreaUnitId {
  ACRES(4046.8564224),
  HECTARES(10000),
  SQUARE_FEET(0.09290304),
  SQUARE_KILOMETERS(1000000),
  SQUARE_METERS(1),
  SQUARE_MILES(2589988.110336),
  SQUARE_YARDS(0.83612736);

  final double mSquareMeters;

  AreaUnitId(double squareMeters) {
    mSquareMeters = squareMeters;
  }
}
