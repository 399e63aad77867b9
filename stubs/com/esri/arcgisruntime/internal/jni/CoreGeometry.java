// Stand-in for the mapping runtime's opaque core geometry handle, written from the app's calls.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * The core side of a geometry: in this stand-in it holds the geometry itself.
 */
public class CoreGeometry {

  private final Geometry mGeometry;

  public CoreGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }
}
