/*
 * Wires a settings controller to a created activity and registers it as the shared preferences
 * change listener. It then records what the event bus delivers while preferences change one at a
 * time. Each change is committed synchronously, so the listener runs before the next edit. The
 * recorded labels must appear in commit order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 51: each settings change posts its event, with the value just chosen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEventsTest {

    public static class Recorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onHeartbeat(LongValueHolder event) {
            events.add("heartbeat");
        }

        @Subscribe
        public void onTapSimulation(DoneState event) {
            events.add("tap simulation");
        }

        @Subscribe
        public void onMapScale(ReadyState event) {
            events.add("map scale");
        }

        @Subscribe
        public void onDueDate(FlagHolder event) {
            events.add("due date");
        }

        @Subscribe
        public void onProximity(ProximityEvent event) {
            events.add("proximity " + event.isEnabled());
        }
    }

    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        // The bus is a shared instance, so the recorder is unregistered after each test to stop it
        // receiving events from later tests.
        EventBus.getInstance().unregister(recorder);
    }

    @Test
    public void eachChangePostsItsEvent() {
        final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SettingsViewController2 settings = new SettingsViewController2(new NavigationController());
        // The controller reaches its activity through the host container; this holder always
        // returns the activity built above and ignores setActivity.
        settings.setHost(new DependencyContainer.ContainerBuilder().setActivityProvider(new ActivityHolder() {
            @Override
            public void setActivity(Activity a) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }).build());
        SharedPreferences preferences = PreferenceUtils.getPreferences(activity);
        preferences.registerOnSharedPreferenceChangeListener(settings);
        // Registered after the listener is attached and before any edit, so each change's event
        // reaches the recorder.
        EventBus.getInstance().register(recorder);

        preferences.edit().putString("heartbeat_pulse", "30").commit();
        preferences.edit().putBoolean("tap_location_simulation", true).commit();
        preferences.edit().putBoolean("show_map_scale", true).commit();
        preferences.edit().putBoolean("hide_due_date", true).commit();
        preferences.edit().putBoolean("proximity_distance_enabled", false).commit();
        // The distance itself only refreshes the summary shown.
        preferences.edit().putString("proximity_distance", "200").commit();

        // Six commits give five entries: the distance value posts nothing, and the proximity entry
        // carries the false just written.
        assertEquals("[heartbeat, tap simulation, map scale, due date, proximity false]",
                recorder.events.toString());
    }
}
