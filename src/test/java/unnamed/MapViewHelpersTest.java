package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.util.concurrent.FutureCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The map helpers over a 1000 x 500 px map view (density 1) in Web Mercator: padding of the
 * viewport, the saved map state, identify by tapping (job 22) and the failed-layer report (job 31).
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewHelpersTest {

    /** The scale at which one pixel covers 10 m: a dp is 1/160 inch. */
    private static final double TEN_METERS_A_PIXEL = 10 * 160 / 0.0254;

    private final SpatialReference mercator = SpatialReferences.getWebMercator();
    private MapView mapView;

    private static ArcGISMap map(String operationalLayers) {
        return ArcGISMap.fromJson("{\"version\":\"2.0\",\"spatialReference\":{\"wkid\":102100},"
                + "\"operationalLayers\":[" + operationalLayers + "]}");
    }

    private MapView shownMap() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.setMap(map(""));
        shadowOf(Looper.getMainLooper()).idle();
        view.layout(0, 0, 1000, 500);
        return view;
    }

    @Before
    public void setUp() {
        mapView = shownMap();
        mapView.setViewpoint(new Viewpoint(new Point(0, 0, mercator), TEN_METERS_A_PIXEL));
    }

    @Test
    public void viewportLeavesOutThePaddedEdgesAndZoomToCentersThePointInIt() {
        MapViewportHelper helper = new MapViewportHelper();
        helper.setMapView(mapView);
        helper.setPaddingEnd(200);
        helper.setPaddingBottom(100);

        Envelope viewport = helper.getViewport();
        assertEquals(-5000, viewport.getXMin(), 1e-6);
        assertEquals(3000, viewport.getXMax(), 1e-6);
        assertEquals(-1500, viewport.getYMin(), 1e-6);
        assertEquals(2500, viewport.getYMax(), 1e-6);

        helper.zoomTo(new Point(1000, 1000, mercator));
        Point center = helper.getViewportCenter();
        assertEquals(1000, center.getX(), 1e-6);
        assertEquals(1000, center.getY(), 1e-6);
        assertEquals(TEN_METERS_A_PIXEL, helper.getMapScale(), 1e-6);
    }

    @Test
    public void savedViewStateRestoresCenterScaleAndRotationOnAnotherView() {
        mapView.setViewpoint(new Viewpoint(new Point(150000, -40000, mercator), 25000, 30));
        String state = MapStateUtils.captureViewState(mapView);

        MapView other = shownMap();
        MapStateUtils.restoreViewState(other, state);

        assertEquals(25000, other.getMapScale(), 1e-6);
        assertEquals(30, other.getMapRotation(), 1e-6);
        Point center = other.screenToLocation(new android.graphics.Point(500, 250));
        assertEquals(150000, center.getX(), 0.01);
        assertEquals(-40000, center.getY(), 0.01);
    }

    @Test
    public void tapIdentifiesOnlyTheGraphicsWithinTheTolerance() {
        GraphicsOverlay places = new GraphicsOverlay();
        Graphic near = new Graphic(new Point(100, 0, mercator));
        places.getGraphics().add(near);
        places.getGraphics().add(new Graphic(new Point(5000, 0, mercator)));
        GraphicsOverlay empty = new GraphicsOverlay();
        empty.getGraphics().add(new Graphic(new Point(-3000, 0, mercator)));
        mapView.getGraphicsOverlays().add(places);
        mapView.getGraphicsOverlays().add(empty);

        final List<IdentifyOperation.IdentifyResults> results = new ArrayList<>();
        // 22 dp at 10 m a pixel reach 220 m from the view's center
        new IdentifyOperation(mapView).identify(new android.graphics.Point(500, 250), 22, 10,
                new FutureCallback<IdentifyOperation.IdentifyResults>() {
                    @Override
                    public void onSuccess(IdentifyOperation.IdentifyResults result) {
                        results.add(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        throw new AssertionError(t);
                    }
                });

        assertEquals(1, results.size());
        assertTrue(results.get(0).layerElements.isEmpty());
        assertEquals(1, results.get(0).overlayGraphics.size());
        assertSame(places, results.get(0).overlayGraphics.get(0).graphicsOverlay);
        assertEquals(1, results.get(0).overlayGraphics.get(0).graphics.size());
        assertSame(near, results.get(0).overlayGraphics.get(0).graphics.get(0));
    }

    @Test
    public void layerLoadWaiterReportsOnceWhenEveryLayerHasLoadedOrFailed() throws InterruptedException {
        ArcGISMap map = map("{\"id\":\"sketches\",\"title\":\"Sketches\"},"
                + "{\"id\":\"gone\",\"title\":\"Gone\",\"url\":\"https://services.example.com/arcgis/rest/services/Gone/FeatureServer/0\"}");
        final List<List<Layer>> reports = new ArrayList<>();
        map.loadAsync();
        new LayerLoadWaiter(map, new LayerLoadWaiter.LayersLoadedListener() {
            @Override
            public void onLayersLoaded(List<Layer> loadedLayers, List<Layer> unloadedLayers) {
                reports.add(loadedLayers);
                reports.add(unloadedLayers);
            }
        });
        // the service's table loads on a pool thread and reports on the main thread
        for (int i = 0; i < 200 && reports.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, reports.size());
        assertEquals("Sketches", reports.get(0).get(0).getName());
        assertEquals(1, reports.get(0).size());
        assertEquals("Gone", reports.get(1).get(0).getName());
        assertEquals(1, reports.get(1).size());
    }
}
