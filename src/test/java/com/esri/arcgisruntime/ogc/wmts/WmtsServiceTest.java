/*
 * Loads a WmtsService from a bundled capabilities resource and checks that its title, version,
 * keywords, layers, image formats and tile matrix sets come back as parsed. A null URL is refused
 * when the service is built. A document that is not WMTS capabilities ends in FAILED_TO_LOAD, with
 * an error and no service info. Both tests go through load, which starts loading and blocks on a
 * latch until the done-loading listener runs.
 */
package com.esri.arcgisruntime.ogc.wmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 68: a WMTS service loads its capabilities and lists its layers and tile matrix sets. */
@RunWith(RobolectricTestRunner.class)
public class WmtsServiceTest {

    /**
     * Blocks the caller for up to ten seconds, until the done-loading listener has run. It does
     * not check the outcome, so each test asserts LOADED or FAILED_TO_LOAD itself.
     */
    static WmtsService load(String resource) throws InterruptedException {
        WmtsService service = new WmtsService(WmtsServiceTest.class.getResource(resource).toString());
        final CountDownLatch loaded = new CountDownLatch(1);
        service.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                loaded.countDown();
            }
        });
        // The listener is registered before loading starts, so the latch is counted down when the
        // load ends.
        service.loadAsync();
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return service;
    }

    @Test
    public void listsLayersAndTileMatrixSetsOfItsCapabilities() throws Exception {
        WmtsService service = load("/runtime/wmts-capabilities.xml");
        assertEquals(LoadStatus.LOADED, service.getLoadStatus());

        WmtsServiceInfo info = service.getServiceInfo();
        assertEquals("City tiles", info.getTitle());
        assertEquals("1.0.0", info.getVersion());
        assertEquals(Arrays.asList("streets", "aerial"), info.getKeywords());
        assertEquals(2, info.getLayerInfos().size());
        // Index 1 is the second layer, so this relies on getLayerInfos keeping the layers in
        // document order.
        WmtsLayerInfo aerial = info.getLayerInfos().get(1);
        assertEquals("aerial", aerial.getId());
        assertEquals("Aerial", aerial.getTitle());
        assertEquals(Arrays.asList(TileInfo.ImageFormat.JPG), aerial.getImageFormats());

        WmtsTileMatrixSet set = aerial.getTileMatrixSets().get(0);
        assertEquals("mercator", set.getId());
        assertEquals(3857, set.getSpatialReference().getWkid());
        assertEquals(2, set.getTileMatrices().size());
        // A tolerance of 1e-6 on a value near 2.8e8 asks for the parsed denominator essentially
        // exactly.
        assertEquals(279541132.01, set.getTileMatrices().get(1).getScaleDenominator(), 1e-6);
    }

    @Test
    public void aNullUrlIsRejectedAndAnotherDocumentFailsToLoad() throws Exception {
        try {
            new WmtsService(null);
            fail("a service without a URL was made");
        } catch (IllegalArgumentException expected) {
        }

        // A tiled map service JSON is a readable resource but not WMTS capabilities, so the load
        // itself must fail rather than the constructor.
        WmtsService service = load("/runtime/tiled-map-service.json");
        assertEquals(LoadStatus.FAILED_TO_LOAD, service.getLoadStatus());
        assertNotNull(service.getLoadError());
        assertNull(service.getServiceInfo());
    }
}
