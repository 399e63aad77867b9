// Stand-in for the mapping runtime's internal geometry converter, written from its callers in this tree.
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.geometry.GeometryFactory;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;

public final class GeometryConverter {

  private GeometryConverter() {
  }

  public static Geometry toGeometry(CoreGeometry coreGeometry) {
    return GeometryFactory.createFromInternal(coreGeometry);
  }
}
