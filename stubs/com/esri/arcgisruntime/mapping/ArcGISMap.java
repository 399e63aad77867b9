// Stand-in for the mapping runtime's ArcGISMap, written from the app's calls (the runtime is not
// served). A map is read from web map JSON; its feature layers are the stand-in portal's services.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Renderer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * A map: a basemap, operational layers, a spatial reference and an initial viewpoint, read from web
 * map JSON (from a portal web map item's data, or given). Loading reads the JSON; then the layers
 * start loading. A web map before version 2.0 does not load (error 7009). Without a spatial
 * reference of its own, the map takes its initial viewpoint's, else Web Mercator's. A layer with a
 * URL is a feature layer of the service at that URL, with the web map's id, title, visibility,
 * scale range, popup info, definition expression and renderer; other layers are shown as nothing.
 */
public class ArcGISMap implements Loadable {

  /** The keys this map reads; the others are its unsupported JSON. */
  private static final Set<String> READ_KEYS = new HashSet<>(Arrays.asList(
      "version", "spatialReference", "baseMap", "operationalLayers", "initialState"));

  private final PortalItem mPortalItem;
  private final String mJson;
  private final LayerList mOperationalLayers = new LayerList();
  private final LoadState mLoadState = new LoadState(this, new LoadState.Loader() {
    @Override
    public void load(LoadState.Attempt attempt) {
      onLoad(attempt);
    }
  });
  private Basemap mBasemap;
  private SpatialReference mSpatialReference;
  private Viewpoint mInitialViewpoint;
  private Map<String, Object> mUnsupportedJson = Collections.emptyMap();

  public ArcGISMap(PortalItem portalItem) {
    // This stub has no null check. With a null item the map reads its null JSON when it loads, so
    // the parse throws and the load fails. The runtime's constructor rejects a null item at once
    // with IllegalArgumentException.
    mPortalItem = portalItem;
    mJson = null;
  }

  private ArcGISMap(String json) {
    mPortalItem = null;
    mJson = json;
  }

  public static ArcGISMap fromJson(String json) {
    return new ArcGISMap(json);
  }

  private void onLoad(final LoadState.Attempt attempt) {
    if (mPortalItem == null) {
      read(attempt, mJson);
      return;
    }
    mPortalItem.loadAsync();
    mPortalItem.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        if (mPortalItem.getLoadStatus() != LoadStatus.LOADED) {
          attempt.done(mPortalItem.getLoadError());
          return;
        }
        final ListenableFuture<InputStream> data = mPortalItem.fetchDataAsync();
        data.addDoneListener(new Runnable() {
          @Override
          public void run() {
            try {
              read(attempt, readText(data.get()));
            } catch (ExecutionException e) {
              attempt.done(e.getCause());
            } catch (InterruptedException | IOException e) {
              attempt.done(e);
            }
          }
        });
      }
    });
  }

  private void read(LoadState.Attempt attempt, String json) {
    mOperationalLayers.clear();
    mBasemap = null;
    try {
      JsonObject webMap = JsonParser.parseString(json).getAsJsonObject();
      String version = string(webMap, "version");
      if (version == null || majorVersion(version) < 2) {
        attempt.done(new ArcGISRuntimeException(7009, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            "Web map versions before 2.0 are not supported.", "version " + version, null));
        return;
      }
      mInitialViewpoint = initialViewpoint(webMap);
      // Without a spatialReference key, this stub takes the viewpoint's spatial reference, else
      // Web Mercator. The runtime instead takes the map's spatial reference from the first layer
      // of its basemap.
      if (webMap.has("spatialReference")) {
        mSpatialReference = spatialReference(webMap.get("spatialReference"));
      } else if (mInitialViewpoint != null && mInitialViewpoint.getTargetGeometry().getSpatialReference() != null) {
        mSpatialReference = mInitialViewpoint.getTargetGeometry().getSpatialReference();
      } else {
        mSpatialReference = SpatialReferences.getWebMercator();
      }
      if (webMap.has("baseMap") && webMap.get("baseMap").isJsonObject()) {
        mBasemap = new Basemap();
        for (JsonObject layer : objects(webMap.getAsJsonObject("baseMap"), "baseMapLayers")) {
          mBasemap.getBaseLayers().add(layer(layer));
        }
      }
      for (JsonObject layer : objects(webMap, "operationalLayers")) {
        mOperationalLayers.add(layer(layer));
      }
      JsonObject unsupported = new JsonObject();
      for (Map.Entry<String, JsonElement> entry : webMap.entrySet()) {
        if (!READ_KEYS.contains(entry.getKey())) {
          unsupported.add(entry.getKey(), entry.getValue());
        }
      }
      mUnsupportedJson = new Gson().fromJson(unsupported, new TypeToken<Map<String, Object>>() { }.getType());
    } catch (RuntimeException e) {
      attempt.done(e);
      return;
    }
    attempt.done(null);
    for (Layer layer : mBasemap != null ? mBasemap.getBaseLayers() : Collections.<Layer>emptyList()) {
      layer.loadAsync();
    }
    for (Layer layer : mOperationalLayers) {
      layer.loadAsync();
    }
  }

  private Layer layer(JsonObject json) {
    Layer layer;
    String url = string(json, "url");
    if (url != null) {
      // In this stub every layer with a URL becomes a feature layer over that service, basemap
      // tile layers included. The runtime picks the layer type from the web map's layerType, such
      // as a tiled layer for a tile service.
      FeatureLayer featureLayer = new FeatureLayer(new ServiceFeatureTable(url));
      JsonObject popupInfo = json.has("popupInfo") && json.get("popupInfo").isJsonObject()
          ? json.getAsJsonObject("popupInfo") : null;
      featureLayer.setPopupDefinition(popupInfo == null ? null : PopupDefinition.fromJson(popupInfo.toString()));
      featureLayer.setPopupEnabled(popupInfo != null && !bool(json, "disablePopup", false));
      JsonObject definition = json.has("layerDefinition") && json.get("layerDefinition").isJsonObject()
          ? json.getAsJsonObject("layerDefinition") : new JsonObject();
      featureLayer.setDefinitionExpression(string(definition, "definitionExpression"));
      JsonElement drawingInfo = definition.get("drawingInfo");
      if (drawingInfo != null && drawingInfo.isJsonObject() && drawingInfo.getAsJsonObject().has("renderer")) {
        featureLayer.setRenderer(Renderer.fromJson(drawingInfo.getAsJsonObject().get("renderer").toString()));
      }
      layer = featureLayer;
      layer.setScaleRange(number(definition, "minScale", number(json, "minScale", 0)),
          number(definition, "maxScale", number(json, "maxScale", 0)));
    } else {
      // A layer without a URL draws nothing in this stub, while the runtime builds the layer type
      // that its layerType names, such as a feature collection layer.
      layer = new WebMapLayer();
      layer.setScaleRange(number(json, "minScale", 0), number(json, "maxScale", 0));
    }
    if (string(json, "id") != null) {
      layer.setId(string(json, "id"));
    }
    layer.setName(string(json, "title"));
    if (string(json, "itemId") != null) {
      // the layer's item, known by its id
      layer.setItem(new PortalItem(null, string(json, "itemId")));
    }
    layer.setVisible(bool(json, "visibility", true));
    return layer;
  }

  /**
   * The initialState.viewpoint of the web map: its target geometry (an extent, or a point with the
   * viewpoint's scale) and rotation.
   */
  private static Viewpoint initialViewpoint(JsonObject webMap) {
    JsonElement state = webMap.get("initialState");
    JsonElement viewpoint = state != null && state.isJsonObject() ? state.getAsJsonObject().get("viewpoint") : null;
    if (viewpoint == null || !viewpoint.isJsonObject() || !viewpoint.getAsJsonObject().has("targetGeometry")) {
      return null;
    }
    JsonObject json = viewpoint.getAsJsonObject();
    Geometry target = Geometry.fromJson(json.get("targetGeometry").toString());
    double rotation = number(json, "rotation", 0);
    if (target instanceof Point) {
      return new Viewpoint((Point) target, number(json, "scale", Double.NaN), rotation);
    }
    return target == null ? null : new Viewpoint(target instanceof Envelope ? (Envelope) target : target.getExtent(), rotation);
  }

  /**
   * A spatial reference from its JSON: its latestWkid, else its wkid.
   */
  private static SpatialReference spatialReference(JsonElement json) {
    JsonObject object = json.getAsJsonObject();
    return SpatialReference.create((int) number(object, "latestWkid", number(object, "wkid", 0)));
  }

  private static int majorVersion(String version) {
    try {
      return Integer.parseInt(version.split("\\.")[0].trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static String readText(InputStream stream) throws IOException {
    return new String(PackageFiles.readAll(stream), StandardCharsets.UTF_8);
  }

  static String string(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? null : element.getAsString();
  }

  static boolean bool(JsonObject object, String key, boolean absent) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? absent : element.getAsBoolean();
  }

  static double number(JsonObject object, String key, double absent) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? absent : element.getAsDouble();
  }

  static List<JsonObject> objects(JsonObject object, String key) {
    JsonElement element = object.get(key);
    if (element == null || !element.isJsonArray()) {
      return Collections.emptyList();
    }
    List<JsonObject> objects = new java.util.ArrayList<>();
    for (JsonElement item : element.getAsJsonArray()) {
      if (item.isJsonObject()) {
        objects.add(item.getAsJsonObject());
      }
    }
    return objects;
  }

  public Item getItem() {
    return mPortalItem;
  }

  public Basemap getBasemap() {
    return mBasemap;
  }

  public LayerList getOperationalLayers() {
    return mOperationalLayers;
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public Viewpoint getInitialViewpoint() {
    return mInitialViewpoint;
  }

  /**
   * The web map's top-level JSON that the map does not read itself (such as
   * applicationProperties), as maps, lists, strings, numbers (doubles) and booleans.
   */
  public Map<String, Object> getUnsupportedJson() {
    return mUnsupportedJson;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadState.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadState.getLoadError();
  }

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
