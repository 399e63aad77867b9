package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Turns bitmaps into drawables and tints drawables.
 */
public final class BitmapDrawableConverter {

    private BitmapDrawableConverter() {
    }

    /**
     * A drawable of the bitmap at the density of the application's resources.
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(AppContext.getApplicationContext().getResources(), bitmap);
    }

    /**
     * A tinted copy of the drawable, so other users of the same resource keep their colour; null
     * stays null.
     */
    public static Drawable tint(Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
