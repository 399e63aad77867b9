/*
 * Checks two sign-in routes against the portal URL. In the first, an OAuthView turns an OAuth
 * redirect into a credential. In the second, a portal loads with a user credential under a
 * filtering challenge handler. Portals are loaded by polling their load status. The OAuth view is
 * driven by handing a redirect URL straight to its WebViewClient, then idling the main looper
 * until the listener fires.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.esri.appframework.viewcontrollers.signin.oauthview.OAuthView;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.UserCredential;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in against the sample portal folder (stubs/sample-portal). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String PORTAL_URL = "https://www.arcgis.com";

    @After
    public void tearDown() {
        // The challenge handler and credential cache are global, so without this reset one test's
        // handler or cached credential would change how the next test's portals authenticate.
        AuthenticationManager.setAuthenticationChallengeHandler(null);
        AuthenticationManager.CredentialCache.clear();
    }

    /** Waits for a portal's load, letting the main thread run its callbacks. */
    private static Portal load(Portal portal) throws InterruptedException {
        portal.loadAsync();
        // Polls up to 500 times at 10 ms while the status is still NOT_LOADED or LOADING, then
        // returns the portal whatever its status; callers assert the status.
        for (int i = 0; i < 500 && (portal.getLoadStatus() == LoadStatus.LOADING
                || portal.getLoadStatus() == LoadStatus.NOT_LOADED); i++) {
            Thread.sleep(10);
        }
        return portal;
    }

    private static OAuthResultEvent redirect(String url) throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Built with the portal URL, the workforce client id and the out-of-band redirect URI; its
        // listener stores the one result.
        OAuthView view = new OAuthView(activity, PORTAL_URL, "workforce", "urn:ietf:wg:oauth:2.0:oob", 20160);
        // A one-element array lets the anonymous listener hand the result back to the enclosing
        // method.
        final OAuthResultEvent[] result = new OAuthResultEvent[1];
        view.setOAuthCompletedEventListener(new OAuthErrorListener() {
            @Override
            public void onSslError(SslErrorHandler sslErrorHandler, Throwable error) {
            }

            @Override
            public void onOAuthResult(OAuthResultEvent resultDetails) {
                result[0] = resultDetails;
            }
        });
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Calling shouldOverrideUrlLoading directly gives the URL to the view's own redirect
        // handling without loading a page.
        client.shouldOverrideUrlLoading(view, url);
        // Waits up to about five seconds, idling the main looper so the listener's call can run;
        // assertNotNull fails if nothing came.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
        return result[0];
    }

    /** Job 6: the code in the portal's redirect becomes a token that signs its user in. */
    @Test
    public void oauthRedirectCodeBecomesACredentialOfItsUser() throws Exception {
        OAuthResultEvent signedIn = redirect(PORTAL_URL + "/sharing/oauth2/approval?code=code-worker1");
        assertNull(signedIn.getError());
        Portal portal = new Portal(PORTAL_URL);
        // The credential from the redirect alone must let a fresh portal load as that user.
        portal.setCredential(signedIn.getCredential());
        assertEquals(LoadStatus.LOADED, load(portal).getLoadStatus());
        assertEquals("worker1", portal.getUser().getUsername());

        // An unknown code yields an error and no credential.
        OAuthResultEvent refused = redirect(PORTAL_URL + "/sharing/oauth2/approval?code=forged");
        assertNull(refused.getCredential());
        assertNotNull(refused.getError());

        // An error parameter in the redirect is reported as cancelled.
        OAuthResultEvent denied = redirect(PORTAL_URL + "/sharing/oauth2/approval?error=access_denied"
                + "&error_description=user%20denied");
        assertTrue(denied.isCancelled());
    }

    /**
     * Job 4: resuming a saved account cancels any new sign-in prompt, so a stale password fails
     * with the not-authorized error; a valid one signs in without one.
     */
    @Test
    public void resumedAccountNeverPromptsForCredentials() throws Exception {
        final List<AuthenticationChallenge> prompted = new ArrayList<>();
        // The wrapped handler records each challenge that reaches it and answers with CANCEL, so
        // any prompt it gets ends the load instead of waiting for input.
        AuthenticationManager.setAuthenticationChallengeHandler(new FilteringChallengeHandler(
                new AuthenticationChallengeHandler() {
                    @Override
                    public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
                        prompted.add(challenge);
                        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
                    }
                }));

        Portal stale = new Portal(PORTAL_URL);
        stale.setCredential(new UserCredential("worker1", "old password"));
        assertEquals(LoadStatus.FAILED_TO_LOAD, load(stale).getLoadStatus());
        ArcGISRuntimeException error = stale.getLoadError();
        // Error code 22, with the server's not-authorized text as the cause's message.
        assertEquals(22, error.getErrorCode());
        assertEquals("You are not authorized to access this information", error.getCause().getMessage());

        Portal valid = new Portal(PORTAL_URL);
        valid.setCredential(new UserCredential("worker1", "worker1pass"));
        assertEquals(LoadStatus.LOADED, load(valid).getLoadStatus());
        assertEquals("Alex Rivera", valid.getUser().getFullName());
        // Neither load reached the wrapped handler, so the filter kept both the failing and the
        // succeeding load from prompting.
        assertTrue(prompted.isEmpty());
    }
}
