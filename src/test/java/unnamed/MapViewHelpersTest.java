/*
 * Exercises the map helper classes against real MapView instances under Robolectric. Most tests
 * share a view that setUp lays out at 1000 x 500 px and centres on the origin at ten metres a
 * pixel, so expected extents and tolerances can be worked out in metres. The feature-layer and
 * layer-load tests load services on pool threads. They use polling loops that alternately idle the
 * main looper and sleep, because results come back on the main thread. Each test builds its own
 * helpers and overlays on top of the shared view, or makes its own view when it needs another map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.common.util.concurrent.FutureCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The map helpers over a 1000 x 500 px map view (density 1) in Web Mercator: padding of the
 * viewport, the saved map state, identify by tapping (job 22), the failed-layer report (job 31) and
 * the switch of the location display's source (job 39).
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewHelpersTest {

    /** The scale at which one pixel covers 10 m: a dp is 1/160 inch. */
    private static final double TEN_METERS_A_PIXEL = 10 * 160 / 0.0254;

    private final SpatialReference mercator = SpatialReferences.getWebMercator();
    private MapView mapView;

    /**
     * Builds a Web Mercator map from web-map JSON, with the given text placed inside the
     * operationalLayers array; an empty string gives a map with no layers.
     */
    private static ArcGISMap map(String operationalLayers) {
        return ArcGISMap.fromJson("{\"version\":\"2.0\",\"spatialReference\":{\"wkid\":102100},"
                + "\"operationalLayers\":[" + operationalLayers + "]}");
    }

    /**
     * Idles the main looper after setMap so that the map's posted setup has run before the view is
     * sized to 1000 x 500 px.
     */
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
        // With the view at 10 m a pixel and centred on (0, 0), the full extent spans x -5000 to
        // 5000 and y -2500 to 2500.
        MapViewportHelper helper = new MapViewportHelper();
        helper.setMapView(mapView);
        helper.setPaddingEnd(200);
        helper.setPaddingBottom(100);

        // The 200 px end padding removes 2000 m from the right, giving xMax 3000. The 100 px
        // bottom padding removes 1000 m from the bottom, giving yMin -1500. The viewport's own
        // centre is therefore (-1000, 500).
        Envelope viewport = helper.getViewport();
        assertEquals(-5000, viewport.getXMin(), 1e-6);
        assertEquals(3000, viewport.getXMax(), 1e-6);
        assertEquals(-1500, viewport.getYMin(), 1e-6);
        assertEquals(2500, viewport.getYMax(), 1e-6);

        // zoomTo moves the map so that the point sits at the centre of the padded viewport, not
        // the view's centre, and keeps the current scale.
        helper.zoomTo(new Point(1000, 1000, mercator));
        Point center = helper.getViewportCenter();
        assertEquals(1000, center.getX(), 1e-6);
        assertEquals(1000, center.getY(), 1e-6);
        assertEquals(TEN_METERS_A_PIXEL, helper.getMapScale(), 1e-6);
    }

    @Test
    public void savedViewStateRestoresCenterScaleAndRotationOnAnotherView() {
        // A rotation of 30 degrees is included to check that rotation survives the round trip
        // alongside centre and scale.
        mapView.setViewpoint(new Viewpoint(new Point(150000, -40000, mercator), 25000, 30));
        String state = MapStateUtils.captureViewState(mapView);

        // The state is restored on a second view of the same size, so the saved centre must
        // reappear at that view's middle pixel.
        MapView other = shownMap();
        MapStateUtils.restoreViewState(other, state);

        assertEquals(25000, other.getMapScale(), 1e-6);
        assertEquals(30, other.getMapRotation(), 1e-6);
        // Rotation turns the map about the view's centre, so the centre pixel still maps to the
        // saved centre.
        Point center = other.screenToLocation(new android.graphics.Point(500, 250));
        assertEquals(150000, center.getX(), 0.01);
        assertEquals(-40000, center.getY(), 0.01);
    }

    @Test
    public void tapIdentifiesOnlyTheGraphicsWithinTheTolerance() {
        // The tap at the view's centre hits map point (0, 0). The graphic 100 m away is inside the
        // 220 m reach, while those 5000 m and 3000 m away are outside it.
        GraphicsOverlay places = new GraphicsOverlay();
        Graphic near = new Graphic(new Point(100, 0, mercator));
        places.getGraphics().add(near);
        places.getGraphics().add(new Graphic(new Point(5000, 0, mercator)));
        // Despite its name, this overlay holds one graphic, but that graphic lies out of reach;
        // the result must leave the overlay out entirely rather than list it with no graphics.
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

        // The callback fires once and synchronously enough that no looper idling is needed before
        // these checks.
        assertEquals(1, results.size());
        assertTrue(results.get(0).layerElements.isEmpty());
        assertEquals(1, results.get(0).overlayGraphics.size());
        assertSame(places, results.get(0).overlayGraphics.get(0).graphicsOverlay);
        assertEquals(1, results.get(0).overlayGraphics.get(0).graphics.size());
        assertSame(near, results.get(0).overlayGraphics.get(0).graphics.get(0));
    }

    /**
     * Each index picks one layer of the same feature service, and every layer gets its own table
     * carrying a credential.
     */
    private static FeatureLayer serviceLayer(int index) {
        ServiceFeatureTable table = new ServiceFeatureTable(
                "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/" + index);
        table.setCredential(new UserCredential("worker1", "worker1pass"));
        return new FeatureLayer(table);
    }

    /**
     * Polls the condition up to 300 times with 10 ms sleeps, about 3 s in all. It returns silently
     * on timeout, so the assertions that follow report the failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // the services load and query on pool threads and report on the main thread
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void tapIdentifiesTheNearbyFeaturesOfLayersWithPopupsOnly() throws Exception {
        final FeatureLayer assignments = serviceLayer(0);
        // Only this layer gets a popup definition, so the workers layer is left out of the results
        // even though worker 1 is within reach.
        assignments.setPopupDefinition(PopupDefinition.fromJson("{\"title\": \"{description}\"}"));
        // the service answers at most 4 features a query
        assignments.setDefinitionExpression("OBJECTID IN (1, 3, 5, 9)");
        final FeatureLayer workers = serviceLayer(1);
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        ArcGISMap map = ArcGISMap.fromJson("{\"version\":\"2.0\",\"spatialReference\":{\"wkid\":4326}}");
        view.setMap(map);
        shadowOf(Looper.getMainLooper()).idle();
        view.layout(0, 0, 1000, 500);
        // Layers are added after the view is sized and loaded explicitly so that identify runs
        // against loaded layers.
        map.getOperationalLayers().add(assignments);
        map.getOperationalLayers().add(workers);
        assignments.loadAsync();
        workers.loadAsync();
        waitFor(() -> assignments.getLoadStatus() == LoadStatus.LOADED && workers.getLoadStatus() == LoadStatus.LOADED);
        // one dp covers 1e-4 degrees, so 22 dp reach 0.0022 degrees from assignment 1, which lies
        // at the view's center: assignments 3 and 9 and worker 1 are within reach, assignment 5 not
        double scale = 1e-4 * (2 * Math.PI * 6378137.0 / 360) * 160 / 0.0254;
        view.setViewpoint(new Viewpoint(new Point(-122.6786, 45.5186, SpatialReferences.getWgs84()), scale));

        final List<IdentifyOperation.IdentifyResults> results = new ArrayList<>();
        new IdentifyOperation(view).identify(new android.graphics.Point(500, 250), 22, 10,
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
        // Unlike the graphics case, the features come from a service query, so the callback
        // arrives later on the main thread.
        waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        // Exactly one layer group is returned, the assignments layer.
        assertEquals(1, results.get(0).layerElements.size());
        IdentifyOperation.LayerElements found = results.get(0).layerElements.get(0);
        assertSame(assignments, found.layer);
        // OBJECTID values are gathered as ints into a set, so the comparison ignores the order the
        // service returns them in.
        Set<Object> ids = new HashSet<>();
        for (GeoElement element : found.elements) {
            ids.add(((Number) element.getAttributes().get("OBJECTID")).intValue());
        }
        assertEquals(new HashSet<Object>(Arrays.asList(1, 3, 9)), ids);
    }

    @Test
    public void layerLoadWaiterReportsOnceWhenEveryLayerHasLoadedOrFailed() throws InterruptedException {
        // The first layer has no URL and is expected to load; the second points at a service layer
        // that is expected to fail.
        ArcGISMap map = map("{\"id\":\"sketches\",\"title\":\"Sketches\"},"
                + "{\"id\":\"gone\",\"title\":\"Gone\",\"url\":\"https://services.example.com/arcgis/rest/services/Gone/FeatureServer/0\"}");
        final List<List<Layer>> reports = new ArrayList<>();
        map.loadAsync();
        // The listener records the loaded list and then the unloaded list, so one report adds two
        // entries and a second report would make four.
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

        // Two entries prove that the listener was called exactly once, with one layer in each
        // list.
        assertEquals(2, reports.size());
        assertEquals("Sketches", reports.get(0).get(0).getName());
        assertEquals(1, reports.get(0).size());
        assertEquals("Gone", reports.get(1).get(0).getName());
        assertEquals(1, reports.get(1).size());
    }

    /** A location source that starts at once. */
    static final class Feed extends LocationDataSource {
        @Override
        protected void onStart() {
            // Passing null reports a start without error, so the source counts as started as soon
            // as it is asked to start.
            onStartCompleted(null);
        }

        @Override
        protected void onStop() {
        }

        /**
         * Pushes a position to whatever location display is using this source.
         */
        void fix(Point position) {
            updateLocation(new Location(position));
        }
    }

    @Test
    public void locationDisplaySwitchesToTheNewSourceOnceItHasStarted() {
        LocationDisplay display = mapView.getLocationDisplay();
        Feed first = new Feed();
        display.setLocationDataSource(first);
        // Feed starts synchronously, so the display is running without any looper idling.
        display.startAsync();
        assertTrue(first.isStarted());

        Feed second = new Feed();
        final List<String> after = new ArrayList<>();
        // The switch stops the current source and starts the new one. The Runnable runs once the
        // new source has started, which here happens within the call itself because Feed starts at
        // once.
        LocationSourceSwitcher.switchFromCurrentLocationDataSource(display, second, new Runnable() {
            @Override
            public void run() {
                after.add("switched");
            }
        });

        assertSame(second, display.getLocationDataSource());
        assertFalse(first.isStarted());
        assertEquals(1, after.size());
        Point fix = new Point(-122.68, 45.52, SpatialReferences.getWgs84());
        // A WGS84 fix from the new source must show up as the display's map location, projected
        // into the map's Web Mercator reference.
        second.fix(fix);
        Point expected = (Point) GeometryEngine.project(fix, mercator);
        assertEquals(expected.getX(), display.getMapLocation().getX(), 1e-6);
        assertEquals(expected.getY(), display.getMapLocation().getY(), 1e-6);
    }
}
