package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.workforce.views.AssignmentSwipeableView;
import com.esri.workforce.views.WorkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPreferences;
import unnamed.EventBus;
import unnamed.MapStateUtils;
import unnamed.UnitsPreferenceChangeEvent;
import unnamed.ViewControllerDialogFragment;

/**
 * Jobs 25-32 from the start: worker6 (Robin Hale) signs in and acts on the assignments, the worker
 * status, the dispatcher and the map. Each test works on its own assignments (worker6's, OBJECTID
 * 10-16), and each change is read back from the stand-in feature service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AssignmentActionJobsTest {

    private static final String SERVICE = "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/";

    private AppHost host;

    private final Map<Integer, ServiceFeatureTable> tables = new HashMap<>();

    /** Signs out the account that a test before left active, so each test starts at the start screen. */
    @Before
    public void signedOut() throws Exception {
        AppHost.freshAccounts();
    }

    /** The system ends the app: the project's timers stop with it. */
    @After
    public void close() {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void job25_statusBySwipeAndByDialog() throws Exception {
        start();
        // the actions behind a list row: Start an assigned one, Resume a paused one
        row("333 SW 5th Ave, Portland, OR 97204").findViewById(R.id.assignment_list_item_start_textView).performClick();
        row("220 NW 2nd Ave, Portland, OR 97209").findViewById(R.id.assignment_list_item_acknowledge_textView).performClick();
        assertTrue(host.idleUntil(() -> number(0, 10, "status") == 2 && number(0, 12, "status") == 2));
        // the status dialog from the details: finish the one in progress
        select(-122.6712, 45.5226);
        view(R.id.eaf_element_detail_floatingActionButton).performClick();
        host.idle(500);
        view(R.id.complete_assignmentStatusView).performClick();
        assertTrue(host.idleUntil(() -> number(0, 11, "status") == 3));
        // back in the list, finish one by its row: once completed, the row no longer swipes open to a start action
        host.activity().onBackPressed();
        host.idle(1000);
        AssignmentSwipeableView finished = row("220 NW 2nd Ave, Portland, OR 97209");
        finished.findViewById(R.id.assignment_list_item_finish_textView).performClick();
        assertTrue(host.idleUntil(() -> number(0, 12, "status") == 3));
        assertTrue("the completed row still swipes open", host.idleUntil(() -> !finished.isSwipeable()));
    }

    @Test
    public void job25_aDialogThatTheSystemRestoresCloses() throws Exception {
        host = AppHost.launch(null);
        // after the system ended the app behind an open dialog, it rebuilds the dialog by its class name alone
        MainActivity activity = (MainActivity) host.activity();
        Fragment restored = Fragment.instantiate(activity, ViewControllerDialogFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(restored, "restored").commitNow();
        host.idle(500);
        assertFalse(restored.isAdded());
    }

    @Test
    public void job25_deletedAssignmentGivesSnackbarAndFailedUpdateRetries() throws Exception {
        start();
        // the dispatcher hands assignment 14 to another worker: for worker6 it is gone
        edit(0, 14, "workerId", 2);
        row("910 SW Jefferson St, Portland, OR 97201").findViewById(R.id.assignment_list_item_start_textView).performClick();
        assertTrue(host.idleUntil(() -> host.texts().contains("This assignment was removed.")));
        text("OK").performClick();
        host.idle(1000);
        assertEquals(1, number(0, 14, "status"));
        // offline the update fails and offers a retry; back online the retry saves it
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row("1500 SW 1st Ave, Portland, OR 97201").findViewById(R.id.assignment_list_item_start_textView).performClick();
        assertTrue(host.idleUntil(() -> text("Retry") != null));
        assertEquals(1, number(0, 15, "status"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        text("Retry").performClick();
        assertTrue(host.idleUntil(() -> number(0, 15, "status") == 2));
    }

    @Test
    public void job26_declineWithReason() throws Exception {
        start();
        select(-122.6818, 45.52);
        view(R.id.eaf_element_detail_floatingActionButton).performClick();
        host.idle(500);
        view(R.id.decline_assignmentStatusView).performClick();
        host.idle(500);
        EditText reason = (EditText) view(R.id.eaf_edit_text_view_controller_editText);
        MenuItem save = submitItem();
        // an empty reason cannot be saved
        reason.setText("");
        assertFalse(save.isVisible());
        reason.setText("The gate belongs to the neighbour.");
        assertTrue(save.isVisible());
        submit();
        assertTrue(host.idleUntil(() -> number(0, 13, "status") == 4));
        assertEquals("The gate belongs to the neighbour.", attribute(0, 13, "declinedComment"));
        assertNotNull(attribute(0, 13, "declinedDate"));
    }

    @Test
    public void job27_editNotes() throws Exception {
        start();
        // a first note, by a finger on the note area of an assignment that has none
        editNote(-122.6768, 45.5209, 10, "", "Grate lifted; drain clear.");
        assertTrue(host.idleUntil(() -> host.texts().contains("Grate lifted; drain clear.")));
        host.activity().onBackPressed();
        host.idle(1500);

        editNote(-122.6825, 45.521, 16, "Bring the long brush.", "Brush packed; the pump needs a new seal.");
    }

    /** Selects the assignment at this place, taps its note area, finds the notes it had, saves new ones and reads them back from the service. */
    private void editNote(double x, double y, long objectId, String before, String after) throws Exception {
        select(x, y);
        View area = view(R.id.assignment_detail_note_linerLayout);
        assertTrue(area.isShown() && area.getHeight() > 0);
        host.touch(area, area.getWidth() / 2f, area.getHeight() / 2f);
        EditText notes = (EditText) view(R.id.eaf_edit_text_view_controller_editText);
        assertEquals(before, notes.getText().toString());
        notes.setText(after);
        submit();
        assertTrue(host.idleUntil(() -> after.equals(attribute(0, objectId, "notes"))));
    }

    @Test
    public void job28_setMyWorkerStatus() throws Exception {
        start();
        int[] buttons = {R.id.worker_status_view_on_break_radioButton, R.id.worker_status_view_not_working_radioButton,
                R.id.worker_status_view_working_radioButton};
        int[] codes = {2, 0, 1};
        unnamed.PointFeatureItem worker = host.serviceController.get().getProjectManager().getItemSource().getWorkerStatuses();
        for (int i = 0; i < buttons.length; i++) {
            host.tap(R.id.worker_status_fab);
            view(buttons[i]).performClick();
            int code = codes[i];
            // the button ignores taps until the app has seen its save end
            assertTrue(host.idleUntil(() -> number(1, 11, "status") == code
                    && !worker.containsPending(java.util.Collections.singleton("status"))));
            host.idle(500);
        }
    }

    @Test
    public void job29_callAndTextTheDispatcher() throws Exception {
        start();
        select(-122.6825, 45.521);
        TextView dispatcher = (TextView) view(R.id.dispatcher_name_textView);
        assertTrue(dispatcher.getText().toString().contains("Sam Morgan"));
        Spanned name = (Spanned) dispatcher.getText();
        name.getSpans(0, name.length(), ClickableSpan.class)[0].onClick(dispatcher);
        host.idle(500);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the start launched
        }
        view(R.id.dispatcher_details_call_imageView).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:503-555-0100", call.getDataString());
        view(R.id.dispatcher_details_text_imageView).performClick();
        Intent text = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("sms:503-555-0100", text.getDataString());
    }

    @Test
    public void job30_otherWorkersOnTheMap() throws Exception {
        start();
        host.tap(R.id.assignment_result_map);
        tapMap(-122.6822, 45.516);
        // the worker's name, status and reverse-geocoded address
        assertTrue(host.idleUntil(() -> host.texts().contains("Jordan Lee") && host.texts().contains("Working")
                && host.texts().toString().contains("1219 SW Park Ave")));
        assertTrue(host.texts().contains("503-555-0102") && host.texts().contains("Electrician"));
        // once my own location is known Jordan's row shows the distance, and a new unit setting reformats it
        TextView distance = AppHost.first(host.activity().getWindow().getDecorView(), WorkerView.class)
                .findViewById(R.id.worker_distance_text_view);
        host.serviceController.get().getProjectManager().getItemSource().getWorkerStatuses()
                .setLocation(new Point(-122.6790, 45.5200, SpatialReferences.getWgs84()));
        assertTrue(host.idleUntil(distance::isShown));
        String before = distance.getText().toString();
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.eaf_setting_unit_type_key), "metric").commit();
        EventBus.getInstance().post(new UnitsPreferenceChangeEvent(AppPreferences.getUnitType(app())));
        assertTrue(before, host.idleUntil(() -> !distance.getText().toString().equals(before)));
    }

    @Test
    public void job31_mapBasics() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.developer_setting_map_scale_key), true).commit();
        start();
        host.tap(R.id.assignment_result_map);
        TextView scale = (TextView) view(R.id.map_scale_textView);
        assertTrue(scale.isShown());
        assertTrue(scale.getText().toString(), scale.getText().toString().matches("Scale 1:\\d+"));
        // two fingers turn the map: the compass turns with it, and a tap on it brings north up
        MapView map = (MapView) view(R.id.eaf_map_view_controller_mapView);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, x - 100, y));
        map.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 100, y, x + 100, y));
        for (int i = 0; i < 2; i++) {
            map.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_MOVE, x - 70.7f, y + 70.7f, x + 70.7f, y - 70.7f));
        }
        map.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 70.7f, y + 70.7f, x + 70.7f, y - 70.7f));
        map.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_UP, x - 70.7f, y + 70.7f));
        host.idle(500);
        View compass = view(R.id.project_map_view_controller_compass);
        java.lang.reflect.Field angle = compass.getClass().getDeclaredField("mAngle");
        angle.setAccessible(true);
        assertEquals(45, Math.abs(map.getMapRotation()), 0.5);
        assertTrue(compass.isShown());
        assertEquals(map.getMapRotation(), angle.getFloat(compass), 0.01);
        host.touch(compass, compass.getWidth() / 2f, compass.getHeight() / 2f);
        assertEquals(0, map.getMapRotation(), 0.01);

        // zoom to my location before the first fix: the app says it has none
        host.tap(R.id.worker_map_tool_item);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No location"));
    }

    /** A touch event of one or two fingers at these screen points (x, y pairs). */
    private static MotionEvent fingers(long downTime, int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void layersThatFailToLoadAreReportedByName() throws Exception {
        start();
        ArcGISMap map = ArcGISMap.fromJson("{\"version\": \"2.0\", \"operationalLayers\": ["
                + "{\"id\": \"hydrants\", \"title\": \"Hydrants\", \"layerType\": \"ArcGISFeatureLayer\", \"url\": \"" + SERVICE + "4\"},"
                + "{\"id\": \"trees\", \"title\": \"Street Trees\", \"layerType\": \"ArcGISFeatureLayer\", \"url\": \"" + SERVICE + "9\"}]}");
        map.loadAsync();
        assertTrue(host.idleUntil(() -> map.getLoadStatus() == LoadStatus.LOADED));
        for (Layer layer : map.getOperationalLayers()) {
            layer.loadAsync();
        }
        MapStateUtils.reportFailedLayers(host.activity(), map);
        assertTrue(host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        List<String> report = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(report.toString(), report.contains("1 layer could not be loaded") && report.contains("Street Trees"));
        assertFalse(report.contains("Hydrants"));
    }

    @Test
    public void job32_anotherLayersPopup() throws Exception {
        start();
        host.tap(R.id.assignment_result_map);
        tapMap(-122.6745, 45.5165);
        // the popup's title and its fields, labelled and formatted as the web map's popup says
        assertTrue(host.idleUntil(() -> host.texts().contains("Hydrant H-17")));
        List<String> texts = host.texts();
        for (String shown : new String[] {"Name", "Flow rate", "1,250.5", "Website", "https://water.example.com/h17"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    // ---- steps ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app, signs worker6 in and waits for the assignment list. */
    private void start() throws Exception {
        host = AppHost.launch(null);
        host.signIn("worker6", "worker6pass");
        // the only project opens by itself; on a busy machine that can take longer than one wait
        boolean open = false;
        for (int i = 0; i < 3 && !open; i++) {
            open = host.idleUntil(() -> host.find(R.id.assignment_result_map) != null
                    && host.texts().toString().contains(" assignments"));
        }
        assertTrue(host.texts().toString(), open);
    }

    /** The list row that shows this location. */
    private AssignmentSwipeableView row(String location) throws Exception {
        Predicate<AssignmentSwipeableView> showsLocation = row -> AppHost.texts(row).contains(location);
        host.idleUntil(() -> AppHost.first(host.activity().getWindow().getDecorView(), AssignmentSwipeableView.class, showsLocation) != null);
        AssignmentSwipeableView row = AppHost.first(host.activity().getWindow().getDecorView(), AssignmentSwipeableView.class, showsLocation);
        assertNotNull("no row for " + location + " in " + host.texts(), row);
        return row;
    }

    /** Taps the assignment at this place on the map and waits for its details. */
    private void select(double x, double y) throws Exception {
        host.tap(R.id.assignment_result_map);
        tapMap(x, y);
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains("Dispatched by Sam Morgan")));
    }

    /** The view with this id in the newest showing dialog that has it, else in the activity. */
    private View view(int id) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return host.activity().findViewById(id);
    }

    /** The shown text view in the activity with exactly this text. */
    private TextView text(String text) {
        return AppHost.first(host.activity().getWindow().getDecorView(), TextView.class,
                view -> view.isShown() && text.contentEquals(view.getText()));
    }

    /** The toolbar of the text input dialog that shows: the one with the save item. */
    private static Toolbar submitToolbar() {
        return AppHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Toolbar.class,
                bar -> bar.getMenu().findItem(R.id.eaf_edit_text_submit_menuItem) != null);
    }

    /** The save item of the text input dialog that shows. */
    private MenuItem submitItem() {
        return submitToolbar().getMenu().findItem(R.id.eaf_edit_text_submit_menuItem);
    }

    private void submit() throws InterruptedException {
        submitToolbar().getMenu().performIdentifierAction(R.id.eaf_edit_text_submit_menuItem, 0);
        host.idle(500);
    }

    /** Taps the map at this WGS84 place as a finger does. */
    private void tapMap(double x, double y) throws Exception {
        assertTrue(host.idleUntil(() -> AppHost.first(host.activity().getWindow().getDecorView(), MapView.class, View::isShown) != null));
        host.tapMap(x, y);
    }

    /** The feature service's table of this layer, with the credential of the signed-in worker. */
    private ServiceFeatureTable table(int layer) throws Exception {
        if (tables.containsKey(layer)) {
            return tables.get(layer);
        }
        ServiceFeatureTable table = new ServiceFeatureTable(SERVICE + layer);
        tables.put(layer, table);
        table.loadAsync();
        assertTrue(host.idleUntil(() -> table.getLoadStatus() == LoadStatus.LOADED));
        return table;
    }

    private Feature feature(ServiceFeatureTable table, long objectId) throws Exception {
        QueryParameters query = new QueryParameters();
        query.setWhereClause("OBJECTID = " + objectId);
        return table.queryFeaturesAsync(query).get().iterator().next();
    }

    /** The value the feature service holds now. */
    private Object attribute(int layer, long objectId, String field) throws Exception {
        return feature(table(layer), objectId).getAttributes().get(field);
    }

    private int number(int layer, long objectId, String field) throws Exception {
        return ((Number) attribute(layer, objectId, field)).intValue();
    }

    /** Changes a value in the feature service, as the dispatcher's office does. */
    private void edit(int layer, long objectId, String field, Object value) throws Exception {
        ServiceFeatureTable table = table(layer);
        Feature feature = feature(table, objectId);
        feature.getAttributes().put(field, value);
        table.updateFeatureAsync(feature).get();
        table.applyEditsAsync().get();
    }
}
