// Stand-in for the mapping runtime's OAuthTokenCredential, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A token that the stand-in portal issued for an authorization code. The token is a digest of the
 * user name, the expiry and the portal's id, so it stays valid until it expires.
 */
public class OAuthTokenCredential extends Credential {

  static final String JSON_TYPE = "oauth";

  private final String mUsername;
  private final String mToken;
  private final long mExpires;

  OAuthTokenCredential(String username, long expires) {
    this(username, sign(username, expires), expires);
  }

  private OAuthTokenCredential(String username, String token, long expires) {
    mUsername = username;
    mToken = token;
    mExpires = expires;
  }

  static String sign(String username, long expires) {
    String text = username + ":" + expires + ":" + PortalFolder.string(PortalFolder.portal(), "id");
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  String verifiedUser() {
    JsonObject user = PortalFolder.user(mUsername);
    return user != null && mExpires > System.currentTimeMillis() && sign(mUsername, mExpires).equals(mToken)
        ? PortalFolder.string(user, "username") : null;
  }

  @Override
  JsonObject toJsonObject() {
    JsonObject object = new JsonObject();
    object.addProperty(TYPE, JSON_TYPE);
    object.addProperty("username", mUsername);
    object.addProperty("token", mToken);
    object.addProperty("expires", mExpires);
    return object;
  }

  static OAuthTokenCredential fromJsonObject(JsonObject object) {
    return new OAuthTokenCredential(PortalFolder.string(object, "username"), PortalFolder.string(object, "token"),
        object.has("expires") ? object.get("expires").getAsLong() : 0);
  }
}
