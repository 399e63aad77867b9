// Stand-in for the mapping runtime's SimpleMarkerSymbol, written from the app's calls (symbols read from JSON).
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A circle or square of a colour and size.
 */
public class SimpleMarkerSymbol extends MarkerSymbol {

  private final Style mStyle;
  private final int mColor;
  private final float mSize;

  public SimpleMarkerSymbol(Style style, int color, float size) {
    mStyle = style;
    mColor = color;
    mSize = size;
  }

  @Override
  void drawMarker(Canvas canvas, float x, float y, float scale) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(mColor);
    float half = mSize * scale / 2;
    if (mStyle == Style.SQUARE) {
      canvas.drawRect(x - half, y - half, x + half, y + half, paint);
    } else {
      canvas.drawCircle(x, y, half, paint);
    }
  }

  public enum Style {
    CIRCLE, SQUARE
  }
}
