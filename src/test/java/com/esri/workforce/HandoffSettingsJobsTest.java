/*
 * Robolectric tests on a tall screen that each launch the app through AppHost, sign one worker in
 * and then work the navigation drawer, toolbar menus, popups and the settings dialog. Each test
 * calls start first, because every helper reads the host it sets. The @Before method saves the
 * global authentication challenge handler and @After closes the host and puts that handler back,
 * so a test leaves neither a running app nor its handler behind. Hand-off checks register fake
 * activities with the shadow package manager and read the started intents back, and the settings
 * test records bus events through a subscriber that it always unregisters.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.esri.workforce.AppHost.all;
import static com.esri.workforce.AppHost.first;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.navigator.applink.RouteRequest;
import com.esri.navigator.applink.RouteRequestIntent;
import com.esri.navigator.applink.RouteRequestReceiver;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppPreferences;
import unnamed.DoneState;
import unnamed.EventBus;
import unnamed.FlagHolder;
import unnamed.LongValueHolder;
import unnamed.PhotoAttachmentItemSizePreferenceChangeEvent;
import unnamed.PreferenceUtils;
import unnamed.ProximityEvent;
import unnamed.ReadyState;
import unnamed.UnitsPreferenceChangeEvent;

/** Jobs 2 and 47-53 from the start: the drawer, hand-off to other apps, settings, About, recent portals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HandoffSettingsJobsTest {

    /**
     * Null until start runs; the helpers that read it assume it is set.
     */
    private AppHost host;
    /**
     * Taken before the test runs and restored after it, so a handler that the launched app
     * installs globally does not reach the next test.
     */
    private AuthenticationChallengeHandler challengeHandler;

    /** Signs out the account a test before left active, so each test starts at the start screen. */
    @Before
    public void signedOut() throws Exception {
        // Captured before the accounts are reset or the app starts, so this is the handler from
        // before the test.
        challengeHandler = AuthenticationManager.getAuthenticationChallengeHandler();
        AppHost.freshAccounts();
    }

    /** The system ends the app: the project's timers stop with it. */
    @After
    public void close() {
        // A test can fail before start, for instance while it registers fake apps, and leave host
        // null.
        if (host != null) {
            host.close();
        }
        // the app's challenge handler goes with it
        AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler);
    }

    /**
     * Launches with no intent, signs in and waits until the project's assignment count shows; the
     * boolean that idleUntil returns is not checked here.
     */
    private void start() throws Exception {
        host = AppHost.launch(null);
        host.signIn("worker1", "worker1pass");
        host.idleUntil(() -> host.texts().contains("5 assignments"));
    }

    /** Taps the toolbar's "Open menu" button and lets the drawer slide in. */
    private DrawerLayout openDrawer() throws Exception {
        View root = host.activity().getWindow().getDecorView();
        DrawerLayout drawer = first(root, DrawerLayout.class);
        String open = host.activity().getString(R.string.eaf_drawer_open_description);
        // Matches the toggle by its content description; String.valueOf turns a missing
        // description into the text "null", so views that have none do not match the open label.
        Predicate<View> shownToggle = view -> view.isShown() && open.contentEquals(String.valueOf(view.getContentDescription()));
        // The first wait lets a drawer that is still visible from an earlier step slide fully shut
        // and the toggle appear, before the toggle is tapped.
        slide(() -> !drawer.isDrawerVisible(GravityCompat.START) && first(root, View.class, shownToggle) != null);
        View toggle = first(root, View.class, shownToggle);
        assertNotNull("no drawer button in " + host.texts(), toggle);
        toggle.performClick();
        // Waits until the drawer is fully open, not merely visible, before the caller looks for
        // its entries.
        slide(() -> drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    /** Runs the looper and draws the screen's frames, as the display would, until the drawer settles. */
    private void slide(java.util.concurrent.Callable<Boolean> settled) throws Exception {
        View root = host.activity().getWindow().getDecorView();
        // The bitmap takes the decor view's current size; Bitmap.createBitmap throws on a zero
        // width or height, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        host.idleUntil(() -> {
            // One frame is drawn before each check, so the condition is tested against the state
            // after that frame.
            root.draw(canvas);
            return settled.call();
        });
    }

    /** Taps the drawer entry with this title. */
    private void tapEntry(String title) throws Exception {
        // Only shown entries count, and the first one whose texts include the title is tapped.
        for (View item : all(host.activity().getWindow().getDecorView(), NavigationMenuItemView.class)) {
            if (item.isShown() && AppHost.texts(item).contains(title)) {
                item.performClick();
                host.idle(1500);
                return;
            }
        }
        throw new AssertionError("No drawer entry " + title);
    }

    /** Job 2: the drawer's account header and entries; Current project → details, All projects, Sign out. */
    @Test
    public void drawerShowsTheAccountAndLeadsToItsEntries() throws Exception {
        start();
        openDrawer();
        // An exact, ordered comparison: any entry that is added, removed or reordered in the
        // drawer's content makes this fail.
        List<String> texts = AppHost.texts(host.find(R.id.eaf_drawer_view_controller_drawer_content_views_container));
        assertEquals(Arrays.asList("Alex Rivera", "worker1", "Downtown Maintenance", "Projects", "Settings",
                "Learn more", "Sign out"), texts);
        ImageView thumbnail = (ImageView) host.find(R.id.eaf_account_drawer_itemimage_view);
        assertEquals(32, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth()); // worker1's, not the placeholder

        host.tap(R.id.overflow);
        tapPopupItem("Details");
        List<String> details = dialogTexts();
        assertTrue(details.toString(), details.containsAll(Arrays.asList("Details", "Downtown Maintenance", "Open")));
        ShadowDialog.getLatestDialog().dismiss();

        // The drawer is opened again before each entry, since openDrawer first waits for it to be
        // hidden.
        openDrawer();
        tapEntry("Projects");
        assertTrue(host.texts().toString(), host.texts().contains("Choose a project to see its assignments."));

        openDrawer();
        tapEntry("Sign out");
        // Signing out ends at the start screen, found by its sign-in button.
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.find(R.id.eaf_start_view_controller_sign_in_button) != null));
    }

    /** Job 49: "Learn more" opens the product page in the browser. */
    @Test
    public void learnMoreOpensTheProductPage() throws Exception {
        start();
        openDrawer();
        tapEntry("Learn more");
        // getNextStartedActivity returns the oldest started intent not yet read and removes it
        // from the queue.
        Intent learnMore = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, learnMore.getAction());
        assertEquals("https://example.com/mobile-worker", learnMore.getDataString());
    }

    /** Job 47 (with 50's parsing): tapping a worker's address hands a route request to the navigator app; with none installed nothing leaves. */
    @Test
    public void addressTapHandsARouteRequestToTheNavigator() throws Exception {
        start();
        tapMap(-122.6822, 45.516);
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains("Jordan Lee")));
        TextView address = addressValue();
        address.performClick();
        // With no activity declared for the route action, tapping the address starts nothing.
        assertNull(shadowOf(host.activity()).getNextStartedActivity());

        // A navigator app is installed: it takes route requests.
        ComponentName navigator = new ComponentName("com.example.navigator", "com.example.navigator.RouteActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(navigator);
        // The navigator's filter takes the route-request action in the default category, so an
        // intent for that action can now resolve to it.
        IntentFilter filter = new IntentFilter(RouteRequestIntent.INTENT_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(navigator, filter);
        // The same address view is tapped again now that a navigator is installed.
        address.performClick();
        Intent route = shadowOf(host.activity()).getNextStartedActivity();
        // The receiver parses the started intent back into a request: one stop at the tapped point
        // within a millionth of a degree, the callback prompt, and no immediate navigation.
        RouteRequestReceiver receiver = new RouteRequestReceiver();
        assertTrue(receiver.isValidIntent(route));
        RouteRequest request = receiver.getRouteRequestFromIntent(route);
        assertEquals(1, request.getStops().size());
        assertEquals(45.516, request.getStops().get(0).getLatitude(), 1e-6);
        assertEquals(-122.6822, request.getStops().get(0).getLongitude(), 1e-6);
        assertEquals("Back to Mobile Worker", request.getCallbackPrompt());
        assertFalse(request.isNavigate());
    }

    /** The shown value of the worker's location row. */
    private TextView addressValue() {
        String label = host.activity().getString(R.string.location);
        for (android.view.ViewGroup row : all(host.activity().getWindow().getDecorView(), com.esri.appframework.views.GeoElementAttributeView.class)) {
            List<String> texts = AppHost.texts(row);
            // A row counts when it is shown, has at least a label and a value, and its first text
            // is the location label.
            if (row.isShown() && texts.size() > 1 && texts.get(0).equals(label)) {
                for (TextView text : all(row, TextView.class)) {
                    // Returns the TextView that holds the value, not the row, so the click lands
                    // on the value.
                    if (text.getText().toString().equals(texts.get(1))) {
                        return text;
                    }
                }
            }
        }
        throw new AssertionError("no location row in " + host.texts());
    }

    /** Job 48: the project's app integration for the selected assignment's type opens the other app with its values. */
    @Test
    public void appIntegrationOpensTheOtherAppWithTheAssignmentsValues() throws Exception {
        // The meter app is installed: it opens meterapp: links.
        ComponentName meter = new ComponentName("com.example.meter", "com.example.meter.OpenActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(meter);
        // Handles ACTION_VIEW for the meterapp scheme only, and is registered before the app
        // starts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("meterapp");
        packages.addIntentFilterForActivity(meter, filter);
        start();

        // a repair (type 2) gets its type's prompt in place of the project-wide one
        tapMap(-122.6797, 45.5152);
        assertTrue(host.idleUntil(() -> host.texts().contains("Fix the broken bench")));
        tapMenuItem("Log the repair");
        Intent open = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link carries the selected assignment's order value.
        assertEquals("meterapp://open?order=WO-1002", open.getDataString());
        // The entry titled for the project-wide integration is not among the shown menu titles for
        // this assignment.
        assertFalse(menuTitles().contains("Open in the meter app"));
    }

    /** The titles of the shown toolbars' menu items. */
    private List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        for (android.support.v7.widget.Toolbar toolbar : all(host.activity().getWindow().getDecorView(), android.support.v7.widget.Toolbar.class)) {
            // The isShown test sits in the loop condition, so a hidden toolbar adds no titles.
            for (int i = 0; toolbar.isShown() && i < toolbar.getMenu().size(); i++) {
                titles.add(String.valueOf(toolbar.getMenu().getItem(i).getTitle()));
            }
        }
        return titles;
    }

    /** Shows the map and taps it at this place. */
    private void tapMap(double longitude, double latitude) throws Exception {
        host.tap(R.id.assignment_result_map);
        host.tapMap(longitude, latitude);
    }

    /** Opens the shown toolbar's overflow menu and taps the item with this title. */
    private void tapMenuItem(String title) throws Exception {
        for (android.support.v7.widget.Toolbar toolbar : all(host.activity().getWindow().getDecorView(), android.support.v7.widget.Toolbar.class)) {
            // The overflow of every shown toolbar that has menu items is opened; tapPopupItem then
            // looks through every window for the title.
            if (toolbar.isShown() && toolbar.getMenu().size() > 0) {
                toolbar.showOverflowMenu();
                host.idle(500);
            }
        }
        tapPopupItem(title);
    }

    /** Records the events that settings changes post. */
    public static class Recorder {
        /**
         * Per instance, and cleared by the settings test partway through so that it compares only
         * the later events.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onUnits(UnitsPreferenceChangeEvent event) {
            events.add("units " + event.getUnits());
        }

        @Subscribe
        public void onPhotoSize(PhotoAttachmentItemSizePreferenceChangeEvent event) {
            events.add("photo size " + event.getSize());
        }

        @Subscribe
        public void onProximity(ProximityEvent event) {
            events.add("proximity " + event.isEnabled());
        }

        @Subscribe
        public void onHeartbeat(LongValueHolder event) {
            events.add("heartbeat " + event.getValue());
        }

        @Subscribe
        public void onTapSimulation(DoneState event) {
            events.add("tap simulation " + event.isExpanded());
        }

        @Subscribe
        public void onMapScale(ReadyState event) {
            events.add("map scale " + event.isActive());
        }

        @Subscribe
        public void onDueDate(FlagHolder event) {
            events.add("hide due date");
        }
    }

    /**
     * The settings open as a dialog, so the newest dialog is returned for the row helpers.
     */
    private Dialog openSettings() throws Exception {
        openDrawer();
        tapEntry("Settings");
        return ShadowDialog.getLatestDialog();
    }

    /** Job 51: each setting changed through the screen is kept and posts its event; developer settings once enabled. */
    @Test
    public void settingsChangedOnTheScreenPostTheirEvents() throws Exception {
        start();
        Recorder recorder = new Recorder();
        // Registered before any setting changes so the first event is caught; the finally block
        // unregisters it even when an assertion fails, since the bus is a shared singleton.
        EventBus.getInstance().register(recorder);
        try {
            Dialog settings = openSettings();
            tapRow(settings, "Units");
            chooseInList("Metric");
            assertTrue(dialogTexts(settings).toString(), dialogTexts(settings).contains("Alert within 500 meters"));
            tapRow(settings, "Proximity distance");
            ((TextView) latestView(android.R.id.edit)).setText("0");
            latestView(android.R.id.button1).performClick();
            host.idle(500);
            assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("Enter a whole number greater than zero."));
            ((TextView) latestView(android.R.id.edit)).setText("200");
            latestView(android.R.id.button1).performClick();
            host.idle(1500);
            // Toggling the alert posts "proximity false", so the alert was on before this tap.
            tapRow(settings, "Proximity alert");
            tapRow(settings, "Photo size");
            chooseInList("Small");
            tapRow(settings, "Vibrate on alerts");
            List<String> shown = dialogTexts(settings);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Metric", "Alert within 200 meters", "Small")));
            // Vibrate is checked through the stored preference, since it adds no entry to the
            // recorded list.
            assertTrue(PreferenceUtils.isVibrateEnabled(host.activity()));
            // Exactly three events in this order; the distance change and the vibrate toggle add
            // nothing to the list.
            assertEquals(Arrays.asList("units METRIC", "proximity false", "photo size 640"), recorder.events);

            // imperial units name the distance in yards (the alert on again, so the distance can be set)
            tapRow(settings, "Units");
            chooseInList("Imperial");
            // The distance still reads 200 with only its unit word changed, so switching units
            // does not convert the stored number.
            assertTrue(dialogTexts(settings).toString(), dialogTexts(settings).contains("Alert within 200 yards"));
            tapRow(settings, "Proximity alert");
            tapRow(settings, "Proximity distance");
            assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).toString(), dialogTexts(ShadowDialog.getLatestDialog())
                    .contains("Alert me when an assignment is this many yards away."));
            ((TextView) latestView(android.R.id.edit)).setText("300");
            latestView(android.R.id.button1).performClick();
            host.idle(1500);
            assertTrue(dialogTexts(settings).toString(), dialogTexts(settings).contains("Alert within 300 yards"));

            tapRow(settings, "About");
            // Five taps on the version row in About turn developer options on.
            for (int i = 0; i < 5; i++) {
                settings.findViewById(R.id.eaf_version_layout).performClick();
            }
            settings.dismiss();
            host.idle(1500);
            // The settings are closed and opened again before the Developer group is looked for.
            settings = openSettings();
            assertTrue(dialogTexts(settings).toString(), dialogTexts(settings).contains("Developer"));
            recorder.events.clear();
            tapRow(settings, "Refresh interval");
            ((TextView) latestView(android.R.id.edit)).setText("60");
            latestView(android.R.id.button1).performClick();
            host.idle(1500);
            tapRow(settings, "Simulate location by tapping the map");
            tapRow(settings, "Show the map scale");
            tapRow(settings, "Hide due dates");
            assertTrue(dialogTexts(settings).contains("Every 60 seconds"));
            // The four developer settings post in the order they were changed; the refresh
            // interval's event carries the entered number of seconds.
            assertEquals(Arrays.asList("heartbeat 60", "tap simulation true", "map scale true", "hide due date"),
                    recorder.events);
        } finally {
            EventBus.getInstance().unregister(recorder);
        }
    }

    /** Job 52: About shows the version and build, opens its links and the feedback mail; five taps on the version enable developer options. */
    @Test
    public void aboutShowsTheVersionAndHandsOnItsLinks() throws Exception {
        start();
        Dialog settings = openSettings();
        tapRow(settings, "About");
        // About shows both the version name and the build number.
        assertTrue(dialogTexts(settings).toString(), dialogTexts(settings).containsAll(Arrays.asList("17.0.1", "1914")));
        int[] links = {R.id.eaf_licensing_text_view, R.id.eaf_contributors_text_view, R.id.eaf_acknowledgements_text_view};
        String[] urls = {"https://example.com/mobile-worker/licensing", "https://example.com/mobile-worker/contributors",
                "https://example.com/mobile-worker/acknowledgements"};
        // links and urls are parallel arrays: link i must start a view intent for url i.
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            Intent link = shadowOf(host.activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(urls[i], link.getDataString());
        }
        settings.findViewById(R.id.eaf_feedback_text_view).performClick();
        // The started intent carries the mail intent inside its EXTRA_INTENT extra, which is
        // unwrapped here before it is checked.
        Intent mail = shadowOf(host.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the mail intent's data is the recipient address.
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("17.0.1"));

        View version = settings.findViewById(R.id.eaf_version_layout);
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        // Four taps are not enough, so the fifth is the one that turns developer options on and
        // shows the toast.
        assertFalse(AppPreferences.isDeveloperSettingEnabled(host.activity()));
        version.performClick();
        assertEquals("Developer options are on.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.isDeveloperSettingEnabled(host.activity()));
    }

    /** Job 53: the portal signed in to is in the recent list until Clear recent portals is confirmed. */
    @Test
    public void clearRecentPortalsEmptiesTheList() throws Exception {
        start();
        // Signing in leaves exactly one portal in the recent list.
        assertEquals(1, AppPreferences.getRecentPortals(host.activity()).getItems().size());
        Dialog settings = openSettings();
        tapRow(settings, "Clear recent portals");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(host.activity().getString(R.string.settings_clear_recent_portals_message)));
        // button1 is the confirmation dialog's positive button.
        latestView(android.R.id.button1).performClick();
        host.idle(1500);
        assertTrue(AppPreferences.getRecentPortals(host.activity()).getItems().isEmpty());
        // With the list empty, the row that clears it is disabled.
        assertFalse(row(settings, "Clear recent portals").isEnabled());
    }

    /** The visible view with this id in the newest dialog. */
    private View latestView(int id) {
        // Looks only in the newest dialog and fails the test when no view has this id.
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Taps the item with this text in the newest dialog's list. */
    private void chooseInList(String text) throws Exception {
        for (android.widget.AbsListView list : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.AbsListView.class)) {
            // Only children attached right now are searched, and i is a child index passed on as
            // the item position.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    host.idle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("No item " + text + " in " + dialogTexts(ShadowDialog.getLatestDialog()));
    }

    /** The row (a preference, a list item) that shows this text in the dialog. */
    private static View row(Dialog dialog, String text) {
        for (View list : all(dialog.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class)) {
            android.support.v7.widget.RecyclerView recycler = (android.support.v7.widget.RecyclerView) list;
            // Only attached children are searched, and the first row in a shown list whose texts
            // include the text is returned.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (list.isShown() && AppHost.texts(recycler.getChildAt(i)).contains(text)) {
                    return recycler.getChildAt(i);
                }
            }
        }
        throw new AssertionError("No row " + text + " in " + AppHost.texts(dialog.getWindow().getDecorView()));
    }

    /** Taps the row (a preference, a list item) that shows this text in the dialog. */
    private void tapRow(Dialog dialog, String text) throws Exception {
        row(dialog, text).performClick();
        host.idle(1500);
    }

    /**
     * Reads the newest dialog, as ShadowDialog.getLatestDialog reports it.
     */
    private static List<String> dialogTexts() {
        return dialogTexts(ShadowDialog.getLatestDialog());
    }

    private static List<String> dialogTexts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the item with this text in the popup list that shows now. */
    private void tapPopupItem(String text) throws Exception {
        // Popup lists live in windows of their own outside the activity's decor view, so every
        // window the window manager holds is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(host.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            for (android.widget.AbsListView list : all(window, android.widget.AbsListView.class)) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.isShown() && AppHost.texts(list.getChildAt(i)).contains(text)) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        host.idle(1500);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No popup item " + text);
    }

}
