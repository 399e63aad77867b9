// Stand-in for the mapping runtime's Credential, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.standin.Errors;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A sign-in credential of the stand-in portal: a user name with a password or with a token.
 */
public abstract class Credential {

  static final String TYPE = "type";

  Credential() {
  }

  /**
   * The folder user this credential names, when the portal accepts it; otherwise null.
   */
  abstract String verifiedUser();

  abstract JsonObject toJsonObject();

  public String toJson() {
    return toJsonObject().toString();
  }

  public static Credential fromJson(String json) {
    JsonObject object;
    try {
      object = JsonParser.parseString(json).getAsJsonObject();
    } catch (RuntimeException e) {
      throw Errors.invalid("Not a credential: " + json);
    }
    String type = object.has(TYPE) ? object.get(TYPE).getAsString() : "";
    if (UserCredential.JSON_TYPE.equals(type)) {
      return UserCredential.fromJsonObject(object);
    }
    if (OAuthTokenCredential.JSON_TYPE.equals(type)) {
      return OAuthTokenCredential.fromJsonObject(object);
    }
    throw Errors.invalid("Not a credential: " + json);
  }
}
