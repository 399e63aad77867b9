// Stand-in for the mapping runtime's opaque core point handle, written from the app's calls.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Point;

public class CorePoint extends CoreGeometry {

  public CorePoint(Point point) {
    super(point);
  }

  @Override
  public Point getGeometry() {
    return (Point) super.getGeometry();
  }
}
