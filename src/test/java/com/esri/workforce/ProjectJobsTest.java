/*
 * Drives the launcher activity through AppHost under Robolectric to check the project list. It
 * covers loading with a timeout and Retry, filtering by text and by voice, the details dialog,
 * reopening the last project at launch, and the alerts for a project removed from the portal's
 * items. Each test signs in with signIn, which taps through the portal sign-in screens and waits
 * in await until rows or an alert appear. Helpers read rows from the recycler view and texts from
 * the latest dialog, and all of them use the shared host field, which relaunches replace. Tests
 * that remove an item from PortalFolder.list put it back in a finally block, so it returns even
 * when an assertion fails.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12-16: the project list, its filter, project details, opening a project and a deleted project,
 * from the launcher activity. worker5 sees two projects ("Downtown Maintenance" through the field team,
 * "Riverside Inspections" through the river team) and is a worker of the second only.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    /**
     * Titles compared with the rows' title texts; projectTitles returns them in list order, with
     * this one first.
     */
    private static final String DOWNTOWN = "Downtown Maintenance";
    private static final String RIVERSIDE = "Riverside Inspections";

    /**
     * Set by signIn or by a relaunch inside a test; close and every row and text helper read it,
     * so it must be set before any of them runs.
     */
    private AppHost host;

    /** The signed-in account, the challenge handler and the controllers' subscriptions would outlive the test. */
    @After
    public void closeApp() throws Exception {
        // Closes whichever host the test launched last; the active account and the challenge
        // handler are reset only after the activity has gone.
        close();
        unnamed.AccountManager2.getInstance().setActiveAccount(null);
        com.esri.arcgisruntime.security.AuthenticationManager.setAuthenticationChallengeHandler(null);
    }

    /** Stops the open project's work and closes the activity. */
    private void close() throws Exception {
        host.close();
        // The half-second idle lets the work that closing posts to the main looper run before the
        // next launch or the resets in closeApp.
        host.idle(500);
    }

    /** Takes the network down when the signed-in account is saved, which the app does before it loads the projects. */
    private final SharedPreferences.OnSharedPreferenceChangeListener offlineOnceSaved = (preferences, key) -> {
        // The contains check lets only the write of the account trigger it, not its removal;
        // setOnline(false) then clears the active network.
        if ("keyActiveAccount".equals(key) && preferences.contains(key)) {
            setOnline(false);
        }
    };

    /** Launches and signs in; with offline set, the network goes down between the sign-in and the project list. */
    private void signIn(String user, boolean offline) throws Exception {
        host = AppHost.launch(null);
        if (offline) {
            // The listener is registered before the first tap so it sees the account being
            // written; it is kept in a field because SharedPreferences holds its listeners only
            // weakly, and a lambda created here could be collected.
            host.activity().getSharedPreferences("com.esri.workforce.viewcontrollers.WorkforceViewController",
                    Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(offlineOnceSaved);
        }
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_portal);
        host.type(R.id.eaf_sign_in_portal_view_controller_edit_text, AppHost.PORTAL_URL);
        host.tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        host.type(R.id.eaf_authenticator_view_controller_username_edittext, user);
        host.type(R.id.eaf_authenticator_view_controller_password_edittext, user + "pass");
        host.find(R.id.eaf_authenticator_view_controller_sign_in_button).performClick();
        // Either outcome ends the wait: rows for a normal sign-in, or an alert such as the timeout
        // offline or the failed-loading alert for a non-worker.
        await(() -> !projectTitles().isEmpty() || alertShowing());
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going online keeps the current network info if one exists, otherwise installs a
        // connected Wi-Fi NetworkInfo; going offline sets null, so the app sees no active network
        // at all.
        shadowOf(manager).setActiveNetworkInfo(online ? manager.getActiveNetworkInfo() == null
                ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)
                : manager.getActiveNetworkInfo() : null);
    }

    /** The project rows the list shows, by title, in order. */
    private List<String> projectTitles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            titles.add(((TextView) row.findViewById(R.id.eaf_browse_map_item_title)).getText().toString());
        }
        return titles;
    }

    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        View list = host.activity().findViewById(R.id.eaf_browse_view_controller_recyclerview);
        // An absent or hidden list yields no rows, so conditions on titles stay false while
        // another screen shows instead of failing.
        if (list != null && list.isShown()) {
            ViewGroup group = (ViewGroup) list;
            // Only the recycler view's attached children are walked, so rows scrolled off and
            // recycled are not counted.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView title = group.getChildAt(i).findViewById(R.id.eaf_browse_map_item_title);
                // Rows whose title is hidden or not yet bound (empty text) are skipped, so a
                // half-filled list is not taken for the final one.
                if (title != null && title.isShown() && title.getText().length() > 0) {
                    rows.add(group.getChildAt(i));
                }
            }
        }
        return rows;
    }

    private View row(String title) {
        for (View row : rows()) {
            if (title.equals(((TextView) row.findViewById(R.id.eaf_browse_map_item_title)).getText().toString())) {
                return row;
            }
        }
        // The message lists what is there, e.g. "No row Riverside Inspections in [Downtown
        // Maintenance]" after that project was removed.
        throw new AssertionError("No row " + title + " in " + projectTitles());
    }

    private static boolean alertShowing() {
        // Only the latest dialog counts, and only when it has an alertTitle view, so dialogs with
        // custom content are not taken for alerts.
        return dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null;
    }

    private boolean dialogTitled(int title) {
        // Compares the shown title with the string resource, so a wait for one alert is not
        // satisfied by a different alert.
        return alertShowing() && host.activity().getString(title).equals(dialogText(R.id.alertTitle));
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static String dialogText(int id) {
        // Reads from the latest dialog without checks; callers first make sure through
        // dialogTitled that it exists and holds this view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void pressDialogButton(int id) {
        // android.R.id.button1 is the alert's positive button.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits up to about thirty seconds for the condition; fails with the texts on the screen. */
    private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to three idleUntil rounds; the short-circuiting || stops at the first round that sees
        // the condition hold.
        boolean held = host.idleUntil(condition) || host.idleUntil(condition) || host.idleUntil(condition);
        // On failure the message carries the activity's texts and, when a dialog shows, the
        // dialog's texts too.
        assertTrue(host.texts() + (dialogShowing() ? " dialog " + AppHost.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()) : ""), held);
    }

    private boolean showsAssignments(int count) {
        // List.contains compares whole strings, so this needs a text exactly equal to e.g. "2
        // assignments".
        return host.texts().contains(count + " assignments");
    }

    @Test
    public void projectListShowsBothProjectsWithThumbnailsWelcomeRefreshAndRetry() throws Exception {
        signIn("worker5", true);
        // Offline while the list loads: a timeout, with Retry.
        await(() -> dialogTitled(R.string.eaf_operation_timeout_title));
        // The network returns before Retry is pressed, so the reload that Retry starts succeeds.
        setOnline(true);
        pressDialogButton(android.R.id.button1);
        await(() -> projectTitles().size() == 2);
        // Order matters: Downtown Maintenance first, then Riverside Inspections.
        assertEquals(Arrays.asList(DOWNTOWN, RIVERSIDE), projectTitles());
        assertTrue(host.texts().contains("Choose a project to see its assignments."));
        // Thumbnails load after the titles, so this waits until the image view holds a decoded
        // bitmap rather than any placeholder drawable.
        await(() -> ((ImageView) row(RIVERSIDE).findViewById(R.id.eaf_browse_map_item_image))
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Dismissing the welcome hint removes its text from the screen.
        host.tap(R.id.welcome_browse_okay_textView);
        assertFalse(host.texts().contains("Choose a project to see its assignments."));
        // Refresh from the toolbar's menu keeps both.
        android.support.v7.widget.Toolbar toolbar = host.activity().findViewById(R.id.eaf_toolbar);
        // performIdentifierAction returns true only when the menu has the refresh item and it
        // performed an action.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.eaf_browse_view_controller_menu_refresh_item, 0));
        // A fixed idle rather than await, because the titles are the same before and after the
        // refresh.
        host.idle(1500);
        assertEquals(Arrays.asList(DOWNTOWN, RIVERSIDE), projectTitles());
    }

    @Test
    public void filterNarrowsTheListByTextAndByVoice() throws Exception {
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Registers an activity that answers ACTION_RECOGNIZE_SPEECH, so a query for speech
        // recognizers finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.speech", "com.example.speech.Recognizer"));
        IntentFilter recognizes = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Implicit activity intents resolve only against filters with CATEGORY_DEFAULT, so without
        // it the recognizer would not be found.
        recognizes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.speech", "com.example.speech.Recognizer"), recognizes);
        signIn("worker5", false);
        android.widget.SearchView filter = (android.widget.SearchView) host.find(R.id.eaf_browse_view_controller_filter_searchview);
        // With submit false the query only filters as typed; the lower-case "river" still keeps
        // Riverside Inspections, so matching ignores case.
        filter.setQuery("river", false);
        await(() -> projectTitles().equals(Collections.singletonList(RIVERSIDE)));
        filter.setQuery("harbor", false);
        // A query that matches no project shows the no-content container instead of rows.
        await(() -> host.find(R.id.eaf_browse_view_controller_no_content_container) != null);
        assertTrue(projectTitles().isEmpty());
        // Clearing the query brings both projects back.
        filter.setQuery("", false);
        await(() -> projectTitles().size() == 2);

        host.tap(R.id.eaf_browse_view_controller_voice_imageView);
        // The voice button starts the recognizer for a result; the test takes that intent and
        // answers it itself with receiveResult.
        Intent started = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(speech.getAction(), started.getAction());
        // Two recognizer candidates; after the result arrives, the list must hold only Downtown
        // Maintenance.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("downtown", "down town")));
        shadowOf(host.activity()).receiveResult(started, Activity.RESULT_OK, result);
        await(() -> projectTitles().equals(Collections.singletonList(DOWNTOWN)));
    }

    @Test
    public void detailsShowTheProjectAndOpenIt() throws Exception {
        signIn("worker5", false);
        // The overflow icon of the Riverside row opens the row's popup menu.
        row(RIVERSIDE).findViewById(R.id.eaf_browse_map_item_overflow_imageview).performClick();
        host.idle(500);
        // The row's menu: Open, Details.
        android.widget.ListView menu = AppHost.first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        // getView builds a fresh row view for position 1 only to read its text.
        assertEquals(Collections.singletonList("Details"), AppHost.texts(menu.getAdapter().getView(1, null, menu)));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        host.idle(1000);
        // The details dialog's texts must include the project's title.
        List<String> texts = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(RIVERSIDE));
        host.tap(R.id.project_details_open_textView);
        // Two assignments showing means the Riverside project opened.
        await(() -> showsAssignments(2));
    }

    /** Job 15: the last project opens again at launch; once it is gone from the portal, the launch ends at the list. */
    @Test
    public void tappedProjectOpensAndReopensOnTheNextLaunchUnlessItWasDeleted() throws Exception {
        signIn("worker5", false);
        // Tapping the row opens the project directly, without the details dialog.
        row(RIVERSIDE).performClick();
        await(() -> showsAssignments(2));
        close();
        // Relaunching without signIn relies on the saved account and the last opened project to
        // bring back the assignments.
        host = AppHost.launch(null);
        await(() -> showsAssignments(2));
        close();
        JsonArray items = PortalFolder.list("items.json");
        // The item is removed only after the app has closed, so the next launch is the first to
        // find it gone.
        JsonElement removed = removeRiverside(items);
        try {
            host = AppHost.launch(null);
            // With the last project gone, the launch ends at the list, which now has only Downtown
            // Maintenance.
            await(() -> projectTitles().equals(Collections.singletonList(DOWNTOWN)));
        } finally {
            items.add(removed);
        }
    }

    @Test
    public void theDispatcherIsToldThatTheyAreNotAWorker() throws Exception {
        // The office user sees Downtown Maintenance but is not a worker in it.
        signIn("office1", false);
        await(() -> dialogTitled(R.string.failed_loading_project));
        assertEquals("You are not a worker in this project.", dialogText(android.R.id.message));
        pressDialogButton(android.R.id.button1);
        // After OK the office user stays on the list, which holds only Downtown Maintenance.
        await(() -> projectTitles().equals(Collections.singletonList(DOWNTOWN)));
    }

    /** The office deletes the Riverside project's item from the portal's items; returns it. */
    private static JsonElement removeRiverside(JsonArray items) {
        JsonElement removed = null;
        for (JsonElement item : items) {
            // Every item needs an id; get("id") returning null would make getAsString fail.
            if ("riversideproject".equals(item.getAsJsonObject().get("id").getAsString())) {
                // If several items match, the last one is kept; with none, removed stays null and
                // nothing is removed.
                removed = item;
            }
        }
        items.remove(removed);
        return removed;
    }

    /** The deleted-project alert shows; once it is closed, the list shows Downtown alone. */
    private void seeRiversideDeleted() throws Exception {
        await(() -> dialogTitled(R.string.failed_loading_project));
        // The message must equal the deleted-project string, not some other failed-loading text.
        assertEquals(host.activity().getString(R.string.deleted_project_message), dialogText(android.R.id.message));
        pressDialogButton(android.R.id.button1);
        await(() -> projectTitles().equals(Collections.singletonList(DOWNTOWN)));
    }

    /** Job 16: the office deletes the open project (its item and its service); the next refresh finds it gone. */
    @Test
    public void aDeletedProjectIsClearedAndTheListReloaded() throws Exception {
        // the test's own copy of the portal folder, from which the project's service files go
        String sample = System.getProperty(PortalFolder.DIR_PROPERTY);
        // Files.walk yields the root first, which maps to copy itself and is skipped because it
        // exists; directories come before their contents, so copying a directory creates it empty
        // before its files arrive.
        java.nio.file.Path copy = java.nio.file.Files.createTempDirectory("portal");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(sample))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                // relativize then resolve maps e.g. <sample>/services/x.json to
                // <copy>/services/x.json.
                java.nio.file.Path target = copy.resolve(java.nio.file.Paths.get(sample).relativize(file).toString());
                if (!java.nio.file.Files.exists(target)) {
                    java.nio.file.Files.copy(file, target);
                }
            }
        }
        // PortalFolder reads from the copy from here on, so the layer files deleted below come out
        // of the copy and not the sample folder.
        System.setProperty(PortalFolder.DIR_PROPERTY, copy.toString());
        JsonArray items = PortalFolder.list("items.json");
        JsonElement removed = null;
        try {
            signIn("worker5", false);
            row(RIVERSIDE).performClick();
            await(() -> showsAssignments(2));
            // The item goes only after the project has opened, so the app learns of the deletion
            // on refresh and not at open.
            removed = removeRiverside(items);
            for (java.io.File layer : copy.resolve("services/Workforce_Riverside/FeatureServer").toFile().listFiles()) {
                // delete returns false for a directory that is not empty, which fails the test.
                assertTrue(layer.delete());
            }
            // The pull-to-refresh makes the app fetch the project again and find it gone.
            host.pullToRefresh();
            seeRiversideDeleted();
        } finally {
            // removed is still null when the test fails before the removal, and then nothing is
            // added back.
            if (removed != null) {
                items.add(removed);
            }
            // Restores the sample folder for later tests, whatever happened.
            System.setProperty(PortalFolder.DIR_PROPERTY, sample);
        }
    }

    /** Job 15's error: a project deleted before it opens is refused, and the list reloads without it. */
    @Test
    public void aProjectDeletedBeforeItOpensIsRefused() throws Exception {
        signIn("worker5", false);
        JsonArray items = PortalFolder.list("items.json");
        JsonElement removed = removeRiverside(items);
        try {
            // The list still shows the row from before the removal; tapping it makes the app look
            // the project up and find it gone.
            row(RIVERSIDE).performClick();
            seeRiversideDeleted();
        } finally {
            items.add(removed);
        }
    }
}
