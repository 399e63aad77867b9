/*
 * Static shortcuts to resource lookups; each goes through getResources, which uses the application
 * context from AppContext, so callers need no Context.
 */
package unnamed;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

public final class ResourceUtils {

    @ColorInt
    public static int getColor(@ColorRes int colorResId) {
        return ContextCompat.getColor(AppContext.getApplicationContext(), colorResId);
    }

    public static String getString(@StringRes int stringId) {
        return getResources().getString(stringId);
    }

    public static String getFormattedString(@StringRes int stringId, Object... args) {
        return getResources().getString(stringId, args);
    }

    public static String getQuantityString(@PluralsRes int pluralId, int quantity,
                                            Object... formatArgs) {
        // quantity only picks the plural form; the text shows a number only through formatArgs,
        // which is why callers pass the count twice.
        return getResources().getQuantityString(pluralId, quantity, formatArgs);
    }

    public static float getDimension(int dimenId) {
        // Returns the value converted to pixels for the current display metrics, as a float.
        return getResources().getDimension(dimenId);
    }

    public static Resources getResources() {
        return AppContext.getApplicationContext().getResources();
    }
}
