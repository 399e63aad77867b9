/*
 * Declares a get-and-set pair so an implementer can hold one Activity.
 */
package unnamed;

import android.app.Activity;

public interface ActivityHolder {
	public void setActivity(Activity activity);
	public Activity getActivity();
}
