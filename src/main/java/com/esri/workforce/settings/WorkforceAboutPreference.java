/*
 * About-settings preference that hands the four standard Preference constructors straight to
 * AboutPreference and overrides the version name and version code with fixed literals. It does not
 * read them from the package.
 */
package com.esri.workforce.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.appframework.viewcontrollers.settings.AboutPreference;

public class WorkforceAboutPreference extends AboutPreference {
    public WorkforceAboutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WorkforceAboutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WorkforceAboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkforceAboutPreference(Context context) {
        super(context);
    }

    /**
     * These literals are returned as they are, so any release change must edit them here.
     */
    @Override
    public String getVersionName() {return "17.0.1";}

    @Override
    public int getVersionCode() {return 1914;}
}
