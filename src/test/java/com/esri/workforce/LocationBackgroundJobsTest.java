/*
 * Robolectric tests that run the app as a signed-in worker and check location, background refresh
 * and notification behaviour. Each test calls start, which launches the app host, signs in as
 * worker3 and waits for the project's model. Tests then feed GPS fixes through the shadow
 * LocationManager and edit the feature service directly, as a dispatcher would. They then poll
 * with idleUntil until the app shows the change. setUp grants location permissions and turns
 * location on; tearDown closes the host and restores the sign-in challenge handler. fix advances
 * the main looper's clock before each location, so rate-limited listeners accept every fix.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.appframework.viewcontrollers.LocationSettingsDialogActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager2;
import unnamed.EventBus;
import unnamed.LongValueHolder;
import unnamed.WorkerMapModel;

/**
 * Jobs 39-46: device location, the prompt to turn it on, tap-simulated location, reported and
 * tracked location, the background refresh, the assignment notifications and opening the app at
 * them. They run as worker3 (Casey Park), whose worker row and assignments only these tests edit.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBackgroundJobsTest {

    /**
     * Base address of the feature service; helpers append a layer index. In these tests layer 0
     * holds assignments, layer 1 worker rows (queried by userId) and layer 3 the recorded tracks.
     */
    private static final String SERVICE = "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/";
    /**
     * Written as the workerId of each dispatched assignment, so the signed-in worker3 is the one
     * who receives it.
     */
    private static final long WORKER3 = 3;

    private Application app;
    private LocationManager locationManager;
    /**
     * Set by start and closed in tearDown; it stays null for a test that never starts the app, so
     * tearDown checks it.
     */
    private AppHost host;
    /**
     * Captured before the app installs its own handler, so tearDown can put it back for the next
     * test.
     */
    private AuthenticationChallengeHandler challengeHandler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before launch so the app never stops at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location defaults to on; the location-off test switches it off again before start.
        setLocationOn(true);
        // Clears any account left active by an earlier test, so start's sign-in always runs
        // through the dialog.
        AccountManager2.getInstance().setActiveAccount(null);
        challengeHandler = AuthenticationManager.getAuthenticationChallengeHandler();
    }

    /**
     * Closes the app and its project, so its timers and location listeners stop with the test and
     * its dialogs no longer answer sign-in challenges.
     */
    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
        AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler);
    }

    private void setLocationOn(boolean on) {
        // The device-wide switch and both providers are set together. Flipping only one could
        // leave the app seeing location as partly available.
        shadowOf(locationManager).setLocationEnabled(on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private AppHost start() throws Exception {
        // Stored in the field as well as returned, so tearDown can close it even when an assertion
        // fails part way.
        host = AppHost.launch(null);
        host.signIn("worker3", "worker3pass");
        // Sign-in completes asynchronously; model returns null until the project manager exists,
        // so the predicate polls until the model and its worker statuses are both loaded.
        assertTrue(host.idleUntil(() -> model(host) != null && model(host).getWorkerStatuses() != null));
        assertEquals("worker3", model(host).getWorkerStatuses().getUsername());
        return host;
    }

    private static WorkerMapModel model(AppHost host) {
        ProjectService service = host.serviceController.get();
        // A null project manager yields null instead of throwing, which lets idleUntil predicates
        // call this before the project opens.
        return service.getProjectManager() == null ? null : service.getProjectManager().getItemSource();
    }

    /** A fix five minutes after the last one, so every listener's minimum interval has passed. */
    private void fix(double latitude, double longitude, float accuracy) {
        // The clock moves first, then the fix is built with the current time and elapsed-realtime
        // stamps, so the fix looks fresh to listeners that compare timestamps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
    }

    private static Point wgs84(Point point) {
        // The map and feature service may hold points in another spatial reference; projecting to
        // WGS84 lets coordinates be compared as plain latitude and longitude.
        return (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());
    }

    private static void assertNear(double latitude, double longitude, Point point) {
        assertNotNull(point);
        Point p = wgs84(point);
        // A tolerance of 1e-6 degrees is about 0.1 m of latitude, so small projection round-off
        // passes but a stale fix does not.
        assertEquals(longitude, p.getX(), 1e-6);
        assertEquals(latitude, p.getY(), 1e-6);
    }

    /** The stand-in feature service layer, read as a client of its own (the dispatcher's side). */
    private static ServiceFeatureTable table(AppHost host, int layer) throws Exception {
        // A new table on each call reads the service directly instead of the app's cache, so tests
        // see only what reached the service.
        ServiceFeatureTable table = new ServiceFeatureTable(SERVICE + layer);
        table.loadAsync();
        // Queries fail on an unloaded table, so this waits for LOADED while idling the looper.
        assertTrue(host.idleUntil(() -> table.getLoadStatus() == LoadStatus.LOADED));
        return table;
    }

    private static List<Feature> query(AppHost host, int layer, String where) throws Exception {
        QueryParameters parameters = new QueryParameters();
        parameters.setWhereClause(where);
        List<Feature> features = new ArrayList<>();
        // The query result is iterable only, so its features are copied into a list for size and
        // index access.
        for (Feature feature : table(host, layer).queryFeaturesAsync(parameters).get()) {
            features.add(feature);
        }
        return features;
    }

    /** A dispatcher adds a to-do assignment for worker3 to the stand-in service; returns its id. */
    private static long dispatch(AppHost host, String description, int priority, double latitude, double longitude) throws Exception {
        ServiceFeatureTable table = table(host, 0);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("description", description);
        attributes.put("status", 1);
        attributes.put("priority", priority);
        attributes.put("assignmentType", 2);
        attributes.put("workerId", WORKER3);
        attributes.put("dispatcherId", 1L);
        attributes.put("location", description);
        // Point takes x then y, so longitude is passed before latitude.
        Feature feature = table.createFeature(attributes, new Point(longitude, latitude, SpatialReferences.getWgs84()));
        table.addFeatureAsync(feature).get();
        // addFeatureAsync only stages the edit; applyEditsAsync sends it to the service, and only
        // then can the app's refresh find it.
        table.applyEditsAsync().get();
        // The id is read only after the edits are applied; tests use it with findFeature to wait
        // for the app to load this assignment.
        return ((Number) feature.getAttributes().get("OBJECTID")).longValue();
    }

    /** Taps the status button and picks the status with this text in its dialog. */
    private static void setStatus(AppHost host, String status) throws Exception {
        host.tap(R.id.worker_status_fab);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), status);
        // Leaves 1.5 seconds for the status change to reach the model and the service before the
        // next fix arrives.
        host.idle(1500);
    }

    private static boolean clickText(android.view.View view, String text) {
        // Depth-first search of the view tree; it stops at the first text view whose text matches
        // exactly and that yields a handled click.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            android.view.View clickable = view;
            // Rows in a dialog list often keep the click listener on a parent, so this climbs to
            // the nearest clickable ancestor.
            while (!clickable.isClickable() && clickable.getParent() instanceof android.view.View) {
                clickable = (android.view.View) clickable.getParent();
            }
            // performClick returns false when no click listener ran, so the search then goes on to
            // later matches.
            return clickable.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MapView openMap(AppHost host) throws Exception {
        host.tap(R.id.assignment_result_map);
        // Tapping the map result switches to the map screen, and its MapView is returned for
        // location checks.
        return (MapView) host.find(R.id.eaf_map_view_controller_mapView);
    }

    /** The open project refreshes every second from now on, as after the developer setting's heartbeat changes. */
    private void heartbeatEverySecond() {
        // The preference is written as text because the heartbeat setting stores its value as a
        // string.
        android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("heartbeat_pulse", "1").commit();
        // Posting the value makes the running project take the new interval without a restart.
        EventBus.getInstance().post(new LongValueHolder(1));
    }

    private Notification notification(int id) {
        // Returns null when nothing has been posted under that id, which the proximity tests check
        // with assertNull.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    // Job 39
    @Test
    public void deviceLocationsReachTheMapsLocationDisplay() throws Exception {
        AppHost host = start();
        MapView mapView = openMap(host);
        // The location button starts the location display; without it the display gets no map
        // location.
        host.tap(R.id.eaf_map_view_controller_location_fab);
        fix(45.5186, -122.6786, 5);
        assertTrue(host.idleUntil(() -> mapView.getLocationDisplay().getMapLocation() != null));
        assertNear(45.5186, -122.6786, mapView.getLocationDisplay().getMapLocation());
        fix(45.5207, -122.6771, 5);
        // Waits for the second fix by its latitude, because the first fix already made the map
        // location non-null.
        assertTrue(host.idleUntil(() -> Math.abs(wgs84(mapView.getLocationDisplay().getMapLocation()).getY() - 45.5207) < 1e-6));
        assertNear(45.5207, -122.6771, mapView.getLocationDisplay().getMapLocation());
    }

    // Job 40
    @Test
    public void locationOffAsksToTurnItOnAndOpensTheLocationSettings() throws Exception {
        setLocationOn(false);
        AppHost host = start();
        Intent prompt = null;
        // Drains every started activity and keeps the last settings prompt; other activities, such
        // as the main one, are skipped.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LocationSettingsDialogActivity.class.getName())) {
                prompt = next;
            }
        }
        assertNotNull(prompt);
        // The prompt's intent is launched by hand, because Robolectric records started activities
        // instead of creating them.
        Activity dialogActivity = Robolectric.buildActivity(LocationSettingsDialogActivity.class, prompt).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Location is off"));
        assertTrue(texts.toString(), texts.contains("Turn on location services to see where you are."));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(100);
        // The positive button must start the system location settings screen from the dialog
        // activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dialogActivity).getNextStartedActivity().getAction());

        // Location turned on in the settings: the map's location display starts by itself.
        setLocationOn(true);
        // Gives the app time to notice that providers are enabled before the fix is sent.
        host.idle(500);
        fix(45.5186, -122.6786, 5);
        MapView mapView = (MapView) host.activity().findViewById(R.id.eaf_map_view_controller_mapView);
        assertTrue(host.idleUntil(() -> mapView.getLocationDisplay().getMapLocation() != null));
    }

    // Job 41
    @Test
    public void withTheDeveloperSettingATapOnTheMapSetsTheLocation() throws Exception {
        // Set before launch so the map screen offers the simulation tool from the start.
        android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tap_location_simulation", true).commit();
        AppHost host = start();
        MapView mapView = openMap(host);
        // The tool's item sits in the map toolbar's overflow menu.
        android.view.ViewParent toolbar = host.find(R.id.eaf_search_tool_menu_item).getParent();
        // The menu item's view is nested in the toolbar's menu views; this walks up the parent
        // chain to the Toolbar that owns the menu.
        while (!(toolbar instanceof android.support.v7.widget.Toolbar)) {
            toolbar = toolbar.getParent();
        }
        assertTrue(((android.support.v7.widget.Toolbar) toolbar).getMenu().performIdentifierAction(R.id.location_simulation_map_tool, 0));
        host.idle(500);
        host.tap(R.id.eaf_map_view_controller_location_fab);
        // A point a third of the way in is away from the map's edges and centre, so it differs
        // from any default location.
        android.graphics.Point screen = new android.graphics.Point(mapView.getWidth() / 3, mapView.getHeight() / 3);
        // Computed before the touch so the expected map point uses the same viewport the tap hits.
        Point expected = mapView.screenToLocation(screen);
        long now = SystemClock.uptimeMillis();
        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        // A down and up at one spot 50 ms apart is read as a single tap, not a drag or long press.
        mapView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        assertTrue(host.idleUntil(() -> model(host).getWorkerStatuses().getLocation() != null));
        Point expectedWgs = wgs84(expected);
        // The tapped point must reach both the worker's reported location and the location
        // display, which shows it is used as the device location.
        assertNear(expectedWgs.getY(), expectedWgs.getX(), model(host).getWorkerStatuses().getLocation());
        assertNear(expectedWgs.getY(), expectedWgs.getX(), mapView.getLocationDisplay().getMapLocation());
    }

    // Job 42
    @Test
    public void theWorkersLocationFollowsEachFixAndIsTrackedWhileWorking() throws Exception {
        AppHost host = start();
        // Layer 3 is counted first, since other tests or seed data may already hold tracks.
        int tracks = query(host, 3, "1=1").size();
        setStatus(host, "Not working");
        fix(45.5100, -122.6700, 8);
        assertTrue(host.idleUntil(() -> model(host).getWorkerStatuses().getLocation() != null));
        assertNear(45.5100, -122.6700, model(host).getWorkerStatuses().getLocation());
        host.idle(500);
        // While not working the location still updates, but no track row may be added.
        assertEquals(tracks, query(host, 3, "1=1").size());

        setStatus(host, "Working");
        fix(45.5150, -122.6750, 6);
        assertTrue(host.idleUntil(() -> Math.abs(wgs84(model(host).getWorkerStatuses().getLocation()).getY() - 45.5150) < 1e-6));
        assertTrue(host.idleUntil(() -> {
            // The worker's own row in layer 1 must move to the latest fix while working.
            Feature worker = query(host, 1, "userId = 'worker3'").get(0);
            return Math.abs(wgs84((Point) worker.getGeometry()).getY() - 45.5150) < 1e-6;
        }));
        // Exactly one new track is expected for the single working fix.
        assertTrue(host.idleUntil(() -> query(host, 3, "1=1").size() == tracks + 1));
        List<Feature> all = query(host, 3, "1=1");
        Feature track = all.get(all.size() - 1);
        assertNear(45.5150, -122.6750, (Point) track.getGeometry());
        // The fix accuracy of 6 m is stored with the track.
        assertEquals(6.0, ((Number) track.getAttributes().get("Accuracy")).doubleValue(), 1e-9);
    }

    // Job 43
    @Test
    public void theBackgroundRefreshPicksUpAnAssignmentAddedToTheService() throws Exception {
        AppHost host = start();
        // Without the one-second heartbeat, the refresh might not run before idleUntil times out.
        heartbeatEverySecond();
        long id = dispatch(host, "Clear the storm drain", 2, 45.5120, -122.6760);
        assertTrue(host.idleUntil(() -> model(host).findFeature(id) != null));
        // Seeing the description on screen shows the refresh reached the list view too, not only
        // the model.
        assertTrue(host.idleUntil(() -> host.texts().contains("Clear the storm drain")));
    }

    // Job 44
    @Test
    public void newAssignmentsAreNotifiedCriticalFirstWithTheirIds() throws Exception {
        AppHost host = start();
        heartbeatEverySecond();
        long low = dispatch(host, "Paint the railing", 1, 45.5110, -122.6740);
        // Priority 4 is the assignment the test expects to be tagged critical in the notification.
        long critical = dispatch(host, "Gas smell at the curb", 4, 45.5130, -122.6770);
        assertTrue(host.idleUntil(() -> model(host).findFeature(low) != null && model(host).findFeature(critical) != null));
        Notification notification = notification(ProjectService.FEATURE_UPDATED_NOTIFICATION_ID);
        assertNotNull(notification);
        List<String> lines = new ArrayList<>();
        for (CharSequence line : notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) {
            lines.add(line.toString());
        }
        // The title count must match the number of listed lines; with both dispatches it reads "2
        // new assignments" unless others are pending.
        assertEquals(lines.size() + " new assignments", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        // Critical lines come first.
        for (int i = 1; i < lines.size(); i++) {
            // For each neighbouring pair, a critical line may only follow another critical line,
            // so all critical lines come before the rest.
            assertTrue(lines.toString(), lines.get(i - 1).contains("(critical)") || !lines.get(i).contains("(critical)"));
        }
        assertTrue(lines.toString(), lines.contains("Repair (critical) Gas smell at the curb"));
        assertTrue(lines.toString(), lines.contains("Repair Paint the railing"));

        // The saved intent shows what a tap on the notification would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        List<Long> ids = new ArrayList<>();
        for (long id : open.getLongArrayExtra(ProjectService.EXTRA_ASSIGNMENT_IDS)) {
            ids.add(id);
        }
        // The ids must follow the same order as the lines, critical first; indexOf returning -1
        // for either id fails the check.
        assertTrue(ids.toString(), ids.indexOf(critical) >= 0 && ids.indexOf(critical) < ids.indexOf(low));

        // a later assignment updates the notification, which replaces the one before: one dismiss receiver is left
        dispatch(host, "Clear the gutter", 1, 45.5120, -122.6750);
        // shown handles both the inbox and the single-line layout, so the wait works whatever form
        // the updated notification takes.
        assertTrue(host.idleUntil(() -> shown(notification(ProjectService.FEATURE_UPDATED_NOTIFICATION_ID)).contains("Clear the gutter")));
        int dismissReceivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Counts the receivers that listen for the notification being dismissed. Replacing the
            // notification must not leave the older receiver registered as well.
            dismissReceivers += wrapper.getIntentFilter().hasAction("NOTIFICATION_DELETED") ? 1 : 0;
        }
        assertEquals(1, dismissReceivers);
    }

    // Job 46: the notification's intent reaches the running app, which opens that assignment.
    @Test
    public void theNotificationsIntentOpensTheAppAtTheAssignment() throws Exception {
        AppHost host = start();
        // Assignment 17 is already in the service's data for worker3; its description is checked
        // below.
        assertTrue(host.idleUntil(() -> model(host).findFeature(17) != null));
        // Lets the first screen settle so the new intent is not mixed up with startup.
        host.idle(1000);
        // Pause, new intent, resume is the order Android uses when it delivers an intent to a
        // running activity.
        host.activityController.pause();
        host.activityController.newIntent(new Intent(app, MainActivity.class).putExtra(ProjectService.EXTRA_ASSIGNMENT_IDS, new long[]{17}));
        host.activityController.resume();
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains("Check the hydrant valve")));
        // The Details text shows the assignment was opened, not only listed.
        assertTrue(host.texts().contains("Details"));
    }

    // Job 45
    @Test
    public void aWorkingWorkerNearAToDoAssignmentIsAlertedOnceAccurate() throws Exception {
        AppHost host = start();
        heartbeatEverySecond();
        // Priority 4 makes this the critical assignment named in the alert title.
        long id = dispatch(host, "Fix the leaning sign", 4, 45.5300, -122.6600);
        assertTrue(host.idleUntil(() -> model(host).findFeature(id) != null));
        setStatus(host, "Working");
        // 30 m away, but the fix is only good to 40 m: no alert.
        fix(45.53027, -122.6600, 40);
        host.idle(1000);
        // Id 1 is where the proximity alert is posted, as the later asserts show.
        assertNull(notification(1));
        // The same position with 5 m accuracy passes the accuracy check, so the alert follows.
        fix(45.53027, -122.6600, 5);
        assertTrue(host.idleUntil(() -> notification(1) != null));
        Notification alert = notification(1);
        assertEquals("New critical assignment: Repair", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A critical assignment is nearby.", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** What the notification lists: its inbox lines, or the title and text of a single one. */
    private static String shown(Notification notification) {
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // An inbox-style notification has text lines; a single one has only title and text, joined
        // with a space.
        return lines != null ? java.util.Arrays.toString(lines)
                : notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The proximity rule: working, the setting on, and within the distance in the unit setting; once per assignment. */
    @Test
    public void theProximityAlertNeedsWorkTheSettingAndTheDistanceInTheUnitAndComesOnce() throws Exception {
        AppHost host = start();
        heartbeatEverySecond();
        long id = dispatch(host, "Tighten the bollard", 2, 45.5400, -122.6500);
        assertTrue(host.idleUntil(() -> model(host).findFeature(id) != null));
        android.content.SharedPreferences preferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(app);

        // The fix is 30 m from the assignment, but a worker on break gets no alert.
        setStatus(host, "On break");
        fix(45.54027, -122.6500, 5);
        host.idle(1000);
        assertNull(notification(1));

        setStatus(host, "Working");
        // With the proximity setting off, even a working worker this close gets no alert.
        preferences.edit().putBoolean("proximity_distance_enabled", false).commit();
        fix(45.54027, -122.6500, 5);
        host.idle(1000);
        assertNull(notification(1));

        // 478 m: beyond 500 yards (457 m), within 500 meters.
        preferences.edit().putBoolean("proximity_distance_enabled", true).putString("unit_type", "imperial").commit();
        // 0.0043 degrees of latitude is about 478 m, so 500 in imperial units (yards) rejects it
        // and 500 in metric accepts it.
        fix(45.5443, -122.6500, 5);
        host.idle(1000);
        assertNull(notification(1));
        preferences.edit().putString("unit_type", "metric").commit();
        fix(45.5443, -122.6500, 5);
        assertTrue(host.idleUntil(() -> notification(1) != null));
        // A non-critical assignment gets the plain title and text form, shown joined by one space.
        assertEquals("Repair An assignment is nearby.", shown(notification(1)));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        // Cancelling clears the shade only; a second close fix must not alert again for the same
        // assignment.
        fix(45.54027, -122.6500, 5);
        host.idle(1000);
        assertNull(notification(1));
    }

    /** An assignment taken back by the dispatcher leaves the new-assignments notification, silently. */
    @Test
    public void anAssignmentTakenBackLeavesTheNotificationSilently() throws Exception {
        AppHost host = start();
        android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("alert_vibrate", true).commit(); // vibrate on alerts: sound, vibration and lights
        heartbeatEverySecond();
        long kept = dispatch(host, "Reset the crossing timer", 1, 45.5050, -122.6600);
        long taken = dispatch(host, "Sweep the plaza", 1, 45.5060, -122.6610);
        assertTrue(host.idleUntil(() -> model(host).findFeature(kept) != null && model(host).findFeature(taken) != null));
        Notification added = notification(ProjectService.FEATURE_UPDATED_NOTIFICATION_ID);
        assertTrue(shown(added), shown(added).contains("Sweep the plaza"));
        // DEFAULT_ALL shows the added assignment alerted with sound, vibration and lights.
        assertEquals(Notification.DEFAULT_ALL, added.defaults);

        ServiceFeatureTable table = table(host, 0);
        QueryParameters parameters = new QueryParameters();
        parameters.setWhereClause("OBJECTID = " + taken);
        Feature feature = table.queryFeaturesAsync(parameters).get().iterator().next();
        // Giving the assignment to worker 2 removes it from worker3 without deleting it from the
        // service.
        feature.getAttributes().put("workerId", 2L);
        table.updateFeatureAsync(feature).get();
        // The change must be applied to the service before the app's refresh can see it.
        table.applyEditsAsync().get();

        // The app drops the assignment once a refresh shows it no longer belongs to worker3.
        assertTrue(host.idleUntil(() -> model(host).findFeature(taken) == null));
        Notification after = notification(ProjectService.FEATURE_UPDATED_NOTIFICATION_ID);
        assertTrue(shown(after), shown(after).contains("Reset the crossing timer") && !shown(after).contains("Sweep the plaza"));
        // Defaults of 0 mean the update that removes a line makes no sound, vibration or light.
        assertEquals(0, after.defaults);
    }
}
