package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Contains methods to set the color of the status bar.
 */
public class StatusBarColorHelper {
  private static final String TAG = StatusBarColorHelper.class.getSimpleName();
  /**
   * A color of -1 and a visibility of -1 both mean that nothing has been recorded yet.
   */
  private static final int INVALID = -1;

  private int mInitialColor = INVALID;
  private int mInitialSystemUiVisibility = INVALID;
  /**
   * Only the owner that last applied a color can restore it. The owner is compared by reference,
   * not equals().
   */
  private Object mOwner;

  /**
   * Sets the status bar color and, on Android M and higher, clears the light status bar flag.
   *
   * The style and color is recorded and must be restored to the original values via a call
   * to {@link StatusBarColorHelper#restoreStatusBarColor(Activity, Object)}.
   *
   * @param activity The activity to set the style of.
   * @param owner    The object that owns the ability to modify and then restore the color.
   * @param color    the color to set.
   */
  public synchronized void setStatusBarColor(Activity activity,
                                             @ColorInt int color,
                                             @NonNull Object owner) {
    // The color is applied before the light flag is changed, so the owner and initial color are
    // recorded first.
    applyStatusBarColor(activity, color, owner);
    clearLightStatusBar(activity);
  }

  /**
   * Sets the status bar color and, on Android M and higher, sets the light status bar flag.
   *
   * The style and color is recorded and must be restored to the original values via a call
   * to {@link StatusBarColorHelper#restoreStatusBarColor(Activity, Object)}.
   *
   * @param activity the activity to set the color of.
   * @param color    the color to set.
   * @param owner    the object that owns the ability to modify and then restore the color.
   */
  public synchronized void setStatusBarColorLight(Activity activity,
                                                  @ColorInt int color,
                                                  @NonNull Object owner) {
    applyStatusBarColor(activity, color, owner);
    setLightStatusBar(activity);
  }

  /**
   * Restores the status bar to it's original state (prior to any changes made).
   *
   * @param activity the activity
   * @param owner    the client that invoked {@link #setStatusBarColorLight(Activity, int, Object)}.
   */
  public synchronized void restoreStatusBarColor(@NonNull Activity activity, @NonNull Object owner) {
    // A call from any other owner does nothing, which leaves the recorded state for the real
    // owner.
    if (mOwner == owner) {

      // Nothing was recorded, for example on a device older than Lollipop, so the color is left
      // unchanged.
      if (mInitialColor != INVALID) {
        applyStatusBarColor(activity, mInitialColor, owner);
      }

      if (mInitialSystemUiVisibility != INVALID) {
        activity.getWindow().getDecorView().setSystemUiVisibility(mInitialSystemUiVisibility);
      }

      // Resetting these values lets the next set call record the then-current appearance as the
      // new original.
      mInitialColor = INVALID;
      mInitialSystemUiVisibility = INVALID;
      mOwner = null;
    }
  }

  private void applyStatusBarColor(Activity activity,
                                   @ColorInt int color,
                                   @NonNull Object owner) {

    if (activity == null || activity.getWindow() == null) return;

    // Only the first change is recorded, so repeated set calls still restore the color from before
    // the first change.
    if (mInitialColor == INVALID) {
      mInitialColor = readStatusBarColor(activity);
    }

    // check to see if the current sdk version supports status bar color
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      // The owner is recorded only where color is supported. On older devices mOwner stays null
      // and restore only matches a null owner.
      mOwner = owner;

      Window window = activity.getWindow();
      // Skips the flag changes when the bar already has this color.
      if (window.getStatusBarColor() != color) {
        // we need to make sure that semi translucent flag is not set
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // we need to add the draw background flag so we can set it's color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
      }

    } else {
      Log.i(TAG, "Status bar color is not supported on pre-lollipop devices.");
    }
  }

  private void setLightStatusBar(@NonNull Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View decorView = activity.getWindow().getDecorView();
      saveSystemUiVisibility(activity);
      // ORs in the light flag and keeps every other visibility flag.
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                                      | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }

  private void clearLightStatusBar(@NonNull Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View decorView = activity.getWindow().getDecorView();
      saveSystemUiVisibility(activity);
      // Clears only the light flag and keeps every other visibility flag.
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                                      & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }

  private void saveSystemUiVisibility(Activity activity) {
    if (mInitialSystemUiVisibility == INVALID) {
      mInitialSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
    }
  }

  @ColorInt
  @TargetApi(21)
  private int readStatusBarColor(Activity activity) {
    // Returns -1 when there is no window or the device is older than Lollipop, so the caller
    // treats the color as unrecorded.
    int color = INVALID;
    if (activity == null || activity.getWindow() == null) return color;

    // check to see if the current sdk version supports status bar color
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      color = activity.getWindow().getStatusBarColor();
    } else {
      Log.i(TAG, "Status bar color is not supported on pre-lollipop devices.");
    }

    return color;
  }
}
