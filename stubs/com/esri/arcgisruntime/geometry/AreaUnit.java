// Stand-in for the mapping runtime's AreaUnit, written from the app's calls.
package com.esri.arcgisruntime.geometry;

public class AreaUnit extends Unit {

  public AreaUnit(AreaUnitId id) {
    super(id.mSquareMeters);
  }

  @Override
  public Type getUnitType() {
    return Type.AREA_UNIT;
  }
}
