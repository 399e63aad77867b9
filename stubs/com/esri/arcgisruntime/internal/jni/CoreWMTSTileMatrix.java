// Stand-in for the mapping runtime's native WMTS tile matrix, as read from a capabilities document.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMTSTileMatrix {

  private final String mId;
  private final double mScaleDenominator;

  CoreWMTSTileMatrix(String id, double scaleDenominator) {
    mId = id;
    mScaleDenominator = scaleDenominator;
  }

  public String getId() {
    return mId;
  }

  public double getScaleDenominator() {
    return mScaleDenominator;
  }
}
