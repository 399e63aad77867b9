/*
 * Forwards activity lifecycle callbacks to the rest of the app. On create and on every resume the
 * activity records itself as the application's current activity. On destroy it clears that record
 * only if the record still points at itself. Between start and stop it keeps a network receiver
 * registered. Configuration, resume, pause, result and new-intent callbacks are each posted to the
 * shared event bus after the superclass has handled them, so subclasses must call super for these
 * events and registrations to happen.
 */
package com.esri.appframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.esri.appframework.common.NetworkStateReceiver;

import unnamed.ActivityHolder;
import unnamed.ActivityIntentEvent;
import unnamed.ActivityPauseEvent;
import unnamed.ActivityResultEvent;
import unnamed.ActivityResumeEvent;
import unnamed.ConfigurationChangeEvent;
import unnamed.EventBus;

/**
 * Base activity that keeps the application's current activity up to date
 * (when the application is an {@link ActivityHolder}) and publishes
 * configuration, resume, pause, result and new-intent events through
 * {@link EventBus#getInstance()}.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes that listeners can match against the requestCode carried in an
     * ActivityResultEvent; the values 0 and 1 only need to differ from each other.
     */
    public static final int REQUEST_CODE_BROWSE_VOICE_FILTER = 0;
    public static final int REQUEST_CODE_LOCATION_PERMISSION_SETTINGS = 1;


    /**
     * One receiver per activity instance, registered in onStart and unregistered in onStop; its
     * own started flag turns a repeated start or stop into a no-op.
     */
    private NetworkStateReceiver mNetworkReceiver = new NetworkStateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder esriApp = getEsriApplication();
        // Clear the holder only if it still refers to this activity; if a newer activity has
        // already been created or resumed, the holder points at that one and must keep it.
        if ((esriApp != null) && equals(esriApp.getActivity())) {
            setCurrentActivity(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBus.getInstance().post(new ConfigurationChangeEvent(this, newConfig));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mNetworkReceiver.startListening(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mNetworkReceiver.stopListening(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because another activity may have replaced the holder's value while
        // this one was in the background.
        setCurrentActivity(this);
        EventBus.getInstance().post(new ActivityResumeEvent(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().post(new ActivityPauseEvent(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().post(new ActivityResultEvent(this, requestCode, resultCode, data));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventBus.getInstance().post(new ActivityIntentEvent(this, intent));
    }

    /**
     * Does nothing when the application is not an ActivityHolder, so this class also works under a
     * plain Application.
     */
    private void setCurrentActivity(Activity activity) {
        ActivityHolder esriApp = getEsriApplication();
        if (esriApp != null) {
            esriApp.setActivity(activity);
        }
    }

    /**
     * Returns the application cast to ActivityHolder, or null when it does not implement that
     * interface.
     */
    private ActivityHolder getEsriApplication() {
        ActivityHolder result = null;
        Application application = getApplication();
        if (application instanceof ActivityHolder) {
            result = (ActivityHolder) application;
        }
        return result;
    }
}
