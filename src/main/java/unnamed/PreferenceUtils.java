/*
 * Reads and clears app settings in the default SharedPreferences, with every key looked up from a
 * string resource through ResourceUtils. Numeric settings are stored as strings and parsed,
 * falling back to integer resources when the value is missing or unparsable; boolean settings use
 * hard-coded defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v7.preference.PreferenceManager;

import com.esri.workforce.R;

/**
 * Provides methods for retrieving application settings saved in {@link SharedPreferences}.
 */
public final class PreferenceUtils {

    /**
     * Returns the shared preferences for settings.
     */
    public static SharedPreferences getPreferences(Context context) {
        // All reads and the clear below use this same default store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the number of seconds between beats.
     *
     * @param context the context for accessing resources
     */
    public static long getHeartbeatSeconds(Context context) {
        final SharedPreferences preferences = getPreferences(context);

        final String prefKey = getResourceString(R.string.developer_setting_heartbeat_pulse_key);
        // A null default means an unset key reaches parseInt as null.
        final String value = preferences.getString(prefKey, null);

        int seconds;
        try {
            // parseInt throws NumberFormatException for null as well as for text such as "abc", so
            // both cases take the resource default; "45" yields 45.
            seconds = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Resources resources = context.getResources();
            seconds = resources.getInteger(R.integer.heartbeat_pulse_in_seconds);
        }

        // Widened to long for callers; any int already parsed fits.
        return (long) seconds;
    }

    /**
     * Removes the unit type and alert vibrate preferences.
     *
     * @param context the context to access the preferences
     */
    public static void clearSettings(Context context) {
        // Only these two keys are removed; apply() updates memory at once and writes to disk in
        // the background.
        getPreferences(context)
                .edit()
                .remove(getResourceString(R.string.eaf_setting_unit_type_key))
                .remove(getResourceString(R.string.setting_alert_vibrate_key))
                .apply();
    }

    public static boolean isProximityDistanceEnabled(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey = getResourceString(R.string.setting_proximity_distance_enabled_key);
        // Defaults to true when unset, unlike the other boolean settings here, which default to
        // false.
        return preferences.getBoolean(prefKey, true);
    }

    public static int getProximityDistance(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey = getResourceString(R.string.setting_proximity_distance_key);
        String value = preferences.getString(prefKey, null);

        int distance;
        try {
            // Same parse-or-fallback as the heartbeat: missing or non-numeric text yields the
            // default_proximity_distance resource; no range check is made, so "-5" returns -5.
            distance = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Resources resources = context.getResources();
            distance = resources.getInteger(R.integer.default_proximity_distance);
        }
        return distance;
    }

    public static boolean isTapLocationSimulationEnabled(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey =
                getResourceString(R.string.developer_setting_tap_location_simulation_key);
        return preferences.getBoolean(prefKey, false);
    }

    public static boolean isMapScaleEnabled(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey = getResourceString(R.string.developer_setting_map_scale_key);
        return preferences.getBoolean(prefKey, false);
    }

    public static boolean isDueDateEnabled(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey = getResourceString(R.string.developer_setting_due_date);
        return preferences.getBoolean(prefKey, false);
    }

    public static boolean isVibrateEnabled(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        String prefKey = getResourceString(R.string.setting_alert_vibrate_key);
        return preferences.getBoolean(prefKey, false);
    }


    /**
     * Returns a resource string for usage as a preference key.
     *
     * @param resId the resource identifier
     */
    private static String getResourceString(@StringRes int resId) {
        // Keys come from the application's resources, not from the caller's context, so a given
        // key is the same whichever context is passed.
        return ResourceUtils.getString(resId);
    }
}
