// Stand-in for the mapping runtime's GeometryFactory, written from the app's calls.
package com.esri.arcgisruntime.internal.geometry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;

public final class GeometryFactory {

  private GeometryFactory() {
  }

  /**
   * Returns the geometry a core handle stands for, or null for no handle.
   */
  public static Geometry createFromInternal(CoreGeometry coreGeometry) {
    return coreGeometry == null ? null : coreGeometry.getGeometry();
  }
}
