/*
 * Shows the host name of a certificate-protected resource and, when the user taps continue, opens
 * the system KeyChain picker for a client certificate. The chosen alias's certificate chain and
 * private key are copied into a new in-memory PKCS12 KeyStore, which is handed to
 * AuthenticationManager. The result listener then gets one response: continue after applying the
 * client certificate on success, or cancel if any step throws. A host must be set before
 * createView, because inflation, the title and the picker all reach the activity through it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CertificateChallengeViewController extends BaseChallengeViewController {

    /**
     * Challenge from the server; its remote resource, when present, supplies both the on-screen
     * host name and the picker's host hint.
     */
    private AuthenticationChallenge mAuthenticationChallenge;
    /**
     * Receives one response each time the picker returns an alias.
     */
    private ChallengeViewController.ChallengeResponseListener mUserInteractionListener;

    public CertificateChallengeViewController(@NonNull AuthenticationChallenge authenticationChallenge,
                                              @NonNull ChallengeViewController.ChallengeResponseListener resultListener) {
        mAuthenticationChallenge = authenticationChallenge;
        mUserInteractionListener = resultListener;
    }

    @Override
    public View createView(ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, so the caller decides where the view is placed.
        View result = getHost().getLayoutInflater().inflate(R.layout.eaf_certificate_challenge_view, parent, false);
        bindViews(result);
        return result;
    }

    @Override
    public String getTitle() {
        return getHost().getActivity().getString(R.string.eaf_certificate);
    }

    private void bindViews(View rootView) {
        TextView theHostName = (TextView) rootView.findViewById(R.id.eaf_auth_hostname);
        Button   theButton   = (Button) rootView.findViewById(R.id.eaf_auth_continue);

        // With no remote resource, the host name view keeps the text from the layout.
        if (mAuthenticationChallenge.getRemoteResource() != null) {
            theHostName.setText(getContext().getResources().getString(R.string.eaf_sign_into, mAuthenticationChallenge.getRemoteResource().getUri()));
        }

        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseClientCertificate();
            }
        });
    }

    private void chooseClientCertificate() {
        final Activity activity = getHost().getActivity();

        // The trailing arguments pass no key type or issuer filters, the resource URI as host hint
        // (or null), port -1 for unspecified and no preselected alias.
        KeyChain.choosePrivateKeyAlias(activity, new KeyChainAliasCallback() {

            @Override
            public void alias(String alias) {
                AuthenticationChallengeResponse.Action action;
                try {
                    X509Certificate[] chain = KeyChain.getCertificateChain(activity, alias);
                    PrivateKey key = KeyChain.getPrivateKey(activity, alias);

                    KeyStore keyStore = KeyStore.getInstance("PKCS12");
                    // load(null, null) sets up an empty keystore; setKeyEntry throws on a keystore
                    // that has not been loaded.
                    keyStore.load(null, null);
                    keyStore.setKeyEntry(alias, key, null, chain);

                    // set KeyStore with the client certificate for future TLS connections
                    AuthenticationManager.setKeyStores(keyStore, null, null);

                    action = AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT;
                } catch (Exception e) {
                    // Any failure, including one raised while reading the chain or key for the
                    // chosen alias, becomes a cancel response instead of escaping the callback.
                    action = AuthenticationChallengeResponse.Action.CANCEL;
                }

                mUserInteractionListener.onResponse(new AuthenticationChallengeResponse(action, null));
            }

        }, null, null, mAuthenticationChallenge.getRemoteResource() != null ? mAuthenticationChallenge.getRemoteResource().getUri() : null, -1, null);
    }
}
