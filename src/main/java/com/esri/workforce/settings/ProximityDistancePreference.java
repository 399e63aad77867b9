/*
 * Validates the proximity alert distance typed into a restricted edit-text preference. isValid
 * accepts only input that parses as an int above zero, and getInvalidMessage supplies the text for
 * rejected input.
 */
package com.esri.workforce.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.appframework.common.preference.RestrictedEditTextPreference;
import com.esri.workforce.R;

/**
 * The proximity alert distance setting: accepts a whole number greater than zero.
 */
public class ProximityDistancePreference extends RestrictedEditTextPreference {
    public ProximityDistancePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProximityDistancePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProximityDistancePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProximityDistancePreference(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String input) {
        try {
            // For example, "25" gives true, while "0" and "-3" give false. "2.5", "" and a number
            // beyond the int range throw NumberFormatException and give false, as does null, which
            // parseInt also rejects with that exception.
            return Integer.parseInt(input) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getInvalidMessage(Context context, String input) {
        // The same message is returned whatever the input was.
        return context.getString(R.string.settings_proximity_invalid);
    }
}
