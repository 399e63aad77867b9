// Stand-in for the mapping runtime's Unit, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * A unit of measure; each one converts to its base unit (metre, square metre or radian) by a factor.
 */
public abstract class Unit {

  private final double mFactor;

  Unit(double factor) {
    mFactor = factor;
  }

  public abstract Type getUnitType();

  double toBase(double value) {
    return value * mFactor;
  }

  double fromBase(double value) {
    return value / mFactor;
  }

  public enum Type {
    LINEAR_UNIT, ANGULAR_UNIT, AREA_UNIT
  }
}
