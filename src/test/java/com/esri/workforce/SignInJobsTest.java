/*
 * Drives sign-in and sign-out through AppHost and the framework's account screens under
 * Robolectric: resuming the saved account, the offline alert, OAuth and portal sign-in, recent
 * portals, a managed portal restriction, layer challenges, Android's account settings and
 * sign-out. Each test launches through launch, which records the host so endProcess can detach
 * every host's project manager. freshProcess clears the active account and the credential cache
 * before each test, so no test sees an earlier sign-in. Helpers wait by idling the main looper and
 * read screen or dialog texts as lists. worker and setWorkerStatus query and edit the workers
 * layer directly with the office credential.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.appframework.account.AccountAuthenticationActivity;
import com.esri.appframework.account.AccountAuthenticationService;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.UserCredential;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AccountManager2;
import unnamed.AppPreferences;
import unnamed.PortalAccount;

/** Jobs 4-11 from the launcher: sign-in, the saved session, the challenges, the account settings, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Layer 1 of the Downtown feature service, where worker records are looked up by userId.
     */
    private static final String WORKERS_URL =
            "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/1";

    /**
     * Every host launched by this test, in order, so endProcess reaches all of them and not only
     * the last.
     */
    private final List<AppHost> launched = new ArrayList<>();

    /** Each test starts as a fresh process would: no active account, no cached credentials. */
    @Before
    public void freshProcess() {
        AccountManager2.getInstance().setActiveAccount(null);
        AuthenticationManager.CredentialCache.clear();
    }

    /** The process ends: the open project's background work stops with it. */
    @After
    public void endProcess() {
        for (AppHost host : launched) {
            // Detaching the project manager stops the open project's background work, which would
            // otherwise keep running into the next test.
            host.serviceController.get().setProjectManager(null);
        }
    }

    private AppHost launch() throws Exception {
        AppHost host = AppHost.launch(null);
        launched.add(host);
        return host;
    }

    /** Job 4: the last account signs in on the next launch without a prompt; offline, Retry asks again and Sign out drops it. */
    @Test
    public void lastAccountResumesOnTheNextLaunchAndOfflineOffersRetryOrSignOut() throws Exception {
        AppHost host = launch();
        host.signIn("worker1", "worker1pass");
        // Signing out between the two users leaves worker2 as the last account, the one the next
        // launch must resume.
        signOut(host);
        host.signIn("worker2", "worker2pass");
        quit(host);

        final AppHost next = launch();
        // The relaunch must reach the drawer header without any sign-in screen.
        awaitSignedIn(next, "Jordan Lee", "worker2");
        // No dialog may show on a normal resume.
        assertEquals(Collections.emptyList(), dialogTexts());
        quit(next);

        // The network goes down before the launch, so the resume itself meets the offline check.
        setOnline(false);
        AppHost offline = launch();
        List<String> noInternet = Arrays.asList("No internet connection", "This app needs an internet connection.", "Sign out", "Retry");
        assertEquals(noInternet, dialogTexts());
        // Retry while still offline brings the same four texts back.
        tapText(offline, "Retry");
        assertEquals(noInternet, dialogTexts());
        tapText(offline, "Sign out");
        awaitStartScreen(offline);
        // Sign out from the alert also clears the saved account, not just the screen.
        assertNull(AccountManager2.getInstance().getActiveAccount());
    }

    /** Job 5: the start screen's Sign in offers the two sign-in types, each opening its own screen. */
    @Test
    public void startScreenOffersOnlineAndPortalSignIn() throws Exception {
        AppHost host = launch();
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        List<String> options = Arrays.asList("Sign-in options", "Online account", "Organization portal");
        // host.texts must be exactly these three, so the sign-in options screen shows nothing
        // else.
        assertEquals(options, host.texts());

        host.tap(R.id.eaf_sign_in_view_controller_item_online);
        // The online option loads the portal's OAuth authorize page with the app's client id.
        assertTrue(shadowOf(webView(host)).getLastLoadedUrl()
                .startsWith("https://portal.example.com/sharing/rest/oauth2/authorize?client_id=mobileworker"));
        toolbarBack(host);
        // The toolbar's back arrow returns to the same options screen.
        assertEquals(options, host.texts());

        host.tap(R.id.eaf_sign_in_view_controller_item_portal);
        assertEquals(Arrays.asList("Sign in", "Continue"), host.texts());
    }

    /** Job 6: the web view's redirect with an authorization code signs its user in; two users in turn. */
    @Test
    public void oauthRedirectSignsInTheUserOfTheCode() throws Exception {
        final AppHost host = launch();
        // The code in the redirect decides which user signs in, here worker2.
        oauthSignIn(host, "code-worker2");
        awaitSignedIn(host, "Jordan Lee", "worker2");

        signOut(host);
        oauthSignIn(host, "code-worker1");
        awaitSignedIn(host, "Alex Rivera", "worker1");
    }

    /**
     * Job 7: an empty portal URL and a wrong password are reported; the typed URL joins the recent
     * list, which fills the field for the next account; the password field's Go action signs in.
     */
    @Test
    public void typedPortalUrlSignsInAndJoinsTheRecentList() throws Exception {
        final AppHost host = launch();
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_portal);
        // The recent portals list is absent before any sign-in has succeeded.
        assertTrue(host.find(R.id.recentsLayout) == null);
        host.tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        // Continue with an empty field reports that the portal could not be loaded.
        assertTrue(host.texts().contains("The portal could not be loaded."));

        host.type(R.id.eaf_sign_in_portal_view_controller_edit_text, AppHost.PORTAL_URL);
        host.tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        host.type(R.id.eaf_authenticator_view_controller_username_edittext, "worker1");
        host.type(R.id.eaf_authenticator_view_controller_password_edittext, "worker1-wrong");
        host.tap(R.id.eaf_authenticator_view_controller_sign_in_button);
        // A wrong password brings up a sign-in dialog for the portal, with title, prompt and
        // button.
        assertEquals(Arrays.asList("Sign in", "Sign in to " + AppHost.PORTAL_URL, "Sign in"), dialogTexts());
        host.type(R.id.eaf_auth_username, "worker1");
        host.type(R.id.eaf_auth_password, "worker1pass");
        // The dialog's own fields and submit button complete the sign-in.
        host.tap(R.id.eaf_auth_submit);
        awaitSignedIn(host, "Alex Rivera", "worker1");

        signOut(host);
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_portal);
        ListView recents = (ListView) host.find(R.id.recentsListView);
        // One successful portal sign-in leaves exactly one recent entry.
        assertEquals(1, recents.getCount());
        // performItemClick with a null view still fires the item listener for position 0.
        recents.performItemClick(null, 0, 0);
        assertEquals(AppHost.PORTAL_URL, ((TextView) host.find(R.id.eaf_sign_in_portal_view_controller_edit_text)).getText().toString());
        host.tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        host.type(R.id.eaf_authenticator_view_controller_username_edittext, "worker2");
        host.type(R.id.eaf_authenticator_view_controller_password_edittext, "worker2pass");
        host.tap(R.id.eaf_authenticator_view_controller_sign_in_button);
        awaitSignedIn(host, "Jordan Lee", "worker2");

        // the keyboard's action on the password field signs in as the button does
        signOut(host);
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_portal);
        ((ListView) host.find(R.id.recentsListView)).performItemClick(null, 0, 0);
        host.tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        host.type(R.id.eaf_authenticator_view_controller_username_edittext, "worker1");
        host.type(R.id.eaf_authenticator_view_controller_password_edittext, "worker1pass");
        TextView password = (TextView) host.find(R.id.eaf_authenticator_view_controller_password_edittext);
        // IME_MASK_ACTION keeps only the action bits of imeOptions, e.g. IME_ACTION_GO (2) out of
        // a value that also carries flag bits, so the field receives the action it declared.
        password.onEditorAction(password.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        awaitSignedIn(host, "Alex Rivera", "worker1");
    }

    /** Job 8: the managed portalURL restriction skips the start screen and asks for the user name and password. */
    @Test
    public void managedPortalUrlSkipsTheStartScreen() throws Exception {
        Bundle restrictions = new Bundle();
        restrictions.putString("portalURL", AppHost.PORTAL_URL);
        // The managed restriction is set before the launch, so the app reads it on start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RestrictionsManager.class))
                .setApplicationRestrictions(restrictions);
        final AppHost host = launch();
        // Two "Sign in" texts: the screen's title and its button; the start screen and portal
        // field are skipped.
        assertEquals(Arrays.asList("Sign in", "Sign in"), host.texts());
        host.type(R.id.eaf_authenticator_view_controller_username_edittext, "worker1");
        host.type(R.id.eaf_authenticator_view_controller_password_edittext, "worker1pass");
        host.tap(R.id.eaf_authenticator_view_controller_sign_in_button);
        awaitSignedIn(host, "Alex Rivera", "worker1");
        // The managed URL is also recorded as the only recent portal.
        assertEquals(Collections.singletonList(AppHost.PORTAL_URL),
                AppPreferences.getRecentPortals(host.activity()).getItems());
    }

    /**
     * Job 9: the map's layers behind a self-signed certificate, a client certificate and a
     * non-federated sign-in each raise their dialog; the declined one is reported.
     */
    @Test
    public void securedLayersRaiseTheirChallengeDialogs() throws Exception {
        final AppHost host = launch();
        host.signIn("worker4", "worker4pass");
        List<String> seen = new ArrayList<>();
        // Three challenges arrive in no fixed order, so each round identifies its dialog by the
        // view it contains.
        for (int i = 0; i < 3; i++) {
            // Only dialogs with the framework's dialog container count as challenge dialogs.
            assertTrue(host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.eaf_dialog_container) != null));
            List<String> texts = dialogTexts();
            seen.add(texts.get(0));
            if (host.find(R.id.eaf_auth_trust) != null) {
                // The third text of the trust dialog names the layer behind the self-signed
                // certificate.
                assertEquals("https://piers.example.net/arcgis/rest/services/Harbor_Piers/FeatureServer/0", texts.get(2));
                host.tap(R.id.eaf_auth_trust);
            } else if (host.find(R.id.eaf_auth_continue) != null) {
                host.tap(R.id.eaf_auth_continue);
                // Continue starts the system key chain chooser; the test checks the intent instead
                // of answering it.
                Intent chooser = shadowOf(host.activity()).getNextStartedActivity();
                assertEquals("com.android.keychain.CHOOSER", chooser.getAction());
                // Backing out of the client certificate dialog declines it, which leaves one layer
                // unloaded.
                ShadowDialog.getLatestDialog().onBackPressed();
            } else {
                assertEquals("Sign in to https://permits.example.net/arcgis/rest/services/Harbor_Permits/FeatureServer/0", texts.get(1));
                host.type(R.id.eaf_auth_username, "worker4");
                host.type(R.id.eaf_auth_password, "worker4pass");
                host.tap(R.id.eaf_auth_submit);
            }
            // The next challenge needs time to appear after the previous one is answered.
            host.idle(500);
        }
        // Sorted so the check holds whatever order the challenges came in.
        Collections.sort(seen);
        assertEquals(Arrays.asList("Certificate", "Host", "Sign in"), seen);
        assertTrue(host.idleUntil(() -> dialogTexts().contains("1 layer could not be loaded")));
        // The final alert names the one layer that was declined.
        assertEquals(Arrays.asList("1 layer could not be loaded", "Cranes", "OK"), dialogTexts());
    }

    /** Job 10: Android's account settings add two accounts through the app's authenticator and its sign-in screens. */
    @Test
    public void accountSettingsAddAccountsThroughTheAuthenticator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets the account calls below run without a security failure.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // The authenticator service is created and bound in-process, and asInterface turns its
        // binder into the interface the account settings would call.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AccountAuthenticationService.class).create().get()
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        String type = app.getString(R.string.eaf_account_type_key);

        ActivityController<AccountAuthenticationActivity> first = addAccount(authenticator, type);
        tap(first.get(), R.id.eaf_sign_in_view_controller_item_portal);
        // The portal field is already filled with the default portal here.
        assertEquals("https://portal.example.com", text(first.get(), R.id.eaf_sign_in_portal_view_controller_edit_text));
        tap(first.get(), R.id.eaf_sign_in_portal_view_controller_continue_button);
        ((TextView) first.get().findViewById(R.id.eaf_authenticator_view_controller_username_edittext)).setText("worker1");
        ((TextView) first.get().findViewById(R.id.eaf_authenticator_view_controller_password_edittext)).setText("worker1pass");
        tap(first.get(), R.id.eaf_authenticator_view_controller_sign_in_button);
        assertTrue(first.get().isFinishing());
        // RESULT_OK tells the account settings that the account was added.
        assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());

        ActivityController<AccountAuthenticationActivity> second = addAccount(authenticator, type);
        tap(second.get(), R.id.eaf_sign_in_view_controller_item_online);
        WebView web = webView(second.get().getWindow().getDecorView());
        // Calling shouldOverrideUrlLoading plays the portal's redirect with a code, as the web
        // view would on approval.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example.com/sharing/oauth2/approval?code=code-worker2");
        idle(2000);
        assertTrue(second.get().isFinishing());

        // Names take the form "user - portal"; accountNames sorts them, so the order of adding
        // does not matter.
        assertEquals(Arrays.asList("worker1 - https://portal.example.com", "worker2 - https://portal.example.com"),
                accountNames(AccountManager.get(app).getAccountsByType(type)));
    }

    /** Job 11: sign-out stops the worker, removes the account, clears the settings and shows the start screen; the next user signs in. */
    @Test
    public void signOutStopsTheWorkerAndDropsTheAccount() throws Exception {
        // The status is set on the service before the launch, so the sign-in starts from that
        // value.
        setWorkerStatus("worker2", 1);
        final AppHost host = launch();
        host.signIn("worker2", "worker2pass");
        // One assignment showing means the project opened for worker2.
        assertTrue(host.idleUntil(() -> host.texts().contains("1 assignment")));
        PortalAccount account = AccountManager2.getInstance().getActiveAccount();
        // The unit type setting exists after a sign-in, so its removal below is observable.
        assertTrue(AppPreferences.hasUnitTypeSetting(host.activity()));

        signOut(host);
        assertFalse(AccountManager2.getInstance().getAccounts().contains(account));
        assertNull(AccountManager2.getInstance().getActiveAccount());
        assertFalse(AppPreferences.hasUnitTypeSetting(host.activity()));
        // Polled because the status update reaches the service asynchronously after sign-out.
        assertTrue(host.idleUntil(() -> workerStatus("worker2") == 0));

        host.signIn("worker1", "worker1pass");
        awaitSignedIn(host, "Alex Rivera", "worker1");
    }

    // --- error paths the jobs rest on ---

    /** The portal's redirect refusing a public account ends the OAuth sign-in with the code's own message. */
    @Test
    public void oauthRefusalOfAPublicAccountIsShownAndLeavesTheStartScreen() throws Exception {
        final AppHost host = launch();
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_online);
        WebView web = webView(host);
        // The redirect carries an error code and description instead of an authorization code.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://portal.example.com/sharing/oauth2/approval?error=public_account_access_denied"
                + "&error_description=public%20account");
        awaitStartScreen(host);
        // The dialog shows the app's own public-account message, not the description from the
        // redirect.
        assertEquals(Arrays.asList("Error", host.activity().getString(R.string.eaf_public_account_not_supported), "OK"),
                dialogTexts());
        assertNull(AccountManager2.getInstance().getActiveAccount());
    }

    /** A public account refused in the account settings' sign-in cancels the request and stores nothing. */
    @Test
    public void accountSettingsCancelWhenTheAccountIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AccountAuthenticationService.class).create().get()
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        String type = app.getString(R.string.eaf_account_type_key);

        ActivityController<AccountAuthenticationActivity> request = addAccount(authenticator, type);
        tap(request.get(), R.id.eaf_sign_in_view_controller_item_portal);
        tap(request.get(), R.id.eaf_sign_in_portal_view_controller_continue_button);
        ((TextView) request.get().findViewById(R.id.eaf_authenticator_view_controller_username_edittext)).setText("public1");
        ((TextView) request.get().findViewById(R.id.eaf_authenticator_view_controller_password_edittext)).setText("public1pass");
        tap(request.get(), R.id.eaf_authenticator_view_controller_sign_in_button);
        // The sign-in ends the activity with RESULT_CANCELED and no account stored.
        assertTrue(request.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(request.get()).getResultCode());
        assertEquals(0, AccountManager.get(app).getAccountsByType(type).length);
    }

    // --- steps ---

    /** Start screen → Sign in → Online account, then the portal redirects the web view with the code. */
    private static void oauthSignIn(AppHost host, String code) throws Exception {
        host.tap(R.id.eaf_start_view_controller_sign_in_button);
        host.tap(R.id.eaf_sign_in_view_controller_item_online);
        WebView web = webView(host);
        // Plays the redirect the web view would receive after the user approves.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example.com/sharing/oauth2/approval?code=" + code);
        host.idle(1000);
    }

    /** The drawer's Sign out item. */
    private static void signOut(final AppHost host) throws Exception {
        // The drawer's menu action is invoked directly, without opening the drawer.
        navigationView(host.activity().getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.sign_out_item, 0);
        awaitStartScreen(host);
    }

    /** Waits for the drawer's account header to name the signed-in user. */
    private static void awaitSignedIn(final AppHost host, String fullName, String username) throws Exception {
        final List<String> header = Arrays.asList(fullName, username);
        // navigationView must exist before drawerTexts runs, and the header is the first two
        // drawer texts, e.g. full name then user name.
        assertTrue(host.idleUntil(() -> navigationView(host.activity().getWindow().getDecorView()) != null
                && drawerTexts(host).size() > 1 && drawerTexts(host).subList(0, 2).equals(header)));
    }

    private static void awaitStartScreen(final AppHost host) throws Exception {
        assertTrue(host.idleUntil(() -> host.find(R.id.eaf_start_view_controller_sign_in_button) != null));
        // Exactly two texts: the app title and the sign-in button.
        assertEquals(Arrays.asList("Mobile Worker", "Sign in"), host.texts());
    }

    /** The back arrow of the toolbar that shows. */
    private static void toolbarBack(AppHost host) throws Exception {
        // The first shown toolbar with a navigation icon is taken; its first ImageButton is
        // assumed to be the back arrow.
        for (Toolbar toolbar : AppHost.all(host.activity().getWindow().getDecorView(), Toolbar.class)) {
            if (toolbar.isShown() && toolbar.getNavigationIcon() != null) {
                AppHost.first(toolbar, ImageButton.class).performClick();
                host.idle(1000);
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Closes the app as the system ends its process: the activity and the project's work go, and the memory with them. */
    private static void quit(AppHost host) {
        host.serviceController.get().setProjectManager(null);
        // The activity goes through pause, stop and destroy as it would when the system ends it.
        host.activityController.pause().stop().destroy();
        AccountManager2.getInstance().setActiveAccount(null);
        // Clearing the account and credentials in memory means the next launch can resume only
        // from what was saved.
        AuthenticationManager.CredentialCache.clear();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Always installs a network info, marked disconnected when offline, so the app sees a
        // network that is down rather than none.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Asks the authenticator for a new account as the account settings do, and starts the activity it names. */
    private static ActivityController<AccountAuthenticationActivity> addAccount(IAccountAuthenticator authenticator,
            String type) throws Exception {
        // A one-element array lets the anonymous callback hand back its Bundle; it is read right
        // after addAccount returns, so the result must already have been delivered.
        final Bundle[] result = new Bundle[1];
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, type, null, null, new Bundle());
        // The result names the sign-in activity through KEY_INTENT; the activity is built from
        // that intent as the system would start it.
        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        ActivityController<AccountAuthenticationActivity> controller =
                Robolectric.buildActivity(AccountAuthenticationActivity.class, intent).setup();
        idle(1000);
        return controller;
    }

    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle(1500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(int millis) throws Exception {
        // Steps of 10 ms, e.g. 1500 gives 150 steps; each advances the main looper's clock and
        // sleeps as long in real time so background threads can post their results. Under 10 ms no
        // step runs.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Taps the visible button with this text in the showing dialog. */
    private static void tapText(AppHost host, String text) throws Exception {
        // Only a shown TextView with exactly this text is taken, so hidden buttons with the same
        // label are ignored.
        View button = AppHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                view -> text.equals(view.getText().toString()) && view.isShown());
        button.performClick();
        host.idle(1000);
    }

    /** The texts of the dialog that shows now, or none. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one already dismissed, gives an empty list, so asserting on emptiness
        // checks that no dialog shows.
        return dialog == null || !dialog.isShowing() ? Collections.<String>emptyList()
                : AppHost.texts(dialog.getWindow().getDecorView());
    }

    private static List<String> drawerTexts(AppHost host) {
        return AppHost.texts(navigationView(host.activity().getWindow().getDecorView()));
    }

    private static NavigationView navigationView(View view) {
        return AppHost.first(view, NavigationView.class);
    }

    private static WebView webView(AppHost host) {
        return webView(host.activity().getWindow().getDecorView());
    }

    private static WebView webView(View root) {
        return AppHost.first(root, WebView.class);
    }

    private static List<String> accountNames(Account[] accounts) {
        List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.name);
        }
        // Sorted so the comparison does not depend on the account manager's order.
        Collections.sort(names);
        return names;
    }

    /** The worker's record on the stand-in service, read as the dispatcher. */
    private static Feature worker(ServiceFeatureTable table, String username) throws Exception {
        // The office credential is used because the worker's own sign-in is not needed to read or
        // edit the record.
        table.setCredential(new UserCredential("office1", "office1pass"));
        table.loadAsync();
        QueryParameters query = new QueryParameters();
        query.setWhereClause("userId = '" + username + "'");
        // Takes the first match; a user with no record fails with NoSuchElementException.
        return table.queryFeaturesAsync(query).get().iterator().next();
    }

    private static int workerStatus(String username) throws Exception {
        // The attribute is read through Number so any numeric type the service returns converts to
        // an int.
        return ((Number) worker(new ServiceFeatureTable(WORKERS_URL), username).getAttributes().get("status")).intValue();
    }

    /** The dispatcher sets the worker's status on the service. */
    private static void setWorkerStatus(String username, int status) throws Exception {
        ServiceFeatureTable table = new ServiceFeatureTable(WORKERS_URL);
        Feature feature = worker(table, username);
        feature.getAttributes().put("status", status);
        // updateFeatureAsync changes the table locally; applyEditsAsync then sends the edit to the
        // service, and both are awaited with get.
        table.updateFeatureAsync(feature).get();
        table.applyEditsAsync().get();
    }
}
