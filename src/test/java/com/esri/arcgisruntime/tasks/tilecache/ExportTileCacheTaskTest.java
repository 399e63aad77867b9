/*
 * Runs ExportTileCacheTask against a tiled map service description bundled as a test resource.
 * loadedTask waits until the task has loaded, and runToEnd starts a job and waits for it to
 * finish. The first test takes default parameters for a square area, runs the size estimate and
 * then the export, and opens the resulting .tpk as a zip. The second checks that an output path
 * without .tpk and an empty URL are refused with IllegalArgumentException.
 */
package com.esri.arcgisruntime.tasks.tilecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 67: the export task makes default parameters for an area, estimates the package and exports it. */
@RunWith(RobolectricTestRunner.class)
public class ExportTileCacheTaskTest {

    /**
     * Asserts LOADED before returning, so every test starts from a loaded task; a load that never
     * ends fails after ten seconds.
     */
    static ExportTileCacheTask loadedTask() throws InterruptedException {
        ExportTileCacheTask task = new ExportTileCacheTask(
                ExportTileCacheTaskTest.class.getResource("/runtime/tiled-map-service.json").toString());
        final CountDownLatch loaded = new CountDownLatch(1);
        task.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                loaded.countDown();
            }
        });
        task.loadAsync();
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(LoadStatus.LOADED, task.getLoadStatus());
        return task;
    }

    /**
     * A 1000 by 1000 square from the origin in Web Mercator (WKID 3857).
     */
    static Envelope area() {
        return new Envelope(0, 0, 1000, 1000, SpatialReference.create(3857));
    }

    /**
     * The done listener is added before start, and start must report true. The method waits at
     * most ten seconds and leaves checking the job's status to the caller.
     */
    static void runToEnd(Job job) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        job.addJobDoneListener(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(job.start());
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void estimatesAndExportsTheLevelsOfAnArea() throws Exception {
        ExportTileCacheTask task = loadedTask();
        // levels at 1:20000 and closer: 1 and 2
        ExportTileCacheParameters parameters =
                task.createDefaultExportTileCacheParametersAsync(area(), 20000, 0).get();
        assertEquals(Arrays.asList(1, 2), parameters.getLevelIDs());

        EstimateTileCacheSizeJob estimate = task.estimateTileCacheSizeAsync(parameters);
        runToEnd(estimate);
        assertEquals(Job.Status.SUCCEEDED, estimate.getStatus());
        // 2 tiles at level 1 and 6 at level 2, 256 x 256 x 4 bytes each
        assertEquals(8L, estimate.getResult().getTileCount());
        // 8 tiles x 256 x 256 x 4 bytes = 2,097,152 bytes.
        assertEquals(8L * 256 * 256 * 4, estimate.getResult().getFileSize());

        // The nanoTime suffix gives each run its own file in the temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "export-" + System.nanoTime() + ".tpk");
        ExportTileCacheJob export = task.exportTileCacheAsync(parameters, file.getPath());
        runToEnd(export);
        assertEquals(Job.Status.SUCCEEDED, export.getStatus());
        assertEquals(file.getPath(), export.getResult());
        // try-with-resources closes the zip before the file is deleted below.
        try (ZipFile zip = new ZipFile(file)) {
            assertTrue(zip.getEntry("conf.json") != null);
        }
        // Reached only when every assertion passed; a failing run leaves the file in the temp
        // directory.
        file.delete();
    }

    @Test
    public void aPathWithoutTheTpkExtensionAndAnEmptyUrlAreRejected() throws Exception {
        ExportTileCacheTask task = loadedTask();
        try {
            // The bad extension is refused at the call itself, before any job is returned.
            task.exportTileCacheAsync(new ExportTileCacheParameters(), "tiles.zip");
            fail("a package without the .tpk extension was exported");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new ExportTileCacheTask("");
            fail("a task without a URL was made");
        } catch (IllegalArgumentException expected) {
        }
    }
}
