// Stand-in for the mapping runtime's MarkerSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;

/**
 * A symbol drawn at a point.
 */
public abstract class MarkerSymbol extends Symbol {

  @Override
  void draw(Canvas canvas, List<float[]> parts, RectF bounds, float scale) {
    if (parts == null || parts.get(0).length < 2) {
      // The sample shape: the centre of the bounds.
      drawMarker(canvas, bounds.centerX(), bounds.centerY(), scale);
    } else {
      drawMarker(canvas, parts.get(0)[0], parts.get(0)[1], scale);
    }
  }

  abstract void drawMarker(Canvas canvas, float x, float y, float scale);
}
