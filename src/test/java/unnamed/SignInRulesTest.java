package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.esri.appframework.R;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.workforce.WorkforceApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules the sign-in jobs (4, 7) rest on, with the app's own application (its PortalAuthenticator
 * validation layer) and the sample portal folder (stubs/sample-portal).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorkforceApplication.class)
public class SignInRulesTest {

    private static final String PORTAL_URL = "https://www.arcgis.com";

    /** The outcome a SignInCallback received. */
    private static final class Outcome implements SignInCallback {
        volatile boolean done;
        volatile PortalAccount account;
        volatile Throwable error;

        @Override
        public void onSignedIn(PortalAccount account) {
            this.account = account;
            done = true;
        }

        @Override
        public void onSignInError(PortalAccount account, Throwable error) {
            this.account = account;
            this.error = error;
            done = true;
        }

        Outcome await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no sign-in outcome", done);
            return this;
        }
    }

    private static Outcome signIn(String username, String password) throws InterruptedException {
        Outcome outcome = new Outcome();
        AccountManager2.getInstance().signIn(RuntimeEnvironment.getApplication(), PORTAL_URL, username, password, outcome);
        return outcome.await();
    }

    /** Job 7: a worker signs in; a public account (no role) is refused with the code's message. */
    @Test
    public void publicAccountIsRefused() throws Exception {
        Outcome worker = signIn("worker1", "worker1pass");
        assertNull(worker.error);
        assertEquals("worker1", worker.account.getUsername());
        assertTrue(AccountManager2.getInstance().getAccounts().contains(worker.account));

        Outcome publicUser = signIn("public1", "public1pass");
        assertNull(publicUser.account);
        assertTrue(publicUser.error instanceof IllegalStateException);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.eaf_public_account_not_supported),
                publicUser.error.getMessage());
        assertNull(AccountManager2.getInstance().findAccount("public1" + AccountManager2.ACCOUNT_KEY_SEPARATOR + PORTAL_URL));
    }

    /**
     * Job 7: a wrong password is reported as an error with no account, nothing is added, and the
     * credentials that had signed in before are put back.
     */
    @Test
    public void wrongPasswordIsReportedAndTheCredentialCacheRestored() throws Exception {
        assertNull(signIn("worker2", "worker2pass").error);
        String before = AuthenticationManager.CredentialCache.toJson();
        assertTrue(before.contains("worker2"));

        Outcome outcome = signIn("office1", "wrong");
        assertNull(outcome.account);
        assertNotNull(outcome.error);
        assertFalse(outcome.error instanceof IllegalStateException);
        assertEquals(before, AuthenticationManager.CredentialCache.toJson());
        assertNull(AccountManager2.getInstance().findAccount("office1" + AccountManager2.ACCOUNT_KEY_SEPARATOR + PORTAL_URL));
    }

    /**
     * Job 4: a saved account comes back from Android's account store with its (encrypted)
     * credential and signs in again with it, without a prompt.
     */
    @Test
    public void savedAccountSignsInAgainWithItsStoredCredential() throws Exception {
        AccountManager2 manager = AccountManager2.getInstance();
        PortalAccount signedIn = signIn("worker2", "worker2pass").account;
        manager.saveAccount(signedIn);
        AuthenticationManager.CredentialCache.clear();

        manager.loadAccounts();
        PortalAccount restored = manager.findAccount(AccountManager2.getAccountKey(signedIn));
        assertNotNull(restored);
        assertFalse(restored.isInitialized());
        Outcome outcome = new Outcome();
        manager.signInAccount(RuntimeEnvironment.getApplication(), restored, outcome);
        outcome.await();
        assertNull(outcome.error);
        assertTrue(restored.isInitialized());
        assertEquals("Jordan Lee", restored.getUser().getFullName());
    }

    /** Job 7: recent portals are kept most recent first, without repeats, five at most. */
    @Test
    public void recentPortalsKeepTheirOrderAndSize() {
        Context context = RuntimeEnvironment.getApplication();
        for (String url : Arrays.asList("a", "b", "c", "d", "e", "f", "c")) {
            RecentItems recent = AppPreferences.getRecentPortals(context);
            recent.addRecentItem("https://" + url + ".example.com");
            AppPreferences.setRecentPortals(context, recent);
        }
        assertEquals(Arrays.asList("https://c.example.com", "https://f.example.com", "https://e.example.com",
                "https://d.example.com", "https://b.example.com"), AppPreferences.getRecentPortals(context).getItems());
    }
}
