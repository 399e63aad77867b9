/*
 * Checks that the shared EventBus delivers activity lifecycle and network events to a registered
 * subscriber, in order, only while that subscriber is registered. It also checks that an event
 * posted from another thread arrives on the main thread. A Recorder stores each event's tag and
 * thread. setConnected changes the active network that later CONNECTIVITY_ACTION broadcasts
 * report, and tearDown removes the recorder from the singleton bus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.esri.appframework.BaseActivity;
import com.esri.appframework.common.NetworkStateReceiver;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: activity lifecycle and network changes reach the subscribers of the event bus. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Recorder {
        final List<String> events = new ArrayList<>();
        /**
         * Matches events one to one by index, so the cross-thread test can check which thread ran
         * its first handler.
         */
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onResume(ActivityResumeEvent event) {
            record("resume");
        }

        @Subscribe
        public void onPause(ActivityPauseEvent event) {
            record("pause");
        }

        @Subscribe
        public void onNetwork(NetworkStateReceiver.NetworkChangeEvent event) {
            record("network");
        }

        @Subscribe
        public void onHolder(LongValueHolder holder) {
            record("holder");
        }

        private void record(String name) {
            events.add(name);
            threads.add(Thread.currentThread());
        }
    }

    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(recorder);
    }

    /**
     * Sets the connectivity manager's active network to a Wi-Fi network that is connected or
     * disconnected. Only broadcasts sent afterwards report the new state.
     */
    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void lifecycleAndNetworkEventsReachTheSubscriberWhileItIsRegistered() {
        EventBus.getInstance().register(recorder);
        // Uses the framework's BaseActivity directly, so the events come from it and not from an
        // app screen.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);

        // Starting reads the current (connected) state once; a drop is posted while started.
        controller.create().start().resume();
        // A drop in the network while the activity is resumed adds the second "network" entry once
        // the main looper runs.
        setConnected(false);
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // Stopped: the receiver is gone, so a change is not posted.
        setConnected(true);
        // Sent through the application after stop, so no receiver tied to the activity sees it,
        // and nothing is added for it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // In order: the network reading at start, the resume, the posted drop, and the pause.
        // Stopping adds nothing.
        assertEquals(Arrays.asList("network", "resume", "network", "pause"), recorder.events);

        // Unregistered (also a second time, as views do on detach): nothing more arrives.
        EventBus.getInstance().unregister(recorder);
        // The second unregister of the same recorder is expected to pass without an exception.
        EventBus.getInstance().unregister(recorder);
        // Restarting the activity after unregistering must leave the four recorded events
        // unchanged.
        controller.start().resume();
        assertEquals(4, recorder.events.size());
    }

    @Test
    public void anEventPostedOnAnotherThreadIsDeliveredOnTheMainThread() throws Exception {
        EventBus.getInstance().register(recorder);
        // Posts from a new thread. join() makes sure the post has finished before the checks run.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(new LongValueHolder(5L));
            }
        });
        worker.start();
        worker.join();
        // Nothing is delivered before the main looper runs, because posts from other threads are
        // handed to the main thread.
        assertTrue(recorder.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("holder"), recorder.events);
        // The handler ran on the main looper's thread, not on the worker thread.
        assertEquals(Looper.getMainLooper().getThread(), recorder.threads.get(0));
    }
}
