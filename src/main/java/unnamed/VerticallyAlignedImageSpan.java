package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * A Span that replaces text with an Image, and vertically aligns the text
 * with the specified vertical alignment.
 * <p>
 * The {@linkplain VerticallyAlignedImageSpan#VerticallyAlignedImageSpan(Drawable, int)} constructor allows to specify
 * the vertical alignment of the Image.
 * </p>
 *
 * @see ImageSpan
 */
public class VerticallyAlignedImageSpan extends ImageSpan {
  /**
   * Constant for {@linkplain ImageSpan#getVerticalAlignment()} that will align the top of the Drawable with the
   * top of the surrounding text's box.
   */
  public static final int ALIGN_TOP = 2;

  /**
   * Constant for {@linkplain ImageSpan#getVerticalAlignment()} that will center the Drawable vertically
   * within the surrounding text's box.
   *
   * @see DynamicDrawableSpan#getVerticalAlignment()
   */
  public static final int ALIGN_CENTER = 3;

  /**
   * Constructor
   *
   * @param d              The image to display
   * @param verticalAlignment How to align the image.
   */
  public VerticallyAlignedImageSpan(Drawable d, int verticalAlignment) {
    super(d, verticalAlignment);
  }

  /**
   * @see DynamicDrawableSpan#getSize(Paint, CharSequence, int, int, Paint.FontMetricsInt)
   */
  @Override
  public int getSize(Paint paint, CharSequence text,
                     int start, int end,
                     Paint.FontMetricsInt fm) {
    // Uses a cached drawable when one is still reachable, so getDrawable is not called on every
    // measure.
    Drawable d = loadDrawable();

    // Height comes from bottom and width from right, so bounds are expected to start at zero.
    Rect rect = d.getBounds();
    // fm is null when only the width is requested, and then the metrics are left untouched.
    if (fm != null) {
      int d_height = rect.bottom;
      int font_height = fm.descent - fm.ascent;
      // Example: drawable height 40 and font ascent -24, descent 6 give a font height of 30 and a
      // difference of 10.
      int difference = d_height - font_height;
      // In the example, ascent becomes -34 and descent stays 6, so the image bottom sits on the text
      // bottom.
      if (mVerticalAlignment == ALIGN_BOTTOM) {
        fm.ascent = fm.descent - d_height;
      } else if (mVerticalAlignment == ALIGN_TOP) {
        fm.descent += difference;
        fm.ascent = fm.descent - d_height;
      } else if (mVerticalAlignment == ALIGN_CENTER) {
        fm.descent += difference / 2;
        fm.ascent = fm.descent - d_height;
      }
      // Copying top and bottom from ascent and descent makes the line box match the image. This
      // also applies for baseline alignment, where ascent and descent are unchanged.
      fm.bottom = fm.descent;
      fm.top = fm.ascent;
    }

    return rect.right;
  }

  /**
   * The weak reference lets the drawable be reclaimed. A new one is fetched from getDrawable once
   * it has been cleared.
   */
  private Drawable loadDrawable() {
    WeakReference<Drawable> drawableRef = mDrawableRef;

    Drawable drawable = null;

    if (drawableRef != null) {
      drawable = drawableRef.get();
    }

    if (drawable == null) {
      drawable = getDrawable();
      mDrawableRef = new WeakReference<>(drawable);
    }

    return drawable;
  }

  private WeakReference<Drawable> mDrawableRef;
}
