/*
 * Launches the app through AppHost under Robolectric and checks two things. First, the first
 * screen shows "Mobile Worker" and "Sign in", and the foreground service's "Stop" action both
 * stops the service and finishes the activity. Second, while MainActivity runs, a connectivity
 * broadcast, a pause and a resume reach a Recorder on the shared EventBus, in that order. The
 * recorder is subscribed inside the second test and removed after every test, so the singleton bus
 * does not keep it between tests.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.esri.appframework.common.NetworkStateReceiver;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.ActivityPauseEvent;
import unnamed.ActivityResumeEvent;
import unnamed.EventBus;

/** Jobs 1 and 3 from the launcher: the start, the foreground service, and the activity and network events. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Otto subscriber that appends one tag per event it receives, so a test can compare the
     * arrival order against a plain list.
     */
    public static class Recorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onResume(ActivityResumeEvent event) {
            events.add("resume");
        }

        @Subscribe
        public void onPause(ActivityPauseEvent event) {
            events.add("pause");
        }

        @Subscribe
        public void onNetwork(NetworkStateReceiver.NetworkChangeEvent event) {
            events.add("network");
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        // The bus is a process-wide singleton, so a recorder left registered would keep collecting
        // events in later tests.
        EventBus.getInstance().unregister(recorder);
    }

    /** Job 1: the title screen gives way to the start screen; the service's Stop action closes the app. */
    @Test
    public void startShowsTheStartScreenAndTheServiceStopClosesTheActivity() throws Exception {
        AppHost host = AppHost.launch(null);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Mobile Worker", "Sign in")));

        // Reads the notification the service last passed to startForeground, so the service must
        // already be in the foreground once launch returns.
        Notification notification = shadowOf(host.serviceController.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Stop", notification.actions[0].title.toString());

        // Firing the action's PendingIntent only starts the chain. The assertions wait until
        // deliverServiceStarts and idle(200) have run, so the Stop request can reach the service
        // and the activity can react.
        notification.actions[0].actionIntent.send();
        host.deliverServiceStarts();
        host.idle(200);
        assertTrue(shadowOf(host.serviceController.get()).isStoppedBySelf());
        assertTrue(host.activity().isFinishing());
    }

    /** Job 3: MainActivity posts its resume and pause, and network changes while it is started. */
    @Test
    public void mainActivityPostsLifecycleAndNetworkEvents() throws Exception {
        AppHost host = AppHost.launch(null);
        // Registered after launch, so the launch's own resume and first network reading are not
        // recorded, and the expected list starts with the broadcast below.
        EventBus.getInstance().register(recorder);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // Makes the active network a disconnected Wi-Fi network, so the broadcast that follows
        // reports a real change in state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        host.activity().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.idle(100);
        // Pausing and resuming the running activity adds "pause" then "resume" after the "network"
        // entry, giving the exact list asserted below.
        host.activityController.pause().resume();
        host.idle(100);
        assertEquals(Arrays.asList("network", "pause", "resume"), recorder.events);
    }
}
