package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.esri.appframework.R;

/**
 * A preference fragment used by SettingsViewController
 */
public class SettingsPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * This is the tag PreferenceFragmentCompat uses for its own preference dialogs, so
     * dismissDialog finds custom and built-in dialogs alike.
     */
    private static final String DIALOG_FRAGMENT_TAG = "android.support.v7.preference" + ".PreferenceFragment.DIALOG";
    private OnPreferenceStartScreenCallback mOnPreferenceStartScreenCallback;

    /**
     * Initializes an empty instance of this class.
     */
    public SettingsPreferenceFragment() {
    }

    /**
     * Initializes an instance of this class with a callback that will update the SettingsViewController's UI when a
     * PreferenceScreen is selected.
     */
    public SettingsPreferenceFragment(OnPreferenceStartScreenCallback onPreferenceStartScreenCallback) {
        // The callback is not saved anywhere. An instance recreated through the no-argument
        // constructor has none, and onNavigateToScreen then falls back to super only.
        mOnPreferenceStartScreenCallback = onPreferenceStartScreenCallback;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.eaf_settings, s);
    }

    @Override
    public void onNavigateToScreen(PreferenceScreen preferenceScreen) {
        super.onNavigateToScreen(preferenceScreen);

        if (mOnPreferenceStartScreenCallback != null) {
            mOnPreferenceStartScreenCallback.onPreferenceStartScreen(this, preferenceScreen);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Providers supply their own dialog for the preference key. Every other preference gets
        // the stock dialog from super.
        if (preference instanceof DialogFragmentProvider) {
            final DialogFragment dialogFragment = ((DialogFragmentProvider) preference).findDialogFragment(preference.getKey());
            showDialog(dialogFragment);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Shows a custom DialogFragment for a preference
     *
     * @param dialogFragment the DialogFragment to show
     */
    private void showDialog(DialogFragment dialogFragment) {
        // The target fragment lets the dialog reach this fragment; request code 0 is not used
        // here.
        dialogFragment.setTargetFragment(SettingsPreferenceFragment.this, 0);
        dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause so it does not outlive the fragment that launched it.
        dismissDialog();
    }

    /**
     * Dismisses any custom DialogFragment previously shown for a preference, so it does not outlive this fragment.
     */
    private void dismissDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            final Fragment oldDialogFragment = fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG);
            if (oldDialogFragment != null) {
                ((DialogFragment) oldDialogFragment).dismiss();
            }
        }
    }
}
