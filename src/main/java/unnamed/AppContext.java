package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

/**
 * A class that provides access to the application and current activity, if available.
 *
 */
public class AppContext {
  /**
   * Null until setApplication is called. Both getters return null until then.
   */
  private static ApplicationContextHolder sApplication;

  /**
   * Set the application instance.
   *
   * @param application The application.
   */
  public static void setApplication(ApplicationContextHolder application) {
    sApplication = application;
  }

  /**
   * Get the application context.
   *
   * @return The application context.
   */
  public static Context getApplicationContext() {
    return sApplication == null ? null : sApplication.getApplicationContext();
  }

  /**
   * Get the current activity.
   *
   * @return The current activity.
   */
  @Nullable
  public static Activity getCurrentActivity() {
    // Returns an activity only when the holder also implements ActivityHolder. Otherwise it
    // returns null.
    return sApplication == null || !(sApplication instanceof ActivityHolder) ? null : ((ActivityHolder) sApplication).getActivity();
  }
}
