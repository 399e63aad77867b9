/*
 * Base view model that stores the layout resource id used to render it and resolves string
 * resources through the shared application context from AppContext. Subclasses call its inherited
 * notifyPropertyChanged and setIfChanged methods for data binding.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;

public class BaseViewModel extends ObservableHelper {

  protected BaseViewModel(@LayoutRes final int layoutResId) {
    mLayoutResId = layoutResId;
  }

  @LayoutRes
  public int getLayoutResId() {
    return mLayoutResId;
  }

  /**
   * Yields null instead of throwing when no application context is available, so callers must
   * handle a null string.
   */
  protected String getString(@StringRes final int resId) {
    final Context c = AppContext.getApplicationContext();
    return c != null ? c.getString(resId) : null;
  }

  /**
   * Same null rule as getString. formatArgs are applied to the resource's format string.
   */
  protected String getFormattedString(@StringRes final int resId, final Object... formatArgs) {
    final Context c = AppContext.getApplicationContext();
    return c != null ? c.getString(resId, formatArgs) : null;
  }

  @LayoutRes
  protected int mLayoutResId;
}
