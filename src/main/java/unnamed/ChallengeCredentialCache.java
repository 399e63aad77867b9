package unnamed;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Looks up a credential that already signed in to the host a challenge comes from, in the
 * runtime's credential cache (its JSON form is keyed by host).
 */
public enum ChallengeCredentialCache {
    INSTANCE;

    /**
     * @return the cached credential for the challenge's owning system, or null if there is none
     */
    public Credential getCachedCredential(AuthenticationChallenge challenge) {
        try {
            String host = new URL(challenge.getRemoteResourceOwningSystemUrl()).getHost().toLowerCase(Locale.ROOT);
            JSONObject cache = new JSONObject(AuthenticationManager.CredentialCache.toJson());
            JSONObject credential = cache.optJSONObject(host);
            return credential == null ? null : Credential.fromJson(credential.toString());
        } catch (MalformedURLException | JSONException e) {
            return null;
        }
    }
}
