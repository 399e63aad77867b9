/*
 * Hosts the settings fragment, shows the active account in the toolbar footer, and turns
 * preference changes into event bus posts and summary refreshes. The controller passes itself to
 * the fragment as both the start-screen callback and the tree-click listener, so a click on the
 * About entry pushes the about screen through the navigator. Between createView and destroyView it
 * is registered with the event bus and as a shared preference listener. The preference
 * registration is posted to a Handler, so it happens after the current message.
 * onSharedPreferenceChanged sends each known key either to an event post or to a fragment summary
 * update.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.viewcontrollers.settings.AboutPreference;
import com.esri.appframework.views.AccountDetailsToolbarView;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.workforce.R;

public class SettingsViewController2 extends SettingsViewController implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceManager.OnPreferenceTreeClickListener 
{
    private static final String TAG = SettingsViewController2.class.getSimpleName();        
    /**
     * It receives the same host container as this controller in setHost and is used to push the
     * About screen.
     */
    private NavigationController navigator;
    /**
     * This is set only in createRootFragment, so the change handler checks for null before each
     * use.
     */
    private SettingsPreferenceFragment2 settingsFragment;

    public SettingsViewController2(NavigationController navigator)
    {
        this.navigator = navigator;
    }

    @Override
    public View createView(ViewGroup container,Bundle saveInstance)
    {
        View view = super.createView(container, saveInstance);
            
        // Nothing is added when there is no active account or no toolbar container.
        addAccountHeader();    

        // Register the listener after the current message has been handled
        new Handler().post( new Runnable()
        {     
            @Override
            public void run() 
            {
                registerPreferenceListener();
            }
        });

        // The event bus registration is undone in destroyView.
        EventBus.getInstance().register(this);

        return view;
    }

    @Override
    public void destroyView()
    {        
        // Both registrations from createView are undone before the base teardown.
        unregisterPreferenceListener();

        EventBus.getInstance().unregister(this);

        super.destroyView();
    }

    @Override
    public void setHost(DependencyContainer container)
    {
        super.setHost(container);
        // The navigator gets the host container before it is used to push screens.
        navigator.setHost(container);
    } 

    @Override
    protected PreferenceFragmentCompat createRootFragment()
    {
        // The same instance serves as both the start-screen callback and the tree-click listener,
        // which is what routes About clicks back here.
        settingsFragment = new SettingsPreferenceFragment2(this, this);
        return settingsFragment;
    }

    private void addAccountHeader()
    {
        PortalAccount account = AccountManager2.getInstance().getActiveAccount();
        ToolbarContainerView toolbarContainer = getToolbarContainer();
        if (account != null && toolbarContainer != null) 
        {
            LayoutInflater inflater = LayoutInflater.from(toolbarContainer.getContext());
            AccountDetailsToolbarView toolbarView = (AccountDetailsToolbarView)
                    inflater.inflate(R.layout.eaf_account_details_toolbar_hearder_view,
                                     toolbarContainer, false);
            toolbarView.setAccount(account);
            toolbarContainer.setFooterView(toolbarView);    
        }
    }


    //PreferenceManager.OnPreferenceTreeClickListener interface

    @Override
    public boolean onPreferenceTreeClick(Preference preference)
    {
        boolean handled = false;

        // The match is by key string, so only the About entry is handled; the cast assumes the
        // preference with that key is an AboutPreference.
        if (getString(R.string.settings_about_key).equals(preference.getKey())) 
        {
            AboutPreference aboutPreference = (AboutPreference) preference;

            NavigationRequest.NavigationRequestBuilder builder  =
                    new NavigationRequest.NavigationRequestBuilder(
                            aboutPreference.getAboutViewController());

            //No animation resources
            builder.setAnimatorResIds(0, 0);
            NavigationRequest request = builder.build();

            // The request has both animator resource ids set to 0.
            navigator.push(request);

            handled = true;
        }

        // Returning false lets the fragment fall back to its default click handling.
        return handled;
    }


    //OnSharedPreferenceChangeListener interface

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
    {
        // The base handling runs first for every key, including unknown and null keys.
        super.onSharedPreferenceChanged(prefs, key);

        EventBus eventBus = EventBus.getInstance();

        // A null key skips all of the dispatch below.
        if (key !=  null) 
        {
            // A unit change refreshes the proximity summary because that summary is formatted in
            // the current unit, the same refresh a distance change triggers further down.
            if (key.equals(getString(R.string.eaf_setting_unit_type_key)))
            {
                if (settingsFragment != null)
                {
                    settingsFragment.updateProximitySummary();
                }
            }
            else if (key.equals(getString(R.string.developer_setting_heartbeat_pulse_key))) 
            {
                // Subscribers get the heartbeat seconds read back through PreferenceUtils, not the
                // raw changed value.
                eventBus.post(new LongValueHolder(PreferenceUtils.getHeartbeatSeconds(getContext())));

                if (settingsFragment != null)
                {
                    settingsFragment.updateHeartbeatSummary();
                }
            }
            else if (key.equals(getString(R.string.developer_setting_tap_location_simulation_key))) 
            {
                // Each developer toggle below posts its own event type, carrying the boolean read
                // back from preferences.
                eventBus.post(new DoneState(PreferenceUtils.isTapLocationSimulationEnabled(getContext())));
            }
            else if (key.equals(getString(R.string.developer_setting_map_scale_key))) 
            {
                eventBus.post(new ReadyState(PreferenceUtils.isMapScaleEnabled(getContext())));
            } 
            else if (key.equals(getString(R.string.developer_setting_due_date))) 
            {
                eventBus.post(new FlagHolder(PreferenceUtils.isDueDateEnabled(getContext())));
            } 
            else if (key.equals(getString(R.string.setting_proximity_distance_key))) 
            {
                if (settingsFragment != null)
                {
                    settingsFragment.updateProximitySummary();
                }
            } 
            else if (key.equals(getString(R.string.setting_proximity_distance_enabled_key))) 
            {
                // Turning proximity on or off posts an event, while changing the distance only
                // refreshes the summary.
                eventBus.post( new ProximityEvent(PreferenceUtils.isProximityDistanceEnabled(getContext())));
            }
        }
    }

    private void registerPreferenceListener()
    {
        getPreferenceManager().getSharedPreferences().
                registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterPreferenceListener()
    {
        getPreferenceManager().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
    }
}
