// Stand-in for the mapping runtime's AngularUnit, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public class AngularUnit extends Unit {

  public AngularUnit(AngularUnitId id) {
    super(id.mRadians);
  }

  @Override
  public Type getUnitType() {
    return Type.ANGULAR_UNIT;
  }
}
