/*
 * Checks the life cycle of a custom location data source through a small subclass that logs its
 * start and stop calls and finishes starting at once. One test starts it, pushes a fix and reads
 * the fix back from the core, then stops it. The other fails a start, retries it, and checks that
 * a location without a position is rejected.
 */
package com.esri.arcgisruntime.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 65: a custom location feed starts, passes on its fixes and stops, and may fail to start. */
public class LocationDataSourceTest {

    /** A feed that starts at once, or fails with the given error. */
    static final class Feed extends LocationDataSource {
        /**
         * Logs "start" and "stop" in call order so tests can check which hooks ran.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Null means the next start succeeds; a non-null value is handed to onStartCompleted as
         * the failure.
         */
        Throwable startError;

        @Override
        protected void onStart() {
            calls.add("start");
            // Completing inside onStart makes startAsync finish before it returns, so the tests
            // can assert right after calling it.
            onStartCompleted(startError);
        }

        @Override
        protected void onStop() {
            calls.add("stop");
        }

        void fix(Location location) {
            // Exposes updateLocation so the test can push a fix the way a real source would.
            updateLocation(location);
        }
    }

    @Test
    public void startsPassesFixesAndStops() {
        Feed feed = new Feed();
        final List<String> started = new ArrayList<>();
        feed.addStartedListener(new Runnable() {
            @Override
            public void run() {
                started.add("started");
            }
        });
        feed.startAsync();
        assertTrue(feed.isStarted());
        assertEquals(1, started.size());

        Point position = new Point(-117.19, 34.05, SpatialReference.create(4326));
        // The test later reads 90 back as the course, so the second argument is the course.
        LocationDataSource.Location fix = new LocationDataSource.Location(position, 90, 5, 1.5, false);
        feed.fix(fix);
        // the fix reaches the core, where the location display reads it
        LocationDataSource.Location passed =
                LocationDataSource.Location.createFromInternal(feed.getInternal().getLocation());
        // A 1e-9 tolerance allows for rounding on the way through the core.
        assertEquals(-117.19, passed.getPosition().getX(), 1e-9);
        assertEquals(90, passed.getCourse(), 0);

        feed.stop();
        assertFalse(feed.isStarted());
        // Exactly two hook calls are expected, "start" then "stop".
        assertEquals(2, feed.calls.size());
        assertEquals("stop", feed.calls.get(1));
    }

    @Test
    public void aFailedStartCanBeRetriedAndAFixWithoutPositionIsRejected() {
        Feed feed = new Feed();
        feed.startError = new IllegalStateException("no GPS");
        feed.startAsync();
        assertFalse(feed.isStarted());
        // A failed start leaves the source stopped and keeps the exact exception object as its
        // error.
        assertSame(feed.startError, feed.getError());

        feed.startError = null;
        feed.startAsync();
        // After the error is cleared, the same source starts on retry.
        assertTrue(feed.isStarted());

        try {
            // A location built with a null position must throw IllegalArgumentException.
            new LocationDataSource.Location(null);
            fail("a fix without a position was made");
        } catch (IllegalArgumentException expected) {
        }
    }
}
