// Stand-in for the mapping runtime's AuthenticationManager, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.standin.Errors;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the challenge handler, the OAuth configurations, the client key store and the credentials
 * that worked, per host.
 */
public final class AuthenticationManager {

  private static volatile AuthenticationChallengeHandler sHandler;
  static final List<OAuthConfiguration> OAUTH_CONFIGURATIONS = new ArrayList<>();
  static volatile KeyStore sKeyStore;

  private AuthenticationManager() {
  }

  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    synchronized (OAUTH_CONFIGURATIONS) {
      OAUTH_CONFIGURATIONS.add(configuration);
    }
  }

  static boolean hasOAuthConfiguration(String url) {
    String host = Access.host(url);
    synchronized (OAUTH_CONFIGURATIONS) {
      for (OAuthConfiguration configuration : OAUTH_CONFIGURATIONS) {
        if (host.equals(Access.host(configuration.mPortalUrl))) {
          return true;
        }
      }
    }
    return false;
  }

  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return sHandler;
  }

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    sHandler = handler;
  }

  public static void setKeyStores(KeyStore keyStore, String keyStorePassword, KeyStore trustStore) {
    // Only the key store is kept; the password and trust store are ignored in this stub, while the
    // runtime uses them to open the client certificate and to judge server certificates.
    sKeyStore = keyStore;
  }

  /**
   * The credentials that signed in, per host, reused by later requests to that host.
   */
  public static final class CredentialCache {

    private static final Map<String, Credential> CREDENTIALS = new LinkedHashMap<>();

    private CredentialCache() {
    }

    static synchronized Credential get(String url) {
      return CREDENTIALS.get(Access.host(url));
    }

    static synchronized Credential any() {
      return CREDENTIALS.isEmpty() ? null : CREDENTIALS.values().iterator().next();
    }

    static synchronized void put(String url, Credential credential) {
      CREDENTIALS.put(Access.host(url), credential);
    }

    public static synchronized void clear() {
      CREDENTIALS.clear();
    }

    public static synchronized String toJson() {
      JsonObject json = new JsonObject();
      for (Map.Entry<String, Credential> entry : CREDENTIALS.entrySet()) {
        json.add(entry.getKey(), entry.getValue().toJsonObject());
      }
      return json.toString();
    }

    public static synchronized void restoreFromJson(String json) {
      JsonObject object;
      try {
        object = JsonParser.parseString(json).getAsJsonObject();
      } catch (RuntimeException e) {
        throw Errors.invalid("Not a credential cache: " + json);
      }
      for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
        CREDENTIALS.put(entry.getKey(), Credential.fromJson(entry.getValue().toString()));
      }
    }
  }
}
