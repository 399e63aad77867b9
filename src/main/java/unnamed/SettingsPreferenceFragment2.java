/*
 * Builds the app's settings screen from XML, appends the developer settings when they are enabled,
 * and keeps the heartbeat and proximity entries showing their stored values. The owning controller
 * passes in a start-screen callback and a tree-click listener. Tree clicks go to that listener
 * first and fall back to the base class. The two update methods are public so the owner can
 * refresh summaries when preferences change, and onCreate calls them once for the initial values.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.XmlRes;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.esri.appframework.common.preference.RestrictedEditTextPreference;
import com.esri.workforce.R;

public class SettingsPreferenceFragment2 extends SettingsPreferenceFragment
{
    private PreferenceManager.OnPreferenceTreeClickListener treeClickListener;

    public SettingsPreferenceFragment2()
    {
        // With no arguments both callbacks are null, so every tree click falls through to the base
        // handling.
        this(null, null);
    }

    public SettingsPreferenceFragment2(PreferenceFragmentCompat.OnPreferenceStartScreenCallback onPreferenceStartScreenCallback,
                                       PreferenceManager.OnPreferenceTreeClickListener treeClickListener) 
    {
        super(onPreferenceStartScreenCallback);
        this.treeClickListener = treeClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // These run after super.onCreate, which in PreferenceFragmentCompat calls
        // onCreatePreferences, so the preferences already exist when they are looked up.
        updateHeartbeatSummary();
        updateProximitySummary();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) 
    {
        setPreferencesFromResource(R.xml.workforce_settings, rootKey);
        if (AppPreferences.isDeveloperSettingEnabled(getContext()))
        {
            // The developer XML is appended after the main settings, so its entries follow them on
            // the screen.
            addPreferencesFromResource(getDeveloperSettingsXml());
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) 
    {
        // Set the subtitle and hint of the proximity preference with the current distance unit
        if (preference instanceof RestrictedEditTextPreference) 
        {
            // This applies to any RestrictedEditTextPreference, and the unit name is read each
            // time the dialog opens, so a changed unit shows the next time it opens.
            RestrictedEditTextPreference search = (RestrictedEditTextPreference) preference;
            String unitType = UnitFormatter.getUnitName(getContext(), AppPreferences.getDistanceUnit(getContext()));
            search.setSubtitle(getString(R.string.settings_proximity_subtitle, unitType));
            search.setHint(getString(R.string.settings_proximity_hint, unitType));
        }

        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) 
    {
        // If the listener returns true, the base class never sees the click; a null listener or a
        // false result falls through to super.
        return (treeClickListener != null && treeClickListener.onPreferenceTreeClick(preference)) 
                || super.onPreferenceTreeClick(preference);
    }

    @XmlRes private int getDeveloperSettingsXml() 
    {
        return R.xml.developer_settings;
    }

    public void updateHeartbeatSummary() 
    {
        EditTextPreference editHeartbeatPref = (EditTextPreference) findPreference(getString(R.string.developer_setting_heartbeat_pulse_key));
        // findPreference gives null when no loaded XML has this key, and then nothing is updated.
        if (editHeartbeatPref != null) 
        {
            long heartbeatSeconds = PreferenceUtils.getHeartbeatSeconds(getContext());
            String heartbeatStr = Long.toString(heartbeatSeconds);
            // The text and the summary come from the same stored value; for example, 30 seconds
            // puts "30" in the field and in the summary.
            editHeartbeatPref.setText(heartbeatStr);
            editHeartbeatPref.setSummary(getString(R.string.current_heartbeat_interval_summary, heartbeatStr));
        }
    }

    public void updateProximitySummary() 
    {
        EditTextPreference editHeartbeatPref = (EditTextPreference) findPreference(getString(R.string.setting_proximity_distance_key));
        if (editHeartbeatPref != null) 
        {
            int distance = PreferenceUtils.getProximityDistance(getContext());
            // The summary shows the distance formatted in the current unit, while the field keeps
            // the raw integer, so a stored 100 stays "100" when edited.
            editHeartbeatPref.setSummary(getString(R.string.current_proximity_distance_summary,
                                                   UnitFormatter.formatDistance(getContext(), AppPreferences.getDistanceUnit(getContext()), distance)));
            editHeartbeatPref.setText(String.valueOf(distance));
        }
    }
}
