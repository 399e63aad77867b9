// Stand-in for the mapping runtime's SimpleFillSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

/**
 * An area filled with a colour (or left empty with the NULL style) and bordered by a line symbol.
 */
public class SimpleFillSymbol extends FillSymbol {

  private final Style mStyle;
  private final int mColor;
  private final SimpleLineSymbol mOutline;

  public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
    mStyle = style;
    mColor = color;
    mOutline = outline;
  }

  @Override
  float getOutlineWidth() {
    return mOutline == null ? 0 : mOutline.getOutlineWidth();
  }

  @Override
  void draw(Canvas canvas, List<float[]> parts, RectF bounds, float scale) {
    if (parts == null) {
      // The sample shape: the whole bounds.
      parts = Collections.singletonList(new float[] {bounds.left, bounds.top, bounds.right,
          bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom});
    }
    if (mStyle == Style.SOLID) {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(mColor);
      Path path = new Path();
      path.setFillType(Path.FillType.EVEN_ODD);
      for (float[] ring : parts) {
        if (ring.length >= 6) {
          path.moveTo(ring[0], ring[1]);
          for (int i = 2; i + 1 < ring.length; i += 2) {
            path.lineTo(ring[i], ring[i + 1]);
          }
          path.close();
        }
      }
      canvas.drawPath(path, paint);
    }
    if (mOutline != null) {
      for (float[] ring : parts) {
        mOutline.drawPath(canvas, ring, true, scale);
      }
    }
  }

  public enum Style {
    NULL, SOLID
  }
}
