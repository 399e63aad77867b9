package com.esri.appframework;

import android.app.Activity;
import android.app.Application;

import unnamed.ActivityHolder;
import unnamed.AppContext;
import unnamed.ApplicationContextHolder;
import unnamed.ArcGisInitializer;

/**
 * Base Application object.
 *
 * This Application is responsible for initializing ArcGIS API for the application.
 *
 */
public abstract class BaseEsriApplication extends Application implements ActivityHolder, ApplicationContextHolder {

    @SuppressWarnings("unused")
    public static final String TAG = BaseEsriApplication.class.getSimpleName();

    private Activity mCurrentActivity;
    private ArcGisInitializer mEsriAppHelper;

    /**
     * Registered in the constructor, before onCreate, so AppContext already holds the application
     * when code reached from onCreate asks for it.
     */
    public BaseEsriApplication() {
        AppContext.setApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppName is called from onCreate, so subclasses must not rely on state they set after
        // super.onCreate().
        mEsriAppHelper = new ArcGisInitializer(this, getAppName());
        mEsriAppHelper.initialize();
    }

    /**
     * @return The name handed to the ArcGIS initializer
     */
    protected abstract String getAppName();

}
