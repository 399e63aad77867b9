// Stand-in for the mapping runtime's PortalItem, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.LoadSupport;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * An item of the folder's items.json; its data is the file items/&lt;id&gt;.json.
 */
public class PortalItem extends Item implements Loadable {

  /**
   * Item types, written in queries as the portal names them (toString).
   */
  public enum Type {
    WEBMAP("Web Map"),
    WEB_MAPPING_APPLICATION("Web Mapping Application"),
    FEATURE_COLLECTION("Feature Collection"),
    FEATURE_COLLECTION_TEMPLATE("Feature Collection Template");

    private final String mName;

    Type(String name) {
      mName = name;
    }

    @Override
    public String toString() {
      return mName;
    }
  }

  private final Portal mPortal;
  private volatile JsonObject mJson;
  private final LoadSupport mLoad = new LoadSupport(this, new Callable<Void>() {
    @Override
    public Void call() {
      read(lookUp());
      return null;
    }
  });

  public PortalItem(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
  }

  PortalItem(Portal portal, JsonObject json) {
    this(portal, PortalFolder.string(json, "id"));
    read(json);
    mLoad.markLoaded();
  }

  private JsonObject lookUp() {
    JsonObject json = PortalFolder.item(mItemId);
    if (json == null) {
      throw Errors.notFound("item " + mItemId);
    }
    if (mPortal != null && !mPortal.canSee(json)) {
      throw Errors.auth(mPortal.getUser() == null ? Errors.TOKEN_REQUIRED : Errors.NOT_AUTHORIZED);
    }
    return json;
  }

  private void read(JsonObject json) {
    mJson = json;
    mItemId = PortalFolder.string(json, "id");
    mTitle = PortalFolder.string(json, "title");
    mSnippet = PortalFolder.string(json, "snippet");
    mDescription = PortalFolder.string(json, "description");
    mCreated = PortalFolder.calendar(json.get("created"));
    mModified = PortalFolder.calendar(json.get("modified"));
  }

  private String dataFile() {
    return "items/" + mItemId + ".json";
  }


  public String getName() {
    return PortalFolder.string(mJson, "name");
  }

  public String getOwner() {
    return PortalFolder.string(mJson, "owner");
  }

  /**
   * The size of the item's data file in bytes.
   */
  public long getSize() {
    // Here the size is the length of the items/<id>.json file, or 0 while the item's JSON is
    // unread, unlike the runtime, which reports the size the portal gives for the item.
    return mJson == null ? 0 : PortalFolder.size(dataFile());
  }

  public String getThumbnailFileName() {
    String thumbnail = PortalFolder.string(mJson, "thumbnail");
    return thumbnail == null ? null : thumbnail.substring(thumbnail.lastIndexOf('/') + 1);
  }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return PortalInfo.Thumbnails.fetch(PortalFolder.string(mJson, "thumbnail"));
  }

  /**
   * The item's data (a project's JSON, a web map's JSON).
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    return Tasks.submit(new Callable<InputStream>() {
      @Override
      public InputStream call() {
        lookUp();
        return new ByteArrayInputStream(PortalFolder.bytes(dataFile()));
      }
    });
  }

  /**
   * Items are the same when their ids are (a browse item's equality and hash code rest on it).
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof PortalItem && mItemId != null && mItemId.equals(((PortalItem) other).mItemId);
  }

  @Override
  public int hashCode() {
    return mItemId == null ? 0 : mItemId.hashCode();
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
