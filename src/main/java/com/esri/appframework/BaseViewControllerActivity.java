/*
 * Hosts one ViewController as the activity's whole UI. onCreate strips saved fragment state,
 * inflates the layout and applies default preferences. It then obtains the controller, reusing one
 * kept in a RetainedObjectStore named after the concrete class so the same controller survives
 * recreation. The controller's view is attached to the content container along with any state
 * saved under the viewControllerState key. Back presses, configuration changes, state saving and
 * destruction are all forwarded to that controller.
 */
package com.esri.appframework;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import unnamed.ActivityHolder;
import unnamed.DependencyContainer;
import unnamed.RetainedObjectStore;
import unnamed.ViewController;

public abstract class BaseViewControllerActivity extends BaseActivity {

    private static final String STATE_KEY_ANDROID_FRAGMENTS = "android:fragments";
    private static final String STATE_KEY_ANDROID_SUPPORT_FRAGMENTS = "android:support:fragments";
    private static final String STATE_SAVER_VC = "stateSaverVc";
    private static final String VIEW_CONTROLLER_STATE = "viewControllerState";

    private ViewController mViewController;

    @Override
    protected void onCreate(Bundle savedState) {
        // drop the saved fragment state so fragments are created fresh instead of being restored
        if (savedState != null) {
            // Removing these keys before super.onCreate leaves the fragment manager nothing to
            // restore, so fragments are created from scratch.
            savedState.remove(STATE_KEY_ANDROID_FRAGMENTS);
            // state key used by support library fragments
            savedState.remove(STATE_KEY_ANDROID_SUPPORT_FRAGMENTS);
        }
        super.onCreate(savedState);
        setContentView(getLayoutResId());

        initPreferences();

        setupViewController(savedState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mViewController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when canBeRemoved returns false.
        if (!mViewController.canBeRemoved()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the controller's bundle is part of the same saved state;
        // setupViewController reads it back.
        outState.putBundle(VIEW_CONTROLLER_STATE, mViewController.saveState());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Null-checked so destruction still works if setupViewController never assigned the
        // controller.
        if (mViewController != null) {
            mViewController.destroyView();
        }
        super.onDestroy();
    }

    /**
     * Each call builds a new dependency container and a store named after the concrete subclass,
     * so different activity classes keep separate retained objects.
     */
    protected RetainedObjectStore createStateSaver() {
        DependencyContainer container = createDependencyBuilder().build();
        return new RetainedObjectStore(container, getClass().getSimpleName());
    }

    /**
     * Resolution order is: the field if already set, then a controller retained under
     * stateSaverVc, and only then a new one from createViewController. A new controller is stored
     * so the next instance of this activity reuses it.
     */
    protected ViewController getViewController() {
        ViewController controller;
        if (mViewController != null) {
            controller = mViewController;
        } else {
            RetainedObjectStore stateSaver = createStateSaver();
            if (stateSaver.hasObject(STATE_SAVER_VC)) {
                controller = (ViewController) stateSaver.getObject(STATE_SAVER_VC);
            } else {
                controller = createViewController();
                stateSaver.putObject(STATE_SAVER_VC, controller);
            }
        }
        return controller;
    }

    protected void initPreferences() {
        // The false argument applies defaults only if they were never applied before, so values
        // the user has changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.eaf_settings, false);
    }

    protected void setupViewController(Bundle savedState) {
        mViewController = getViewController();
        ViewGroup container = (ViewGroup) findViewById(getContentViewId());
        // On first launch savedState is null, so the controller creates its view with null state.
        Bundle controllerState = savedState == null ? null : savedState.getBundle(VIEW_CONTROLLER_STATE);
        container.addView(mViewController.createView(container, controllerState));
    }

    protected abstract ViewController createViewController();

    protected @IdRes int getContentViewId() {
        return R.id.content_view;
    }

    protected @LayoutRes int getLayoutResId() {
        return R.layout.eaf_view_controller_activity;
    }

    protected DependencyContainer.ContainerBuilder createDependencyBuilder() {
        // Requires the application to implement ActivityHolder, because the cast is unconditional.
        return new DependencyContainer.ContainerBuilder().setActivityProvider((ActivityHolder) getApplication());
    }
}
