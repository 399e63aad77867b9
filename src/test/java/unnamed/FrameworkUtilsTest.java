package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** The string, network and device rules that sign-in, project opening and the main screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilsTest {

    @Test
    public void portalUrlsServiceMatchesAndUnicodeSearches() {
        // Job 7: the Continue button follows whether the typed portal URL is valid.
        assertTrue(StringUtils.isValidUrl("https://myorg.example.com/portal"));
        assertFalse(StringUtils.isValidUrl("not a url"));
        assertFalse(StringUtils.isValidUrl("   "));
        // Job 15: a layer matches a project service by id or URL, ignoring case; a missing id never
        // matches another missing id.
        assertTrue(StringUtils.matches("ABC123", "abc123"));
        assertFalse(StringUtils.matches(null, null));
        assertFalse(StringUtils.matches("abc", "abd"));
        // Feature search quotes non-ASCII text as a national string.
        assertTrue(StringUtils.isUnicode("Zürich"));
        assertFalse(StringUtils.isUnicode("Zurich"));
    }

    @Test
    public void timeoutsAndNetworkErrorsAreFoundInTheCauseChain() {
        // Jobs 4 and 15 offer Retry only for timeouts.
        Throwable timeout = new ExecutionException(new RuntimeException(new SocketTimeoutException()));
        assertTrue(NetworkUtils.isTimeout(timeout));
        assertTrue(NetworkUtils.isNetworkError(timeout));
        assertFalse(NetworkUtils.isTimeout(new IOException("connection reset")));
        assertTrue(NetworkUtils.isNetworkError(new IOException("connection reset")));
        assertFalse(NetworkUtils.isNetworkError(new IllegalStateException("bad json")));
        assertFalse(NetworkUtils.isTimeout(null));
        assertTrue(NetworkUtils.isNetworkAvailable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void twoFuturesOnOneLoadingLoadableBothComplete() throws Exception {
        // Job 15 loads the project's layer, tables and web map through LoadableFuture; a second
        // future on a Loadable that is still loading completes with the same load.
        final CoreTask loading = new CoreTask();
        LoadableImpl loadable = new LoadableImpl(null) {
            @Override
            protected CoreTask load() {
                return loading;
            }
        };
        LoadableFuture<LoadableImpl> first = new LoadableFuture<>(loadable).load();
        LoadableFuture<LoadableImpl> second = new LoadableFuture<>(loadable).load();
        loading.complete(null, null);
        assertSame(loadable, first.get(1, TimeUnit.SECONDS));
        assertSame(loadable, second.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void aPhoneIsNotATablet() {
        // Job 17: phones get the list over the map, tablets the side panel.
        assertFalse(DeviceUtils.isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aWideScreenIsATablet() {
        assertTrue(DeviceUtils.isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void uiWorkRunsAtOnceOnTheMainThreadAndIsQueuedFromOthers() throws Exception {
        final List<String> order = new ArrayList<>();
        DeviceUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                order.add("direct");
            }
        });
        DeviceUtils.post(new Runnable() {
            @Override
            public void run() {
                order.add("posted");
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        order.add("from worker");
                    }
                });
            }
        });
        worker.start();
        worker.join();
        assertEquals(Arrays.asList("direct"), order);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("direct", "posted", "from worker"), order);
    }
}
