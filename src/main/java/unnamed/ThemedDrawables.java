package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Convenience functions for retrieving theme color aware tinted drawables.
 */
public class ThemedDrawables
{
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId)
    {
        return tintWithPrimaryColor(context, ContextCompat.getDrawable(context, drawableId));
    }

    /**
     * The tint comes from the theme's textColorPrimary attribute.
     */
    public static Drawable tintWithPrimaryColor(@NonNull Context context, @Nullable Drawable drawable)
    {
        TypedValue typedValue = DeviceUtils.resolveAttribute(context, android.R.attr.textColorPrimary);
        // The attribute may point to a colour resource. An inline colour value leaves
        // resourceId at 0, in which case the colour is held in data.
        int textColorPrimary = typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
        return BitmapDrawableConverter.tint(drawable, textColorPrimary);
    }
}
