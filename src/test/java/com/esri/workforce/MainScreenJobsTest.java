/*
 * Robolectric tests that drive the app from worker1's sign-in to the main screen's assignment
 * list, and check its layout, sections, sorting, filtering, refreshing, selection, details and
 * acknowledgement. Each test calls open, which launches through AppHost, signs in and waits for
 * the list. Helpers then read the visible view tree (column, row, headerAbove) or act on it
 * (tapRow, sortBy, typeFilter, chooseOtherStatus). Tests change the served data through
 * ServiceRows: dispatch adds a to-do assignment for worker1, and unassign, run in a finally block,
 * takes it back so the next test starts from the same five assignments. The host field links open
 * to the @After method, which closes it and resets the process-wide sign-in state.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.arcgisruntime.data.ServiceRows;
import com.esri.arcgisruntime.security.AuthenticationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AccountManager2;
import unnamed.PortalAuthenticator;

/**
 * Jobs 17-24 from the start: worker1 signs in, the only project opens and the main screen shows
 * the assignment list over the map (phone) or beside it (tablet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainScreenJobsTest {

    /**
     * Set by open; it stays null when a test fails before launching, which is why close checks it.
     */
    private AppHost host;

    /**
     * The account manager is one per process: a fresh one (with the validation the application adds
     * at its start) lets each test begin at the start screen, as a new process would.
     */
    @Before
    public void signedOut() throws Exception {
        // The accounts are reset before the validation layer is added, so the layer goes onto the
        // instance that getInstance returns after the reset.
        AppHost.freshAccounts();
        AccountManager2.getInstance().addValidationLayer(new PortalAuthenticator(RuntimeEnvironment.getApplication()));
    }

    /** The system ends the app: the project's timers stop with it, and the process's sign-in state goes. */
    @After
    public void close() throws Exception {
        // Guards tests that failed before open assigned the host.
        if (host != null) {
            host.close();
        }
        AppHost.freshAccounts();
        // The challenge handler and credential cache are static, so clearing them keeps one test's
        // sign-in from carrying into the next.
        AuthenticationManager.setAuthenticationChallengeHandler(null);
        AuthenticationManager.CredentialCache.clear();
    }

    private AppHost open() throws Exception {
        host = AppHost.launch(null);
        host.signIn("worker1", "worker1pass");
        // Waits until at least one assignment location is shown; on timeout the assertion message
        // lists every text on screen, to help diagnose the failure.
        assertTrue(host.texts().toString(), host.idleUntil(() -> !column(R.id.assignment_item_location_text_view).isEmpty()));
        return host;
    }

    /** The texts of the visible views with this id, in the order the screen shows them. */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        collect(host.activity().getWindow().getDecorView(), id, texts);
        return texts;
    }

    /**
     * Depth-first walk in child order. A view that is not shown stops the walk for its whole
     * subtree, since isShown also checks the ancestors. Only TextViews with a matching id add
     * their text.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The list row that shows this text (its address or due date). */
    private View row(String location) {
        List<View> rows = new ArrayList<>();
        rows(host.activity().getWindow().getDecorView(), location, rows);
        // Returns null when no shown row has this text; tests poll that to wait for a row to
        // appear or to go away.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A row matches when its location or date text equals the string exactly. The date text counts
     * too because an assignment with no location is found by its due text. The walk goes on into a
     * matched view's children, and row keeps the first match in tree order.
     */
    private static void rows(View view, String location, List<View> rows) {
        if (view.getId() == R.id.assignment_swipeable_view && view.isShown()) {
            List<String> texts = new ArrayList<>();
            collect(view, R.id.assignment_item_location_text_view, texts);
            collect(view, R.id.assignment_item_date_text_view, texts);
            if (texts.contains(location)) {
                rows.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), location, rows);
            }
        }
    }

    /** Taps the list row of the assignment at this address. */
    private void tapRow(String location) throws Exception {
        // The row must already exist: row returns null otherwise, and this line would throw, so
        // callers first wait for it with idleUntil.
        View top = row(location).findViewById(R.id.swipeable_view_top_container);
        View summary = ((ViewGroup) top).getChildAt(0);
        // The touch lands at the centre of the first child of the row's top container, through
        // host.touch instead of a click call.
        host.touch(summary, summary.getWidth() / 2f, summary.getHeight() / 2f);
    }

    /** Opens the sort menu and picks the entry with this title. */
    private void sortBy(String title) throws Exception {
        host.tap(R.id.assignment_result_sort);
        // The sort menu opens in its own window, so the search covers every window the shadow
        // window manager holds rather than the activity's decor view alone.
        ShadowWindowManagerImpl windows = Shadow.extract(host.activity().getWindowManager());
        for (View window : windows.getViews()) {
            ListView list = AppHost.first(window, ListView.class);
            // The null check in the loop condition skips windows that contain no ListView.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                // An entry is matched by String.valueOf of the adapter item, so the item's string
                // form must equal the menu title exactly.
                if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    // Gives the list 1.5 s to sort again before the caller reads it.
                    host.idle(1500);
                    return;
                }
            }
        }
        // Reached only when no open window lists an entry with this title.
        throw new AssertionError("No sort entry " + title);
    }

    private void typeFilter(String text) throws Exception {
        ((SearchView) host.find(R.id.assignments_filter_searchView)).setQuery(text, false);
        // Passing false to setQuery changes the text without submitting it, so this pause lets the
        // list filter before the test reads it.
        host.idle(1500);
    }

    /** Picks the other status in the toolbar's spinner (its drop-down hides the chosen one). */
    private void chooseOtherStatus() throws Exception {
        ((Spinner) host.find(R.id.eaf_spinner)).setSelection(0);
        // Position 0 is always the status that is not chosen, so two calls in a row bring back the
        // first status, as job20 relies on.
        host.idle(1500);
    }

    /** The dispatcher's office adds a to-do assignment for worker1; returns its object id. */
    private static long dispatch(String description, int priority, int read, String location, double x, double y) {
        // The new row has status 1, a to-do assignment per the doc comment, with worker and
        // dispatcher id 1. A read value of 0 makes it unread, which the new-item bar and the
        // acknowledge label depend on.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("description", description);
        attributes.put("status", 1);
        attributes.put("priority", priority);
        attributes.put("assignmentType", 1);
        attributes.put("workerId", 1);
        attributes.put("dispatcherId", 1);
        attributes.put("assignmentRead", read);
        // With a null location the field is left unset, so the screen has to take the address from
        // the point instead, as job23 checks.
        if (location != null) {
            attributes.put("location", location);
        }
        attributes.put("assignedDate", System.currentTimeMillis());
        // 86400000 ms is one day, so the due date falls five days after now; callers may overwrite
        // it.
        attributes.put("dueDate", System.currentTimeMillis() + 86400000L * 5);
        // x and y set the point's longitude and latitude; the returned object id is what unassign
        // and ServiceRows.value take.
        return ServiceRows.add(attributes, x, y);
    }

    /** The office takes the assignment back from worker1, so later tests see worker1's own set. */
    private static void unassign(long objectId) {
        Map<String, Object> attributes = new HashMap<>();
        // Status 0 with no worker takes the row out of worker1's list. Running this twice on one
        // row sets the same values again, so job18's extra call in its finally block does no harm.
        attributes.put("status", 0);
        attributes.put("workerId", null);
        ServiceRows.update(objectId, attributes);
    }

    @Test
    public void job17PhoneShowsTheListOverTheMap() throws Exception {
        open();
        // On the phone layout no map view exists until the map button is tapped.
        assertNull(host.find(R.id.eaf_map_view_controller_mapView));
        host.tap(R.id.assignment_result_map);
        assertNotNull(host.find(R.id.eaf_map_view_controller_mapView));
        // With the map showing, no list row is visible, while the "To do" text still shows.
        assertTrue(column(R.id.assignment_item_location_text_view).isEmpty());
        assertTrue(host.texts().contains("To do"));
        host.activity().onBackPressed();
        host.idle(1500);
        assertFalse(column(R.id.assignment_item_location_text_view).isEmpty());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h900dp-land")
    public void job17TabletShowsTheMapWithTheListInItsSidePanel() throws Exception {
        open();
        // The tablet shows the map at once, and no map button is shown because the list already
        // sits beside the map.
        assertNotNull(host.find(R.id.eaf_map_view_controller_mapView));
        assertNull(host.find(R.id.assignment_result_map));
        tapRow("520 SW Yamhill St, Portland, OR 97204");
        assertTrue(host.texts().toString(), host.texts().contains("Inspect the hydrant at the corner"));
    }

    @Test
    public void job18ListSectionsFooterBadgesRemovalsAndEmptyState() throws Exception {
        open();
        // Section headers follow priority order, highest first.
        assertEquals(java.util.Arrays.asList("Critical priority", "High", "Medium", "Low"),
                column(R.id.assignment_list_section_title_textView));
        assertEquals("5 assignments", ((TextView) host.find(R.id.assignments_primary_textView)).getText().toString());
        assertEquals("Updated just now", ((TextView) host.find(R.id.assignments_secondary_textView)).getText().toString());

        long added = dispatch("Clear the storm drain", 3, 0, "18 Storm Drain Way", -122.6760, 45.5200);
        try {
            host.pullToRefresh();
            // The new row can only appear after the pull, since the list does not refresh on its
            // own here.
            assertTrue(host.idleUntil(() -> row("18 Storm Drain Way") != null));
            // The bar shows because dispatch sent this assignment with read set to 0.
            assertTrue(host.idleUntil(() -> row("18 Storm Drain Way").findViewById(R.id.assignment_new_item_bar_view).isShown()));
            assertEquals("6 assignments", ((TextView) host.find(R.id.assignments_primary_textView)).getText().toString());

            // the row shows the notice only while it slides away, so a watcher on the row notes it
            List<String> notices = new ArrayList<>();
            ((TextView) row("18 Storm Drain Way").findViewById(R.id.assignment_remove_notification)).addTextChangedListener(
                    new unnamed.EmptyTextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence text, int start, int before, int count) {
                            notices.add(text.toString());
                        }
                    });
            // The watcher is registered before the assignment is taken back, so the short-lived
            // notice is recorded even after the row slides away.
            unassign(added);
            host.pullToRefresh();
            assertTrue(host.idleUntil(() -> notices.contains("This assignment was removed.")));
            assertTrue(host.idleUntil(() -> row("18 Storm Drain Way") == null));
        } finally {
            // Runs even when an assertion failed midway, so the added row never reaches later
            // tests.
            unassign(added);
        }

        typeFilter("Nowhere Street");
        assertEquals(java.util.Arrays.asList("No assignments match Nowhere Street."),
                column(R.id.assignment_list_view_controller_no_filtered_content_message));
        // A text filter also changes the footer's second line.
        assertEquals("Filtered", ((TextView) host.find(R.id.assignments_secondary_textView)).getText().toString());
    }

    @Test
    public void job19EachSortIsKeptInPreferences() throws Exception {
        open();
        // The two arrays pair by index: picking entries[i] should save names[i].
        String[] names = {"DISTANCE", "PRIORITY", "DUE_DATE", "DATE_ASSIGNED", "UNREAD_READ", "TITLE"};
        String[] entries = {"Distance", "Priority", "Due date", "Date assigned", "Unread first", "Type"};
        for (int i = 0; i < names.length; i++) {
            sortBy(entries[i]);
            String saved = host.activity().getSharedPreferences(
                    "com.esri.workforce.viewcontrollers.assignments.list.AssignmentsListViewController", Context.MODE_PRIVATE)
                    .getString("assignment_comparator_key/downtownproject", null);
            // The preference holds the sort name wrapped in double quotes, stored under a key that
            // ends with the project's id.
            assertEquals("\"" + names[i] + "\"", saved);
            List<String> titles = column(R.id.assignment_item_title_text_view);
            // Index 5 is the Type sort: titles come in alphabetical order and duplicates sit
            // together.
            if (i == 5) {
                assertEquals(java.util.Arrays.asList("Inspection", "Installation", "Repair", "Repair", "Repair"), titles);
            } else if (i == 4) {
                // Index 4 is the Unread first sort; the two unread assignments come first, but
                // their order is not fixed, so they are compared as a set.
                assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1000 SW Broadway, Portland, OR 97205",
                        "701 SW 6th Ave, Portland, OR 97204")), new java.util.HashSet<>(
                        column(R.id.assignment_item_location_text_view).subList(0, 2)));
            }
        }
        // After recreate, the list must still use the last sort chosen, Type, read back from
        // preferences.
        host.activityController.recreate();
        host.idle(3000);
        assertEquals(java.util.Arrays.asList("Inspection", "Installation", "Repair", "Repair", "Repair"),
                column(R.id.assignment_item_title_text_view));

        // Under the due date sort each assignment sits under the header of its due date's range.
        sortBy("Due date");
        long[] days = {0, 2, 5, 12, 40};
        long[] added = new long[days.length];
        long[] dueDates = new long[days.length];
        try {
            for (int i = 0; i < days.length; i++) {
                added[i] = dispatch("Due in " + days[i] + " days", 1, 1, "19 Due Lane " + i, -122.6760, 45.5200);
                Map<String, Object> due = new HashMap<>();
                // The extra hour keeps each due time off an exact day boundary computed from now;
                // the test works out the expected header through expectedHeader instead of fixing
                // it, because the range each day count falls in depends on today's weekday and
                // date.
                dueDates[i] = System.currentTimeMillis() + 86400000L * days[i] + 3600000L;
                due.put("dueDate", dueDates[i]);
                // This replaces the five-day due date that dispatch set.
                ServiceRows.update(added[i], due);
            }
            host.pullToRefresh();
            for (int i = 0; i < days.length; i++) {
                String location = "19 Due Lane " + i;
                assertTrue(location, host.idleUntil(() -> row(location) != null));
                // headerAbove relies on the row being shown, which row already requires.
                assertEquals(location, expectedHeader(dueDates[i]), headerAbove(row(location)));
            }
        } finally {
            for (long objectId : added) {
                unassign(objectId);
            }
        }
    }

    /** The header that names the range of this due date, counted from now on the device's calendar. */
    private String expectedHeader(long due) {
        // The day starts at local midnight today, and month records today as year times 12 plus
        // month, so months in different years never compare equal.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        int month = day.get(java.util.Calendar.YEAR) * 12 + day.get(java.util.Calendar.MONTH);
        day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        // Anything before tomorrow's midnight, including overdue times, counts as today.
        if (due < day.getTimeInMillis()) {
            return host.activity().getString(R.string.due_today);
        }
        // This moves day forward to the next first day of the week, which ends this week. If
        // tomorrow is already that day, the loop does not move and the this-week range holds
        // nothing past today. For example, with Sunday first and today a Wednesday, the week ends
        // at Sunday midnight, so a Friday due time is this week.
        while (day.get(java.util.Calendar.DAY_OF_WEEK) != day.getFirstDayOfWeek()) {
            day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        if (due < day.getTimeInMillis()) {
            return host.activity().getString(R.string.due_this_week);
        }
        java.util.Calendar dueDay = java.util.Calendar.getInstance();
        dueDay.setTimeInMillis(due);
        // Beyond this week, only the month decides: due on the 2nd of next month while today is
        // the 30th gives the later header, even though it is three days away.
        return host.activity().getString(dueDay.get(java.util.Calendar.YEAR) * 12 + dueDay.get(java.util.Calendar.MONTH) == month
                ? R.string.due_this_month : R.string.due_later);
    }

    /** The text of the nearest section header above the row on the screen. */
    private String headerAbove(View row) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        String header = null;
        // The header kept is the one whose top is lowest on screen while still at or above the
        // row's top. Ties keep the first one found, and null comes back when no shown header is
        // above the row.
        int nearest = Integer.MIN_VALUE;
        for (TextView title : AppHost.all(host.activity().getWindow().getDecorView(), TextView.class)) {
            int[] top = new int[2];
            title.getLocationOnScreen(top);
            if (title.getId() == R.id.assignment_list_section_title_textView && title.isShown()
                    && top[1] <= at[1] && top[1] > nearest) {
                nearest = top[1];
                header = title.getText().toString();
            }
        }
        return header;
    }

    @Test
    public void job20StatusAndTextFiltersWithTheMapsFeedback() throws Exception {
        open();
        chooseOtherStatus();
        // The other status holds only a single assignment.
        assertTrue(host.idleUntil(() -> column(R.id.assignment_item_location_text_view)
                .equals(java.util.Arrays.asList("421 SW 6th Ave, Portland, OR 97204"))));
        chooseOtherStatus();
        // Choosing again brings back the five to-do assignments.
        assertTrue(host.idleUntil(() -> column(R.id.assignment_item_location_text_view).size() == 5));

        typeFilter("Broadway");
        assertTrue(host.idleUntil(() -> column(R.id.assignment_item_location_text_view)
                .equals(java.util.Arrays.asList("1000 SW Broadway, Portland, OR 97205"))));
        host.tap(R.id.assignment_result_map);
        // On the map, a text filter shows a feedback bar that quotes the filter text.
        assertEquals("Filtered by Broadway", ((TextView) host.find(R.id.filter_feedback_view_textView)).getText().toString());
        host.tap(R.id.filter_feedback_view_button);
        // Tapping the bar's button removes the feedback view.
        assertNull(host.find(R.id.project_map_view_controller_filterFeedbackView));
    }

    @Test
    public void job21PullToRefreshAndTheHeartbeat() throws Exception {
        open();
        long added = dispatch("Sweep the plaza", 1, 1, "21 Plaza Sq", -122.6760, 45.5200);
        try {
            host.idle(1500);
            // After 1.5 s without a pull, the dispatched row is still absent, so the list did not
            // update on its own.
            assertNull(row("21 Plaza Sq"));
            host.pullToRefresh();
            assertTrue(host.idleUntil(() -> row("21 Plaza Sq") != null));
            // Once the row shows, the refresh indicator must have stopped.
            assertFalse(((SwipeRefreshLayout) host.find(R.id.assignment_list_swipe_refresh)).isRefreshing());
        } finally {
            unassign(added);
        }

        // The heartbeat: in the developer settings the worker sets the refresh interval to one second.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.activity());
        // Developer settings are turned on before the settings screen opens from the drawer menu.
        preferences.edit().putBoolean(host.activity().getString(R.string.eaf_developer_setting_enabled_key), true).apply();
        ((NavigationView) host.activity().findViewById(R.id.eaf_drawer_view_controller_drawer_content_navigationView))
                .getMenu().performIdentifierAction(R.id.settings_item, 0);
        host.idle(2000);
        long beat = dispatch("Water the planters", 1, 1, "21 Planter Row", -122.6760, 45.5200);
        try {
            preferences.edit().putString(host.activity().getString(R.string.developer_setting_heartbeat_pulse_key), "1").apply();
            // Nothing pulls here, so only the one-second heartbeat can bring the new row into the
            // list.
            assertTrue(host.idleUntil(() -> row("21 Planter Row") != null));
        } finally {
            unassign(beat);
        }
    }

    @Test
    public void job22SelectFromTheListAndByTappingTheMap() throws Exception {
        open();
        tapRow("1120 SW 5th Ave, Portland, OR 97204");
        assertTrue(host.texts().toString(), host.texts().contains("Fix the broken bench"));

        host.activity().onBackPressed();
        host.idle(1500);
        host.tap(R.id.assignment_result_map);
        // These coordinates are a map point; tapping it must select an assignment there and show
        // its description.
        host.tapMap(-122.6786, 45.5186);
        assertTrue(host.idleUntil(() -> host.texts().contains("Inspect the hydrant at the corner")));
    }

    @Test
    public void job23AssignmentDetailsWithTheReverseGeocodedAddress() throws Exception {
        open();
        // No location text is sent, so the address the details show has to come from the point
        // through reverse geocoding.
        long added = dispatch("Check the pump station", 3, 1, null, -122.6654, 45.5088);
        try {
            Map<String, Object> more = new HashMap<>();
            more.put("notes", "Bring the long ladder.");
            more.put("assignmentType", 2);
            more.put("workOrderId", "WO-2300");
            // The due date is an ISO 8601 UTC string, and the row and the details must show it
            // formatted as the due text below.
            more.put("dueDate", "2026-12-23T17:00:00Z");
            ServiceRows.update(added, more);
            host.pullToRefresh();
            String due = "Due Dec 23, 2026 at 5:00 PM";
            // The row has no location text, so it is found by its due text.
            assertTrue(host.idleUntil(() -> row(due) != null));
            tapRow(due);
            String address = "1945 SE Water Ave, Portland, OR 97214";
            // The address is compared after trimming, so text with surrounding whitespace still
            // matches.
            assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().stream().anyMatch(t -> t.trim().equals(address))));
            List<String> texts = host.texts();
            for (String shown : new String[] {"Check the pump station", "Repair", "High", due,
                    "Dispatched by Sam Morgan", "Bring the long ladder.", "Work order WO-2300"}) {
                assertTrue(shown + " in " + texts, texts.contains(shown));
            }
        } finally {
            unassign(added);
        }
    }

    @Test
    public void job24AcknowledgeANewAssignment() throws Exception {
        open();
        long added = dispatch("Check the critical valve", 4, 0, "24 Valve Ct", -122.6760, 45.5200);
        try {
            host.pullToRefresh();
            assertTrue(host.idleUntil(() -> row("24 Valve Ct") != null));
            // The label shows because this assignment was sent with read set to 0.
            TextView acknowledge = (TextView) row("24 Valve Ct").findViewById(R.id.assignment_list_item_acknowledge_textView);
            assertEquals("Acknowledge", acknowledge.getText().toString());
            acknowledge.performClick();
            // The click must write assignmentRead = 1 back to the service; ServiceRows.value
            // returns an Object, hence the cast to Number.
            assertTrue(host.idleUntil(() -> ((Number) ServiceRows.value(added, "assignmentRead")).intValue() == 1));
            // After acknowledging, the row stays in the list but the acknowledge label is no
            // longer shown.
            assertTrue(host.idleUntil(() -> row("24 Valve Ct") != null
                    && !row("24 Valve Ct").findViewById(R.id.assignment_list_item_acknowledge_textView).isShown()));
        } finally {
            unassign(added);
        }
    }
}
