/*
 * Loads a portal while installed as the global AuthenticationManager challenge handler, so that
 * credential challenges raised during the load reach a PortalAuthenticationListener. authenticate
 * clears the credential cache, saves the current handler, installs this one, registers an OAuth
 * configuration and starts Portal.loadAsync. When loading is done, the listener gets the portal or
 * its load error, and the saved handler is put back. For OAuth and user-credential challenges,
 * handleChallenge blocks the calling thread on a latch until the listener's CredentialCallback
 * answers from the UI thread. Other challenge types are delegated to another handler.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthConfiguration;

import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

public class PortalAuthenticationDetector implements AuthenticationChallengeHandler
{

    private static final String TAG = PortalAuthenticationDetector.class.getSimpleName();
    /**
     * A challenge whose failure count is above this is given up: with 1, the first retry (count 1)
     * still asks, and count 2 reports failure.
     */
    public static final int MAX_CHALLENGE_RETRY = 1;
    private DependencyContainer mDependencyContainer;
    private Portal mPortal;
    private String mClientId;
    private PortalAuthenticationListener mListener;
    /**
     * The handler that was installed before authenticate; it takes the non-credential challenges
     * and is reinstalled when loading ends or the URL is rejected.
     */
    private AuthenticationChallengeHandler mExistingHandler;

    /**
     * Every CredentialCallback passed to the challenge methods must eventually be answered with a
     * credential or an error, or the thread waiting in handleChallenge stays blocked.
     */
    public interface PortalAuthenticationListener
    {
        void onPortalLoaded(Portal portal);
        void onFailure(Throwable throwable);
        void onOAuthChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback);
        void onUserCredentialChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback);
    }

    public PortalAuthenticationDetector(@NonNull DependencyContainer dependencyContainer, @NonNull String clientId,
      PortalAuthenticationListener listener)
    {
        mDependencyContainer = dependencyContainer;
        mClientId = clientId;
        mListener = listener;
    }

    @Override
    public AuthenticationChallengeResponse handleChallenge(final AuthenticationChallenge authenticationChallenge)
    {
        AuthenticationChallengeResponse response;
        // For example, a failure count of 2 is over the limit, so the challenge's exception is
        // reported on the UI thread and no response is built.
        if(authenticationChallenge.getFailureCount() > MAX_CHALLENGE_RETRY)
        {
            mDependencyContainer.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mListener.onFailure(authenticationChallenge.getException());
                }
            });
            response = null;
        }
        else
        {
            AuthenticationChallenge.Type type = authenticationChallenge.getType();
            // Only these two types need input from the listener, so only they take the blocking
            // path.
            if(type == AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE ||
              type == AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE)
            {
                response = awaitCredential(authenticationChallenge);
            }
            else
            {
                // Other challenge types go to the previously installed handler, or to a new default one
                AuthenticationChallengeHandler handler = mExistingHandler != null ? mExistingHandler
                  : new ChallengeHandler(mDependencyContainer.getActivity(), mClientId,
                  mDependencyContainer.getDependency(ChallengePresenter.class));
                response = handler.handleChallenge(authenticationChallenge);
            }
        }
        return response;
    }

    private AuthenticationChallengeResponse awaitCredential(final AuthenticationChallenge authenticationChallenge)
    {
        final AuthenticationChallenge.Type type = authenticationChallenge.getType();
        // A one-element array lets the callback store the credential from inside the anonymous
        // class. The latch's countDown before await returns guarantees the waiting thread sees the
        // write.
        final Credential[] result = new Credential[1];
        final CountDownLatch latch = new CountDownLatch(1);
        mDependencyContainer.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CredentialCallback callback = new CredentialCallback()
                {
                    @Override
                    public void onCredentialReceived(Credential userCredentials)
                    {
                        result[0] = userCredentials;
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        mListener.onFailure(error);
                        latch.countDown();
                    }
                };

                // awaitCredential is reached only for these two types, so one branch always runs
                // and hands out the callback.
                if(type == AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE)
                {
                    mListener.onOAuthChallenge(authenticationChallenge, callback);
                }
                else if(type == AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE)
                {
                    mListener.onUserCredentialChallenge(authenticationChallenge, callback);
                }
            }
        });

        try
        {
            // Waits until the callback counts down. An interrupt reports failure and falls through
            // with whatever result was set, usually null.
            latch.await();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
            mListener.onFailure(e);
        }

        Credential credential = result[0];
        AuthenticationChallengeResponse response;

        // A null credential, from an error, an interrupt or a callback given null, cancels the
        // challenge; anything else continues with that credential.
        if(credential == null)
        {
            response = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
        }
        else
        {
            response = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential);
        }

        return response;
    }

    public void authenticate(String portalUrlString)
    {
        // Cleared first so a credential cached from an earlier sign-in cannot satisfy this load
        // without raising a challenge.
        AuthenticationManager.CredentialCache.clear();

        // The current handler must be read before this one replaces it, or it could not be
        // restored later.
        mExistingHandler = AuthenticationManager.getAuthenticationChallengeHandler();
        AuthenticationManager.setAuthenticationChallengeHandler(this);

        try
        {
            OAuthConfiguration oAuthConfiguration = new OAuthConfiguration(portalUrlString, mClientId,
              mDependencyContainer.getActivity().getString(R.string.eaf_oauth_redirect_uri));
            AuthenticationManager.addOAuthConfiguration(oAuthConfiguration);
        }
        catch (MalformedURLException e)
        {
            // A bad URL is reported and the saved handler reinstalled; no Portal is created, so
            // cancel stays a no-op.
            mListener.onFailure(e);
            AuthenticationManager.setAuthenticationChallengeHandler(mExistingHandler);
            return;
        }

        mPortal = new Portal(portalUrlString);
        mPortal.addDoneLoadingListener(new Runnable()
        {
            @Override
            public void run()
            {
                // Removes itself so it runs once, notifies the listener, and only then restores
                // the previous handler.
                mPortal.removeDoneLoadingListener(this);
                notifyPortalLoaded(mPortal, mListener);
                AuthenticationManager.setAuthenticationChallengeHandler(mExistingHandler);
            }
        });

        mPortal.loadAsync();
    }

    public void cancel()
    {
        // Before any successful authenticate there is no portal, and this does nothing.
        if(mPortal != null)
        {
            mPortal.cancelLoad();
        }
    }

    private void notifyPortalLoaded(Portal portal, PortalAuthenticationListener listener)
    {
        // LOADED hands the portal to the listener; any other status reports the portal's load
        // error.
        if(LoadStatus.LOADED == portal.getLoadStatus())
        {
            listener.onPortalLoaded(portal);
        }
        else
        {
            listener.onFailure(portal.getLoadError());
        }
    }
}
