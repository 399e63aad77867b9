/*
 * Signs in a worker account on the portal URL, builds a projects loader on that account's portal,
 * and checks the query text the loader produces and what its name filter returns. Each test gets
 * its loader from signedInLoader, which signs in and makes the account active before building the
 * loader. check then calls checkAvailability and waits for the answer. One Outcome object collects
 * each asynchronous callback and blocks by pumping the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.workforce.WorkforceApplication;
import com.google.common.util.concurrent.FutureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules the project list (jobs 12, 13) rests on: the project query the loader builds from the
 * signed-in user's groups, and the list filter, on the sample portal folder (stubs/sample-portal).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorkforceApplication.class)
public class ProjectBrowseRulesTest {

    private static final String PORTAL_URL = "https://www.arcgis.com";

    /**
     * Serves as both the sign-in callback and the availability callback, so one polling loop can
     * wait for either kind of result. Each handler sets done last, after account or error. The
     * fields are volatile because a callback may arrive on a thread other than the test's.
     */
    private static final class Outcome implements SignInCallback, FutureCallback<Boolean> {
        volatile boolean done;
        volatile PortalAccount account;
        volatile Throwable error;

        @Override
        public void onSignedIn(PortalAccount account) {
            this.account = account;
            done = true;
        }

        /**
         * The account passed along with an error is dropped, so after a failed sign-in account
         * stays null and only error is set.
         */
        @Override
        public void onSignInError(PortalAccount account, Throwable error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onSuccess(Boolean result) {
            done = true;
        }

        @Override
        public void onFailure(Throwable t) {
            error = t;
            done = true;
        }

        Outcome await() throws InterruptedException {
            // Polls at most 1000 times with a 10 ms sleep, roughly ten seconds, idling the main
            // looper on each pass so callbacks posted to it can run; the assertion below fails the
            // test if nothing arrived.
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no outcome", done);
            return this;
        }
    }

    private static WorkforceProjectsPortalLoader signedInLoader() throws InterruptedException {
        Outcome signIn = new Outcome();
        AccountManager2.getInstance().signIn(RuntimeEnvironment.getApplication(), PORTAL_URL, "worker1", "worker1pass", signIn);
        PortalAccount account = signIn.await().account;
        // The account is made active before the loader is built from its portal.
        AccountManager2.getInstance().setActiveAccount(account);
        return new WorkforceProjectsPortalLoader("Projects", account.getPortal());
    }

    private static void check(ItemCollection collection) throws InterruptedException {
        Outcome outcome = new Outcome();
        collection.checkAvailability(outcome);
        // A failure from onFailure or onSignInError fails the test here; success only sets done.
        assertNull(outcome.await().error);
    }

    /** The loader asks for Workforce projects of the user's groups and lists them by title. */
    @Test
    public void projectQueryUsesTheUsersGroups() throws Exception {
        WorkforceProjectsPortalLoader loader = signedInLoader();
        check(loader);

        // The query must match character for character, including the quotes around the item type
        // and the parenthesised group list.
        assertEquals("type:\"Workforce Project\" AND group:(fieldteam)", loader.createQueryParameters().getQuery());
        assertEquals(1, loader.getSelectedIndex());
        PortalItemBrowseItem project = (PortalItemBrowseItem) loader.getItem(0);
        assertEquals("downtownproject", project.getId());
    }

    /** The filter keeps the projects whose titles contain its text, ignoring case. */
    @Test
    public void filterMatchesTitlesIgnoringCase() throws Exception {
        WorkforceProjectsPortalLoader loader = signedInLoader();

        // withName returns a separate collection, which needs its own availability check before
        // its items are read.
        ItemCollection matching = loader.withName("MAINTEN");
        check(matching);
        assertEquals(1, matching.getSelectedIndex());
        assertEquals("downtownproject", ((PortalItemBrowseItem) matching.getItem(0)).getId());

        ItemCollection none = loader.withName("riverside");
        check(none);
        assertEquals(0, none.getSelectedIndex());
        // isEmpty answers as the portal list's does: true when some item is there.
        assertFalse(none.isEmpty());
    }
}
