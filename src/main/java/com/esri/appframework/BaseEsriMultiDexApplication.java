package com.esri.appframework;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import unnamed.ActivityHolder;
import unnamed.AppContext;
import unnamed.ApplicationContextHolder;
import unnamed.ArcGisInitializer;

/**
 * Base MultiDex Application object.
 *
 * This Application is responsible for initializing ArcGIS API for the application.
 *
 */
public abstract class BaseEsriMultiDexApplication extends MultiDexApplication implements ActivityHolder, ApplicationContextHolder {

    private Activity mCurrentActivity;
    private ArcGisInitializer mEsriAppHelper;

    /**
     * Registered in the constructor, before onCreate, so AppContext already holds the application
     * during initialization.
     */
    public BaseEsriMultiDexApplication() {
        AppContext.setApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppName is called during onCreate, so it must not depend on state a subclass sets
        // afterwards.
        mEsriAppHelper = new ArcGisInitializer(this, getAppName());
        mEsriAppHelper.initialize();
    }

    /**
     * Holds whichever activity set itself last. BaseActivity sets it to null when that activity is
     * destroyed.
     */
    @Override
    public void setActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public Activity getActivity() {
        return mCurrentActivity;
    }

    /**
     * @return The name handed to the ArcGIS initializer
     */
    protected abstract String getAppName();

}
