package unnamed;

import android.content.Context;
import android.support.annotation.RawRes;
import android.util.Log;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Utilities for strings. Every check accepts null.
 */
public final class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * A blank string is null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean areEqual(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /**
     * Case-insensitive equality of two non-null strings; a null never matches.
     */
    public static boolean matches(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        return text.toLowerCase(Locale.getDefault()).contains(part.toLowerCase(Locale.getDefault()));
    }

    /**
     * Whether the text holds a character outside 7-bit ASCII.
     */
    public static boolean isUnicode(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) > 0x7F) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidUrl(String text) {
        return isNotBlank(text) && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * Reads a whole stream as UTF-8 and closes it; null when it cannot be read.
     */
    public static String readString(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readString failed", e);
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
    }

    public static String readRawResource(Context context, @RawRes int resId) {
        return readString(context.getResources().openRawResource(resId));
    }
}
