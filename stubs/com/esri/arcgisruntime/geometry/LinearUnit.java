// Stand-in for the mapping runtime's LinearUnit, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public class LinearUnit extends Unit {

  private final LinearUnitId mId;

  public LinearUnit(LinearUnitId id) {
    super(id.mMeters);
    mId = id;
  }

  @Override
  public Type getUnitType() {
    return Type.LINEAR_UNIT;
  }

  public LinearUnitId getLinearUnitId() {
    return mId;
  }

  /**
   * Converts a value in this unit to the given unit.
   */
  public double convertTo(LinearUnit toUnit, double value) {
    return toUnit.fromBase(toBase(value));
  }
}
