/*
 * Looks up an existing DialogFragment by the tag it was shown with.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface DialogFragmentProvider {
  DialogFragment findDialogFragment(String tag);
}
