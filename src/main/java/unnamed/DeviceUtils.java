package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utilities about the device: the main thread, the keyboard, screen units and the configuration.
 */
public final class DeviceUtils {

    // Tablets are told apart by their smallest screen width, as the resource qualifier sw600dp does.
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private static Handler sMainHandler;

    private DeviceUtils() {
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Queues the task on the main thread; it runs after the work already queued there.
     */
    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    /**
     * Converts density-independent pixels to whole pixels of this screen.
     */
    public static int dpToPx(double dp) {
        return Math.round(dipToPixels(dp));
    }

    public static float dipToPixels(double dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isRightToLeft(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Resolves a theme attribute of the context; the value is empty when the theme lacks it.
     */
    public static TypedValue resolveAttribute(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    public static int getAccentColor(Context context) {
        return resolveAttribute(context, android.support.v7.appcompat.R.attr.colorAccent).data;
    }

    /**
     * Opens the system settings page of this app, where the user can grant permissions.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
