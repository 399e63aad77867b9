// Stand-in for the mapping runtime's native scene view handle; nothing is rendered.
package com.esri.arcgisruntime.internal.jni;

public class CoreSceneView extends CoreGeoView {

  private final GeoViewType mGeoViewType;

  public CoreSceneView(int width, int height, float density, GeoViewType geoViewType) {
    super(width, height, density);
    mGeoViewType = geoViewType;
  }

  public GeoViewType getGeoViewType() {
    return mGeoViewType;
  }
}
