/*
 * Builds an AboutViewController from attributes in the preference's XML declaration, so a settings
 * screen can show an about page for it. Each constructor that takes an AttributeSet reads the
 * AboutPreference styleable and passes it to buildController. buildController combines those
 * values with the version code and version name that the subclass supplies. getAboutViewController
 * then hands out the controller that was built at construction.
 */
package com.esri.appframework.viewcontrollers.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import com.esri.appframework.R;

import unnamed.AboutViewController;
import unnamed.ViewController;

/**
 * Extends the Preference class and should be subclassed in order to display a custom {@link AboutViewController}
 * when a preference item is clicked.
 */
public abstract class AboutPreference extends Preference {

    private AboutViewController mAboutViewController;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AboutPreference);
        mAboutViewController = buildController(typedArray);
    }

    public AboutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AboutPreference);
        mAboutViewController = buildController(typedArray);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AboutPreference);
        mAboutViewController = buildController(typedArray);
    }

    /**
     * No attributes are read here, so mAboutViewController stays null and getAboutViewController
     * returns null for a preference made this way.
     */
    public AboutPreference(Context context) {
        super(context);
    }

    /**
     * This runs inside the superclass constructors, so a subclass's getVersionCode and
     * getVersionName overrides execute before that subclass's own field initializers; they need to
     * return values that don't rely on those fields. An unset appIcon yields resource id 0, and
     * unset string attributes yield null.
     */
    private AboutViewController buildController(TypedArray typedArray) {
        AboutViewController.Builder builder = new AboutViewController.Builder()
                .setBuildNumber(getVersionCode())
                .setVersionNumber(getVersionName())
                .setAppIconResource(typedArray.getResourceId(R.styleable.AboutPreference_appIcon, 0))
                .setApplicationTitle(typedArray.getString(R.styleable.AboutPreference_appName))
                .setLicensingUrl(typedArray.getString(R.styleable.AboutPreference_licensingUrl))
                .setContributorsUrl(typedArray.getString(R.styleable.AboutPreference_contributorsUrl))
                .setAcknowledgementsUrl(typedArray.getString(R.styleable.AboutPreference_acknowledgementsUrl))
                .setFeedbackEmail(typedArray.getString(R.styleable.AboutPreference_feedbackEmail));
        // Every attribute read happens in the builder chain above, so the array can be returned to
        // the pool here; it must not be read after this call.
        typedArray.recycle();
        return builder.build();
    }

    /**
     * Returns the ViewController created based on the attribute set passed into this AboutPreference.
     */
    public ViewController getAboutViewController() {
        return mAboutViewController;
    }

    /**
     * This method must return the version name of the application.
     */
    public abstract String getVersionName();

    /**
     * This method must return the version code of the application.
     */
    public abstract int getVersionCode();
}
