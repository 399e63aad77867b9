// Stand-in for the mapping runtime's opaque core spatial reference handle, written from the app's calls.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * The core side of a spatial reference: in this stand-in it holds the spatial reference itself.
 */
public class CoreSpatialReference {

  private final SpatialReference mSpatialReference;

  public CoreSpatialReference(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }
}
