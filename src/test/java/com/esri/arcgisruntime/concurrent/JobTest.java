/*
 * Takes an estimate job from an export tile cache task built on a local service description. It
 * runs the job from not started to succeeded, checks progress, messages and URI, then rebuilds it
 * from its JSON. A second test cancels a fresh job and checks that a null done listener is
 * rejected.
 */
package com.esri.arcgisruntime.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 66: a job runs from not started to succeeded with progress and messages, and comes back from its JSON. */
@RunWith(RobolectricTestRunner.class)
public class JobTest {

    /**
     * Each call builds a new task and job from the test resource, so the two tests share no job
     * state.
     */
    private static Job estimateJob() {
        ExportTileCacheTask task = new ExportTileCacheTask(
                JobTest.class.getResource("/runtime/tiled-map-service.json").toString());
        return task.estimateTileCacheSizeAsync(new ExportTileCacheParameters());
    }

    @Test
    public void runsToSucceededWithProgressAndComesBackFromJson() throws Exception {
        Job job = estimateJob();
        assertEquals(Job.Status.NOT_STARTED, job.getStatus());
        // A job that has not started cannot be paused, so pause returns false.
        assertFalse(job.pause());

        // An atomic counter and a latch are used because listeners may fire on another thread; the
        // latch lets the test block until the job is done.
        final AtomicInteger progressChanges = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        job.addProgressChangedListener(new Runnable() {
            @Override
            public void run() {
                progressChanges.incrementAndGet();
            }
        });
        job.addJobDoneListener(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(job.start());
        // Waits at most 10 seconds for the done listener; if it never fires, the latch returns
        // false and the assertion fails.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(Job.Status.SUCCEEDED, job.getStatus());
        assertEquals(100, job.getProgress());
        assertTrue(progressChanges.get() > 0);
        // More than one message is expected from a finished run.
        assertTrue(job.getMessages().size() > 1);
        assertTrue(job.getUri().endsWith("tiled-map-service.json"));

        // The JSON round trip keeps status and message count, and the rebuilt finished job refuses
        // to start.
        Job copy = Job.fromJson(job.toJson());
        assertEquals(Job.Status.SUCCEEDED, copy.getStatus());
        assertEquals(job.getMessages().size(), copy.getMessages().size());
        assertFalse(copy.start());
    }

    @Test
    public void aCanceledJobFailsAndANullListenerIsRejected() {
        Job job = estimateJob();
        try {
            // Adding a null listener must throw IllegalArgumentException; fail() is reached only
            // if it doesn't.
            job.addJobDoneListener(null);
            fail("a null listener was added");
        } catch (IllegalArgumentException expected) {
        }
        // Canceling a job that was never started is expected to succeed and leave it FAILED with
        // an error set; start then returns false.
        assertTrue(job.cancel());
        assertEquals(Job.Status.FAILED, job.getStatus());
        assertNotNull(job.getError());
        assertFalse(job.start());
    }
}
