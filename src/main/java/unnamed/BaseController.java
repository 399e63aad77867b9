package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.esri.appframework.views.ToolbarContainerView;

/**
 * Implements the {@link ViewController} methods to provide default behaviour.
 * <p>
 * This is a base class that handles commonly needed functionality for most ViewControllers,
 * giving access to the host {@link DependencyContainer}.
 * </p>
 */
public abstract class BaseController implements ViewController {

  private static final String TAG = BaseController.class.getSimpleName();

  private DependencyContainer mDependencyContainer;

  @Override public DependencyContainer getHost() {
    return mDependencyContainer;
  }

  @Override public void setHost(DependencyContainer host) {
    this.mDependencyContainer = host;
  }

  @Override public boolean onBackPressed() {
    return false;
  }

  /**
   * Calling this runs onBackPressed, including any side effects a subclass gives it. By default it
   * reports the controller as not removable.
   */
  @Override public boolean canBeRemoved() {
    return onBackPressed();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
  }

  /**
   * A new empty Bundle is returned on each call; subclasses override this to carry state across
   * recreation.
   */
  @Override public Bundle saveState() {
    return new Bundle();
  }

  @Override public void destroyView() {
  }

  /**
   * Returns the title to be set on the Toolbar; null by default.
   */
  public String getTitle() {
    return null;
  }

  public MenuItem getMenuItem(int itemId) {
    return null;
  }

  /**
   * The lookup order is the host activity, then the application context, then null. Callers must
   * handle null, as the string helpers below do by returning null.
   */
  protected Context getContext() {
    Context context = null;
    final DependencyContainer dependencyContainer = getHost();
    if (dependencyContainer != null) {
      context = dependencyContainer.getActivity();
    } else {
      Log.w(TAG, "getContext(): no dependency container!");
    }

    // This is also reached when there is no host, so both warnings are logged in that case.
    if (context == null) {
      Log.w(TAG, "getContext(): no context in dependency container!");
      // Fall back to the application context to at least be able to handle string resources.
      context = AppContext.getApplicationContext();
    }

    if (context == null) {
      Log.e(TAG, "getContext() no context available!");
    }

    return context;
  }

  protected String getString(@StringRes int resId) {
    Context context = getContext();
    return context != null ? context.getString(resId) : null;
  }

  protected String getFormattedString(@StringRes int resId, Object... formatArgs) {
    Context context = getContext();
    return context != null ? context.getString(resId, formatArgs) : null;
  }

  protected String getQuantityString(@PluralsRes int resId, int quantity, Object... formatArgs) {
    Context context = getContext();
    return context != null ? context.getResources().getQuantityString(resId, quantity, formatArgs)
        : null;
  }

  /**
   * Returns a reference to the host Toolbar if present, null otherwise.
   */
  protected Toolbar getToolbar() {
    // The toolbar is null when there is no host or no ToolbarContainerView registered under
    // exactly that class key.
    Toolbar toolbar = null;
    if (getHost() == null) {
      return toolbar;
    }

    final ToolbarContainerView container = getHost().getDependency(ToolbarContainerView.class);
    if (container == null) {
      return toolbar;
    }

    toolbar = container.getToolbar();
    return toolbar;
  }

  protected Activity getActivity() {
    return getHost() != null ? getHost().getActivity() : null;
  }

  /**
   * Returns true if the host activity is missing or already destroyed.
   */
  protected boolean isActivityGone() {
    final Activity activity = getActivity();
    // Activity.isDestroyed needs API level 17 or higher.
    return activity == null || activity.isDestroyed();
  }

  protected void runOnUiThread(Runnable runnable) {
    DeviceUtils.runOnUiThread(runnable);
  }
}
