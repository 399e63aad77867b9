/*
 * Drives several framework pieces as their callers would under Robolectric: a measurement model
 * over a line and then a polygon, a chart model that fills popup media text from feature
 * attributes, the chart palette, the permission requester's gathering of answers, and a location
 * broadcast receiver. Each test builds its own objects, and only the application context is shared
 * between them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;

import com.esri.appframework.location.LocationReceiver;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupManager;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 54, 59 and 62: the framework parts that this app does not show, driven as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPartsTest {

    /**
     * Application context from Robolectric, handed to the popup manager and to each receiver call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Job 54: a line of three points along the equator, measured in the unit chosen, then as an area. */
    @Test
    public void measuresALineInTheChosenUnitAndThenAnArea() {
        // Points at longitudes 0, 1 and 2 on the equator, so the line runs two degrees east.
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        points.add(0, 0);
        points.add(1, 0);
        points.add(2, 0);
        MeasurementModel measurement = new MeasurementModel();
        measurement.setUnit(new LinearUnit(LinearUnitId.KILOMETERS));
        measurement.setGeometry(new Polyline(points));
        measurement.recalculate();
        // Two degrees of longitude at the equator on the WGS 84 ellipsoid are about 2 × 111.32 =
        // 222.6 km, so the result is an earth distance in kilometres, not 2 in degrees.
        assertEquals(222.6, measurement.getValue(), 0.5);

        // Two more points turn the collection into a 2 by 1 degree box from (0, 0) to (2, 1).
        points.add(2, 1);
        points.add(0, 1);
        measurement.setGeometry(new Polygon(points));
        // The value is read only after recalculate, once both the polygon and the area unit are
        // set.
        measurement.setUnit(new AreaUnit(AreaUnitId.SQUARE_KILOMETERS));
        measurement.recalculate();
        // The box is about 222.6 km wide and 110.6 km tall, about 24,600 square kilometres, and
        // 200 either way is allowed.
        assertEquals(24600, measurement.getValue(), 200);
    }

    /** Job 59: a chart's title and caption come from the popup media with the feature's values in them. */
    @Test
    public void aMediaChartShowsThePopupMediaWithTheFeaturesValues() {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("crew", "North");
        attributes.put("year", 2020);
        // The title placeholder {CREW} differs in case from the attribute crew, and {other} names
        // no attribute at all.
        PopupDefinition definition = PopupDefinition.fromJson("{\"title\":\"Work\",\"mediaInfos\":["
                + "{\"type\":\"barchart\",\"title\":\"Cost of {CREW}\",\"caption\":\"in {year}, {other}\"}]}");
        MediaChartViewModel chart = new MediaChartViewModel();
        // The chart needs both a popup manager over the feature and the media entry, and the test
        // sets the two fields directly.
        chart.popupManager = new PopupManager(context, new Popup(new Graphic(new Point(1, 0.5, SpatialReferences.getWgs84()), attributes), definition));
        chart.popupMedia = definition.getMedia().get(0);

        // {CREW} is expected to resolve to crew's value despite the case difference.
        assertEquals("Cost of North", chart.getSubstitutedTitle());
        // The integer 2020 appears as plain text, and a placeholder with no matching attribute is
        // left as written.
        assertEquals("in 2020, {other}", chart.getSubstitutedCaption());
    }

    /** Job 59: chart colours cycle through ten, each later cycle darker. */
    @Test
    public void chartColoursRepeatDarkerAfterTen() {
        assertEquals(Color.rgb(201, 49, 0), ChartPalettes.INSTANCE.getPaletteColor(0));
        int shaded = ChartPalettes.INSTANCE.getPaletteColor(20);
        // Index 20 falls in the third cycle of ten and expects the index-0 colour with each
        // channel scaled by 0.65 and cut to an int: 201 becomes 130, 49 becomes 31, and 0 stays 0.
        assertEquals(Color.rgb((int) (201 * 0.65f), (int) (49 * 0.65f), 0), shaded);
        // The first series of a palette asked for ten colours holds ten entries.
        assertEquals(10, ChartPalettes.INSTANCE.createPalette("Bar", 10).seriesEntries().get(0).size());
    }

    /** Job 62: the callback gets one result a permission, in order, once the last one is in. */
    @Test
    public void permissionResultsAreReportedTogetherInOrder() {
        final List<Boolean[]> reported = new ArrayList<>();
        PermissionRequester.requestPermissions(new PermissionHandler() {
            @Override
            public boolean handlePermissions(String[] permissions, Runnable[] grantAction, Runnable[] denyAction) {
                // Answers arrive out of order: the second permission is denied before the first is
                // granted, and nothing may be reported while one is still open.
                denyAction[1].run();
                assertEquals(0, reported.size());
                grantAction[0].run();
                return true;
            }
        }, new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(Boolean[] permissionResults) {
                reported.add(permissionResults);
            }
        });
        // Only one report, ordered as the permissions were asked (camera granted, audio denied),
        // not as they were answered.
        assertEquals(1, reported.size());
        assertArrayEquals(new Boolean[] {true, false}, reported.get(0));
    }

    /** Job 62: a broadcast's location, provider state and status each reach their callback. */
    @Test
    public void aLocationBroadcastReachesEachCallback() {
        final List<String> calls = new ArrayList<>();
        LocationReceiver receiver = new LocationReceiver() {
            @Override
            protected void onLocationReceived(Context context, Location location) {
                calls.add("location " + location.getLatitude());
            }

            @Override
            protected void onProviderDisabled(Context context) {
                calls.add("disabled");
            }

            @Override
            protected void onStatusChanged(Context context, int status) {
                calls.add("status " + status);
            }
        };
        Location location = new Location("gps");
        location.setLatitude(34.5);
        // One intent carries all three extras, so the receiver calls all three hooks in the order
        // location, provider state, status.
        receiver.onReceive(context, new Intent().putExtra("location", location)
                .putExtra("providerEnabled", false).putExtra("status", 2));
        // An intent with only this status extra must add no entry, as the final list shows.
        receiver.onReceive(context, new Intent().putExtra("status", -10000));
        assertEquals("[location 34.5, disabled, status 2]", calls.toString());
    }
}
