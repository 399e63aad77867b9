// Stand-in for the mapping runtime's FeatureLayer, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.LoadState;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A layer that shows the features of a feature table: those that meet its definition expression
 * and have not been hidden. It loads by loading its table.
 */
public class FeatureLayer extends Layer implements PopupSource {

  /** What a feature layer without drawing info shows: a blue circle. */
  private static final String DEFAULT_SYMBOL =
      "{\"type\":\"esriSMS\",\"style\":\"esriSMSCircle\",\"color\":[0,121,193,255],\"size\":10}";

  private final FeatureTable mFeatureTable;
  /** Hidden features, by object id where the table has one. */
  private final Set<Object> mHiddenFeatures = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
  private String mDefinitionExpression = "";
  private PopupDefinition mPopupDefinition;
  private boolean mPopupEnabled = true;
  private Renderer mRenderer;

  public FeatureLayer(FeatureTable featureTable) {
    mFeatureTable = featureTable;
    featureTable.setFeatureLayer(this);
  }

  @Override
  protected void onLoad(final LoadState.Attempt attempt) {
    mFeatureTable.loadAsync();
    mFeatureTable.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        if (mFeatureTable.getLoadStatus() == LoadStatus.LOADED && mRenderer == null) {
          mRenderer = serviceRenderer();
        }
        attempt.done(mFeatureTable.getLoadError());
      }
    });
  }

  /**
   * The renderer of the service's drawing info, else a plain one.
   */
  private Renderer serviceRenderer() {
    if (mFeatureTable instanceof ServiceFeatureTable) {
      JsonObject service = PortalFolder.service(((ServiceFeatureTable) mFeatureTable).getUri());
      JsonElement drawingInfo = service == null ? null : service.get("drawingInfo");
      if (drawingInfo != null && drawingInfo.isJsonObject() && drawingInfo.getAsJsonObject().has("renderer")) {
        return Renderer.fromJson(drawingInfo.getAsJsonObject().get("renderer").toString());
      }
    }
    return new SimpleRenderer(Symbol.fromJson(DEFAULT_SYMBOL));
  }

  public FeatureTable getFeatureTable() {
    return mFeatureTable;
  }

  public SpatialReference getSpatialReference() {
    return mFeatureTable instanceof ServiceFeatureTable
        ? ((ServiceFeatureTable) mFeatureTable).getSpatialReference() : null;
  }

  public String getDefinitionExpression() {
    return mDefinitionExpression;
  }

  public void setDefinitionExpression(String definitionExpression) {
    mDefinitionExpression = definitionExpression == null ? "" : definitionExpression;
  }

  @Override
  public PopupDefinition getPopupDefinition() {
    return mPopupDefinition;
  }

  public void setPopupDefinition(PopupDefinition popupDefinition) {
    mPopupDefinition = popupDefinition;
  }

  public boolean isPopupEnabled() {
    return mPopupEnabled;
  }

  public void setPopupEnabled(boolean popupEnabled) {
    mPopupEnabled = popupEnabled;
  }

  public Renderer getRenderer() {
    return mRenderer;
  }

  public void setRenderer(Renderer renderer) {
    mRenderer = renderer;
  }

  public void setFeatureVisible(Feature feature, boolean visible) {
    if (visible) {
      mHiddenFeatures.remove(key(feature));
    } else {
      mHiddenFeatures.add(key(feature));
    }
  }

  public void setFeaturesVisible(Iterable<? extends Feature> features, boolean visible) {
    for (Feature feature : features) {
      setFeatureVisible(feature, visible);
    }
  }

  public boolean isFeatureVisible(Feature feature) {
    return !mHiddenFeatures.contains(key(feature));
  }

  /**
   * A feature is known by its object id, so another copy of the same row counts as the same
   * feature.
   */
  private Object key(Feature feature) {
    if (mFeatureTable instanceof ArcGISFeatureTable) {
      Object objectId = feature.getAttributes().get(((ArcGISFeatureTable) mFeatureTable).getObjectIdField());
      if (objectId instanceof Number) {
        return ((Number) objectId).longValue();
      }
    }
    return feature;
  }
}
