/*
 * Checks tap-to-identify through a MapViewController. The test builds a dependency host that hands
 * out a Robolectric activity, then a controller over an empty Web Mercator map whose only content
 * is one graphic at the origin, registered both as a drawn overlay and as the overlay whose taps
 * select items. After the controller's view is created and the map view is laid out and centred on
 * the graphic, a tap on the graphic must select it and show the sliding panel. A later tap on
 * empty map must clear the selection and hide the panel again.
 */
package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.workforce.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Identify by tapping (job 22) through the map view controller: a tap on a graphic selects it and
 * opens the detail panel; a tap on empty map clears the selection and hides the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewControllerTest {

    /**
     * Sends a down event and, 50 ms later, an up event at the same spot, which makes a tap rather
     * than a drag. It then advances the main looper's clock by one second so any delayed callback
     * from the gesture handling falls due. The final idle() runs whatever those callbacks posted
     * in turn, so the selection is settled when the helper returns.
     */
    private static void tap(MapView mapView, float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnAGraphicSelectsItAndATapBesideClearsTheSelection() {
        final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Applies the app theme before any view is inflated from this activity.
        activity.setTheme(R.style.AppTheme);
        // The host's activity provider ignores setActivity and always returns the test's activity,
        // so the controller inflates its views against that one activity.
        DependencyContainer host = new DependencyContainer.ContainerBuilder().setActivityProvider(new ActivityHolder() {
            @Override
            public void setActivity(Activity a) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }).build();

        ArcGISMap map = ArcGISMap.fromJson("{\"version\":\"2.0\",\"spatialReference\":{\"wkid\":102100},"
                + "\"operationalLayers\":[]}");
        // The subclass supplies a layout that holds the view with the map-view id looked up below.
        MapViewController controller = new MapViewController(new MapInfo(map, null, null)) {
            @Override
            protected int getLayoutId() {
                return R.layout.project_map_view_controller;
            }
        };
        controller.setHost(host);
        GraphicsOverlay overlay = new GraphicsOverlay();
        Graphic graphic = new Graphic(new Point(0, 0, SpatialReferences.getWebMercator()));
        overlay.getGraphics().add(graphic);
        controller.addGraphicsOverlay(overlay);
        // The attachments list of the detail content is not in the build yet: plain content.
        controller.setGraphicsOverlay(overlay, new GraphicPresenter() {
            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement element) {
                return new View(parent.getContext());
            }
        });

        // Creating the view may post work to the main looper, so the looper is idled before the
        // map view is looked up.
        View root = controller.createView(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = (MapView) root.findViewById(R.id.eaf_map_view_controller_mapView);
        // Gives the map view a 1000 x 500 px size; screen positions only turn into map locations
        // once the view has a size.
        mapView.layout(0, 0, 1000, 500);
        // At scale 10000 one pixel covers 10000 * 0.0254 / 160, about 1.59 m, at density 1, with
        // the graphic at the view's centre.
        mapView.setViewpoint(new Viewpoint(new Point(0, 0, SpatialReferences.getWebMercator()), 10000));

        // The view's centre (500, 250) is exactly where the graphic lies.
        tap(mapView, 500, 250);
        assertSame(graphic, controller.getSelectedItem().getElement());
        assertNotEquals(SlidingUpPanelLayout.PanelState.HIDDEN, controller.getSlidingPanel().getPanelState());

        // (100, 100) lies 400 px left of and 150 px above the centre, about 635 m and 238 m away
        // from the graphic, so no graphic is hit.
        tap(mapView, 100, 100);
        assertNull(controller.getSelectedItem());
        assertSame(SlidingUpPanelLayout.PanelState.HIDDEN, controller.getSlidingPanel().getPanelState());
    }
}
