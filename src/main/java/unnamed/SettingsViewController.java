package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.views.ToolbarContainerView;

import java.util.Stack;

/**
 * The main view controller for managing settings
 */
public class SettingsViewController extends BaseController implements SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * The fragment tag used to track the SettingsViewController preference fragment
     */
    private static final String ROOT_PREFERENCE_FRAGMENT_TAG = "preferenceFragmentRoot";

    /**
     * This stack of toolbar titles tracks the fragment back stack. It is pushed with each
     * committed screen and popped with each popBackStack, and its top is the current title.
     */
    private Stack<CharSequence> mPreferenceScreenTitles = new Stack<>();
    private View mRootView;
    private PreferenceManager mPreferenceManager;

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        mRootView = getHost().getLayoutInflater().inflate(R.layout.settings_fragment, container, false);

        // Reuse the root preference fragment if it already exists
        FragmentManager fragmentManager = resolveFragmentManager();
        PreferenceFragmentCompat preferenceFragment =
                (PreferenceFragmentCompat) fragmentManager.findFragmentByTag(ROOT_PREFERENCE_FRAGMENT_TAG);
        if (preferenceFragment == null) {
            preferenceFragment = createRootFragment();
        }

        // The back stack entry is named with the root tag so saveState can pop it and everything
        // above it in one call.
        fragmentManager.beginTransaction().replace(R.id.settings_fragment_container, preferenceFragment,
                ROOT_PREFERENCE_FRAGMENT_TAG).addToBackStack(ROOT_PREFERENCE_FRAGMENT_TAG).commit();

        mPreferenceScreenTitles.push(getHost().getActivity().getString(R.string.eaf_settings_toolbar_title));
        updateToolbarTitle();

        // Fetch the preference manager after the fragment transaction has been processed
        final PreferenceFragmentCompat finalPreferenceFragment = preferenceFragment;
        // commit() runs later on the main thread, so the preference manager is read in a runnable
        // posted after it. Until that runs, getPreferenceManager() returns null.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mPreferenceManager = finalPreferenceFragment.getPreferenceManager();
            }
        });

        return mRootView;
    }

    @Override
    public void destroyView() {
        mRootView = null;
        super.destroyView();
    }

    @Override
    public Bundle saveState() {
        // Pop the settings fragments off the back stack, including the root entry
        FragmentManager fragmentManager = resolveFragmentManager();
        if (fragmentManager != null) {
            // INCLUSIVE pops the root entry too. The immediate variant finishes before
            // super.saveState() runs.
            fragmentManager.popBackStackImmediate(ROOT_PREFERENCE_FRAGMENT_TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mPreferenceScreenTitles.clear();
        }
        return super.saveState();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = resolveFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        if (backStackEntryCount > 0) {
            fragmentManager.popBackStack();
            mPreferenceScreenTitles.pop();
            updateToolbarTitle();
        }

        // This returns true while more than one entry existed. With 2 entries, it pops to 1 and
        // returns true. With 1 entry, it pops to 0 and defers to super.
        return backStackEntryCount > 1 || super.onBackPressed();
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat settingsFragment, PreferenceScreen preferenceScreen) {
        final PreferenceFragmentCompat nextFragment = createRootFragment();

        Bundle args = new Bundle();
        // This is PreferenceFragmentCompat's root-key argument. The new fragment receives it as
        // rootKey in onCreatePreferences and shows only that sub-screen.
        args.putString("android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.getKey());
        nextFragment.setArguments(args);

        // The screen key serves as both the fragment tag and the back stack name.
        resolveFragmentManager().beginTransaction()
                .replace(R.id.settings_fragment_container, nextFragment, preferenceScreen.getKey())
                .addToBackStack(preferenceScreen.getKey())
                .commit();

        mPreferenceScreenTitles.push(preferenceScreen.getTitle());
        updateToolbarTitle();

        // Returning true tells the preference fragment that navigation was handled here.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // A null key names no single setting, so nothing is posted.
        if (key != null) {
            final EventBus eventBus = EventBus.getInstance();

            if (key.equals(getString(R.string.eaf_setting_unit_type_key))) {
                eventBus.post(new UnitsPreferenceChangeEvent(AppPreferences.getUnitType(getContext())));
            }

            if (key.equals(getString(R.string.eaf_setting_photo_attachment_size_key))) {
                eventBus.post(new PhotoAttachmentItemSizePreferenceChangeEvent(AppPreferences.getPhotoAttachmentSize(getContext())));
            }
        }
    }

    /**
     * Override this method to create a custom PreferenceFragment for rendering the Preferences
     *
     * @return a new instance of PreferenceFragmentCompat
     */
    protected PreferenceFragmentCompat createRootFragment() {
        return new SettingsPreferenceFragment(this);
    }

    /**
     * Resolves the FragmentManager from the host. If the host returns {@code null}, falls back to the support
     * FragmentManager of the host activity when it is an AppCompatActivity.
     *
     * @return the FragmentManager
     */
    private FragmentManager resolveFragmentManager() {
        FragmentManager fragmentManager = getHost().getDependency(FragmentManager.class);
        // The host's component wins. The result can still be null when the activity is not an
        // AppCompatActivity.
        if (fragmentManager == null) {
            Activity hostActivity = getHost().getActivity();
            if (hostActivity instanceof AppCompatActivity) {
                fragmentManager = ((AppCompatActivity) hostActivity).getSupportFragmentManager();
            }
        }
        return fragmentManager;
    }

    /**
     * Updates the current title of the Toolbar.
     */
    private void updateToolbarTitle() {
        Toolbar toolbar = getSettingsToolbar();
        if (toolbar != null) {
            // An empty stack gives an empty title rather than an EmptyStackException from peek().
            CharSequence title = mPreferenceScreenTitles.empty() ? "" : mPreferenceScreenTitles.peek();
            toolbar.setTitle(title);
        }
    }

    /**
     * Returns the Toolbar for this ViewController
     */
    protected Toolbar getSettingsToolbar() {
        return getToolbar();
    }

    /**
     * Returns the ToolbarContainerView for this ViewController
     */
    protected ToolbarContainerView getToolbarContainer() {
        return getHost().getDependency(ToolbarContainerView.class);
    }

    /**
     * Returns the PreferenceManager that manages the preferences in the fragment associated with this controller
     */
    protected PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }
}
