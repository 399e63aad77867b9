// Stand-in for the mapping runtime's SimpleLineSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

/**
 * A line of a colour and width, with an optional arrow head at its end.
 */
public class SimpleLineSymbol extends LineSymbol {

  private final Style mStyle;
  private final int mColor;
  private final float mWidth;
  private float mArrowSize;

  public SimpleLineSymbol(Style style, int color, float width) {
    mStyle = style;
    mColor = color;
    mWidth = width;
  }

  /**
   * Adds an arrow head of the given size at the end of each path (read from the JSON form's
   * marker).
   */
  void setEndArrowSize(float arrowSize) {
    mArrowSize = arrowSize;
  }

  @Override
  float getOutlineWidth() {
    return Math.max(mWidth, mArrowSize);
  }

  @Override
  void draw(Canvas canvas, List<float[]> parts, RectF bounds, float scale) {
    if (parts == null) {
      // The sample shape: a diagonal from the bottom left to the top right.
      parts = Collections.singletonList(new float[] {bounds.left, bounds.bottom, bounds.right, bounds.top});
    }
    for (float[] part : parts) {
      drawPath(canvas, part, false, scale);
    }
  }

  /**
   * Strokes a run of vertices in pixels, closed for a ring.
   */
  void drawPath(Canvas canvas, float[] xy, boolean closed, float scale) {
    if (mStyle == Style.NULL || xy.length < 4) {
      return;
    }
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(mColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(mWidth * scale);
    Path path = new Path();
    path.moveTo(xy[0], xy[1]);
    for (int i = 2; i + 1 < xy.length; i += 2) {
      path.lineTo(xy[i], xy[i + 1]);
    }
    if (closed) {
      path.close();
    }
    canvas.drawPath(path, paint);
    if (mArrowSize > 0 && !closed) {
      int n = xy.length;
      double angle = Math.atan2(xy[n - 1] - xy[n - 3], xy[n - 2] - xy[n - 4]);
      float size = mArrowSize * scale;
      Path head = new Path();
      head.moveTo(xy[n - 2], xy[n - 1]);
      head.lineTo((float) (xy[n - 2] - size * Math.cos(angle - Math.PI / 6)),
          (float) (xy[n - 1] - size * Math.sin(angle - Math.PI / 6)));
      head.lineTo((float) (xy[n - 2] - size * Math.cos(angle + Math.PI / 6)),
          (float) (xy[n - 1] - size * Math.sin(angle + Math.PI / 6)));
      head.close();
      paint.setStyle(Paint.Style.FILL);
      canvas.drawPath(head, paint);
    }
  }

  public enum Style {
    SOLID, NULL
  }
}
