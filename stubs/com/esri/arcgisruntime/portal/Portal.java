// Stand-in for the mapping runtime's Portal, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Access;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.standin.ItemQuery;
import com.esri.arcgisruntime.standin.LoadSupport;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The stand-in portal: whatever the URL, it is the one portal of the folder that the system
 * property workforce.portal.dir names. Loading it signs in with the credential, if any.
 */
public class Portal implements Loadable, RemoteResource {

  private final String mUrl;
  private volatile Credential mCredential;
  /**
   * The request configuration is only stored here: neither load nor findItemsAsync reads it,
   * unlike the runtime, where a remote resource's request configuration applies to the requests it
   * sends.
   */
  private RequestConfiguration mRequestConfiguration;
  private volatile PortalInfo mPortalInfo;
  private volatile PortalUser mUser;
  private final LoadSupport mLoad = new LoadSupport(this, new Callable<Void>() {
    @Override
    public Void call() {
      load();
      return null;
    }
  });

  public Portal(String portalUrl) {
    mUrl = portalUrl;
  }

  private void load() {
    JsonObject json = PortalFolder.portal();
    Credential credential = Access.signIn(this, mUrl, mCredential,
        !PortalFolder.bool(json, "anonymousAccess", true), false);
    mCredential = credential;
    mPortalInfo = new PortalInfo(json);
    String username = Access.username(credential);
    mUser = username == null ? null : new PortalUser(this, PortalFolder.user(username));
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  public String getSharingUrl() {
    return (mUrl.endsWith("/") ? mUrl : mUrl + "/") + "sharing/rest";
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  public PortalInfo getPortalInfo() {
    return mPortalInfo;
  }

  /**
   * The signed-in user, or null for an anonymous portal.
   */
  public PortalUser getUser() {
    return mUser;
  }

  /**
   * Searches the items this user may see, sorted and paged as the parameters say.
   */
  public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(final PortalQueryParameters queryParameters) {
    return Tasks.submit(new Callable<PortalQueryResultSet<PortalItem>>() {
      @Override
      public PortalQueryResultSet<PortalItem> call() {
        // The search runs here over the folder's items.json, not as a request to the portal as in
        // the runtime. Of the built request only the "q" value is read. The sort field, order,
        // start index and limit are applied below.
        String orgId = PortalFolder.string(PortalFolder.portal(), "id");
        Map<String, String> request = queryParameters.buildRequestParams(true, null);
        ItemQuery query = new ItemQuery(request.get("q"), orgId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : PortalFolder.list("items.json")) {
          JsonObject item = element.getAsJsonObject();
          if (canSee(item) && query.matches(item)) {
            found.add(item);
          }
        }
        sort(found, queryParameters.getSortField(),
            queryParameters.getSortOrder() == PortalQueryParameters.SortOrder.DESCENDING);
        int start = Math.max(1, queryParameters.getStartIndex());
        int end = Math.min(found.size(), start - 1 + Math.max(0, queryParameters.getLimit()));
        List<PortalItem> page = new ArrayList<>();
        for (int i = start - 1; i < end; i++) {
          page.add(new PortalItem(Portal.this, found.get(i)));
        }
        return new PortalQueryResultSet<>(queryParameters, page, found.size());
      }
    });
  }

  /**
   * Public items are seen by all; "org" items by signed-in users; "private" ones by their owner;
   * others ("shared", the default) by their owner and the members of their groups.
   */
  boolean canSee(JsonObject item) {
    String access = PortalFolder.string(item, "access");
    if ("public".equals(access)) {
      return true;
    }
    PortalUser user = mUser;
    if (user == null) {
      return false;
    }
    if ("org".equals(access) || user.getUsername().equalsIgnoreCase(PortalFolder.string(item, "owner"))) {
      return true;
    }
    if ("private".equals(access)) {
      return false;
    }
    JsonElement groups = item.get("groups");
    if (groups != null && groups.isJsonArray()) {
      for (JsonElement group : groups.getAsJsonArray()) {
        if (user.isMemberOf(group.getAsString())) {
          return true;
        }
      }
    }
    return false;
  }

  private static void sort(List<JsonObject> items, final String field, boolean descending) {
    if (field == null) {
      return;
    }
    Comparator<JsonObject> comparator = new Comparator<JsonObject>() {
      @Override
      public int compare(JsonObject a, JsonObject b) {
        if ("created".equals(field) || "modified".equals(field)) {
          Calendar x = PortalFolder.calendar(a.get(field));
          Calendar y = PortalFolder.calendar(b.get(field));
          return Long.compare(x == null ? 0 : x.getTimeInMillis(), y == null ? 0 : y.getTimeInMillis());
        }
        String x = PortalFolder.string(a, field);
        String y = PortalFolder.string(b, field);
        return String.CASE_INSENSITIVE_ORDER.compare(x == null ? "" : x, y == null ? "" : y);
      }
    };
    Collections.sort(items, descending ? Collections.reverseOrder(comparator) : comparator);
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
