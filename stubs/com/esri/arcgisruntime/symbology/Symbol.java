// Stand-in for the mapping runtime's Symbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * How a geometry is drawn. Symbols are plain values; the only drawing is of swatches, small images of
 * a symbol for lists and legends. Sizes are in density-independent pixels.
 */
public abstract class Symbol {

  /** The side of a swatch made without a size, in density-independent pixels. */
  private static final int DEFAULT_SWATCH_SIZE = 32;

  /**
   * Reads a symbol from its JSON form: types esriSMS, esriPMS, esriSLS and esriSFS, colours as
   * [red, green, blue, alpha].
   *
   * @throws IllegalArgumentException if the text is no symbol JSON
   */
  public static Symbol fromJson(String json) {
    return SymbolJson.read(json);
  }

  /**
   * Draws a swatch of the default size for the screen of the given context.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(Context context, int backgroundColor) {
    float density = context.getResources().getDisplayMetrics().density;
    return createSwatchAsync(DEFAULT_SWATCH_SIZE, DEFAULT_SWATCH_SIZE, density, backgroundColor, null);
  }

  /**
   * Draws a swatch of the given size (in density-independent pixels; the bitmap is that times the
   * screen scale) with the symbol applied to the given geometry, fitted into the swatch. Without a
   * geometry, the symbol's own sample shape is drawn.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float screenScale,
      int backgroundColor, Geometry geometry) {
    try {
      int widthPx = Math.max(1, Math.round(width * screenScale));
      int heightPx = Math.max(1, Math.round(height * screenScale));
      Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(backgroundColor);
      RectF bounds = new RectF(0, 0, widthPx, heightPx);
      float inset = getOutlineWidth() * screenScale / 2 + 1;
      bounds.inset(inset, inset);
      draw(canvas, toPixels(geometry, bounds), bounds, screenScale);
      return new DoneFuture<>(bitmap, null);
    } catch (RuntimeException e) {
      return new DoneFuture<>(null, e);
    }
  }

  /**
   * Draws the symbol on parts given in pixels: for a marker, the first vertex is where it stands;
   * for a line, the parts are paths; for a fill, rings. Null parts ask for the symbol's sample shape
   * in the bounds.
   */
  abstract void draw(Canvas canvas, List<float[]> parts, RectF bounds, float scale);

  /**
   * The width of the symbol's line or outline, in density-independent pixels, kept clear at the
   * swatch's edges.
   */
  float getOutlineWidth() {
    return 0;
  }

  /**
   * Returns the geometry's vertices fitted into the bounds (y pointing down), or null for no
   * geometry, an empty one or a kind without parts to draw.
   */
  private static List<float[]> toPixels(Geometry geometry, RectF bounds) {
    if (geometry == null || geometry.isEmpty()) {
      return null;
    }
    List<double[]> vertices = new ArrayList<>();
    if (geometry instanceof Point) {
      vertices.add(new double[] {((Point) geometry).getX(), ((Point) geometry).getY()});
    } else if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      vertices.add(new double[] {e.getXMin(), e.getYMin(), e.getXMin(), e.getYMax(), e.getXMax(),
          e.getYMax(), e.getXMax(), e.getYMin()});
    } else if (geometry instanceof Multipart) {
      ImmutablePartCollection collection = ((Multipart) geometry).getParts();
      for (int p = 0; p < collection.size(); p++) {
        ImmutablePart part = collection.get(p);
        double[] xy = new double[part.getPointCount() * 2];
        for (int i = 0; i < part.getPointCount(); i++) {
          xy[2 * i] = part.getPoint(i).getX();
          xy[2 * i + 1] = part.getPoint(i).getY();
        }
        vertices.add(xy);
      }
    } else {
      return null;
    }
    Envelope extent = geometry.getExtent();
    double scale = Math.min(extent.getWidth() == 0 ? Double.MAX_VALUE : bounds.width() / extent.getWidth(),
        extent.getHeight() == 0 ? Double.MAX_VALUE : bounds.height() / extent.getHeight());
    if (scale == Double.MAX_VALUE) {
      scale = 1;
    }
    List<float[]> parts = new ArrayList<>();
    for (double[] xy : vertices) {
      float[] px = new float[xy.length];
      for (int i = 0; i + 1 < xy.length; i += 2) {
        px[i] = (float) (bounds.centerX() + (xy[i] - extent.getCenter().getX()) * scale);
        px[i + 1] = (float) (bounds.centerY() - (xy[i + 1] - extent.getCenter().getY()) * scale);
      }
      parts.add(px);
    }
    return parts;
  }
}
