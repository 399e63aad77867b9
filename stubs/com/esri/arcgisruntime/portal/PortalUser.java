// Stand-in for the mapping runtime's PortalUser, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.LoadSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A user of the folder's users.json.
 */
public class PortalUser implements Loadable {

  /**
   * The user's role in the organization, from "role" in users.json: "user", "publisher" or
   * "admin"; a user without one is a public account.
   */
  public enum Role {
    USER, PUBLISHER, ADMIN
  }

  private final Portal mPortal;
  private final String mUsername;
  private volatile JsonObject mJson;
  private final LoadSupport mLoad = new LoadSupport(this, new Callable<Void>() {
    @Override
    public Void call() {
      JsonObject json = PortalFolder.user(mUsername);
      if (json == null) {
        throw Errors.notFound("user " + mUsername);
      }
      mJson = json;
      return null;
    }
  });

  public PortalUser(Portal portal, String username) {
    mPortal = portal;
    mUsername = username;
  }

  PortalUser(Portal portal, JsonObject json) {
    this(portal, PortalFolder.string(json, "username"));
    mJson = json;
    mLoad.markLoaded();
  }

  private String field(String key) {
    return PortalFolder.string(mJson, key);
  }

  boolean isMemberOf(String groupId) {
    JsonElement groups = mJson == null ? null : mJson.get("groups");
    if (groups != null && groups.isJsonArray()) {
      for (JsonElement group : groups.getAsJsonArray()) {
        if (group.getAsString().equalsIgnoreCase(groupId)) {
          return true;
        }
      }
    }
    return false;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getUsername() {
    return mJson == null ? mUsername : field("username");
  }

  public String getFullName() {
    return field("fullName");
  }

  public Role getRole() {
    String role = field("role");
    for (Role value : Role.values()) {
      if (value.name().equalsIgnoreCase(role)) {
        return value;
      }
    }
    return null;
  }

  public Calendar getModified() {
    return mJson == null ? null : PortalFolder.calendar(mJson.get("modified"));
  }

  public String getThumbnailFileName() {
    String thumbnail = field("thumbnail");
    return thumbnail == null ? null : thumbnail.substring(thumbnail.lastIndexOf('/') + 1);
  }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return PortalInfo.Thumbnails.fetch(field("thumbnail"));
  }

  /**
   * The user's groups, from groups.json.
   */
  public List<PortalGroup> getGroups() {
    List<PortalGroup> groups = new ArrayList<>();
    for (JsonElement element : PortalFolder.list("groups.json")) {
      JsonObject group = element.getAsJsonObject();
      if (mJson != null && isMemberOf(PortalFolder.string(group, "id"))) {
        groups.add(new PortalGroup(group));
      }
    }
    return Collections.unmodifiableList(groups);
  }

  /**
   * The user's settings from users.json (such as "units"), without the password and OAuth code.
   */
  public Map<String, Object> getUnsupportedJson() {
    // Returns every field of the user's users.json entry except the password and OAuth code,
    // whereas the runtime's unsupported JSON holds only the properties of the portal's answer that
    // its API does not expose.
    Map<String, Object> json = PortalFolder.map(mJson);
    json.remove("password");
    json.remove("oauthCode");
    return json;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoad.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoad.getLoadError();
  }

  @Override
  public void loadAsync() {
    mLoad.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoad.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoad.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoad.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoad.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoad.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoad.removeLoadStatusChangedListener(listener);
  }
}
