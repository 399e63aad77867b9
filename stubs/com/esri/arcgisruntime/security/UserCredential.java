// Stand-in for the mapping runtime's UserCredential, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonObject;

/**
 * A user name and password, checked against the portal folder's users.json.
 */
public class UserCredential extends Credential {

  static final String JSON_TYPE = "user";

  private final String mUsername;
  private final String mPassword;

  public UserCredential(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  public String getUsername() {
    return mUsername;
  }

  public String getPassword() {
    return mPassword;
  }

  @Override
  String verifiedUser() {
    JsonObject user = PortalFolder.user(mUsername);
    return user != null && mPassword != null && mPassword.equals(PortalFolder.string(user, "password"))
        ? PortalFolder.string(user, "username") : null;
  }

  @Override
  JsonObject toJsonObject() {
    JsonObject object = new JsonObject();
    object.addProperty(TYPE, JSON_TYPE);
    object.addProperty("username", mUsername);
    object.addProperty("password", mPassword);
    return object;
  }

  static UserCredential fromJsonObject(JsonObject object) {
    return new UserCredential(PortalFolder.string(object, "username"), PortalFolder.string(object, "password"));
  }
}
