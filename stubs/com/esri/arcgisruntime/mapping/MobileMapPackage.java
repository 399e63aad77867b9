// Stand-in for the mapping runtime's MobileMapPackage, written from the app's calls (the runtime is
// not served).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Maps packed for use on the device: a folder, or a zip file of one, that holds package.json
 * ({"version": ..., "item": {id, title, snippet, description, created, modified (epoch
 * milliseconds)}, "maps": [web map JSON, ...]}) and, if it has one, thumbnail.png.
 */
public class MobileMapPackage implements Loadable {

  static final String MANIFEST = "package.json";
  static final String THUMBNAIL = "thumbnail.png";

  private final PackageFiles mFiles;
  private final LoadState mLoadState = new LoadState(this, new LoadState.Loader() {
    @Override
    public void load(LoadState.Attempt attempt) {
      onLoad(attempt);
    }
  });
  private LocalItem mItem;
  private String mVersion;
  private List<ArcGISMap> mMaps = Collections.emptyList();

  public MobileMapPackage(String path) {
    mFiles = new PackageFiles(path);
  }

  private void onLoad(LoadState.Attempt attempt) {
    try {
      JsonObject manifest = JsonParser.parseString(
          new String(mFiles.read(MANIFEST), StandardCharsets.UTF_8)).getAsJsonObject();
      mVersion = ArcGISMap.string(manifest, "version");
      if (manifest.has("item") && manifest.get("item").isJsonObject()) {
        JsonObject json = manifest.getAsJsonObject("item");
        LocalItem item = new LocalItem(mFiles);
        item.mItemId = ArcGISMap.string(json, "id");
        item.mTitle = ArcGISMap.string(json, "title");
        item.mSnippet = ArcGISMap.string(json, "snippet");
        item.mDescription = ArcGISMap.string(json, "description");
        item.mCreated = calendar(json, "created");
        item.mModified = calendar(json, "modified");
        mItem = item;
      }
      List<ArcGISMap> maps = new ArrayList<>();
      for (JsonObject map : ArcGISMap.objects(manifest, "maps")) {
        maps.add(ArcGISMap.fromJson(map.toString()));
      }
      mMaps = Collections.unmodifiableList(maps);
    } catch (Exception e) {
      attempt.done(e);
      return;
    }
    attempt.done(null);
  }

  private static Calendar calendar(JsonObject json, String key) {
    if (!json.has(key) || json.get(key).isJsonNull()) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(json.get(key).getAsLong());
    return calendar;
  }

  public Item getItem() {
    return mItem;
  }

  public String getVersion() {
    return mVersion;
  }

  public List<ArcGISMap> getMaps() {
    return mMaps;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadState.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadState.getLoadError();
  }

  /**
   * In this stub the whole load, from reading package.json to building every map, runs on the
   * calling thread before this call returns. The package is therefore already loaded or failed
   * when the call comes back, and its done listeners have already run. The runtime's loadAsync
   * instead returns at once and loads in the background.
   */
  @Override
  public void loadAsync() {
    mLoadState.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadState.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoadState.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadState.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadState.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadState.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadState.removeLoadStatusChangedListener(listener);
  }
}
