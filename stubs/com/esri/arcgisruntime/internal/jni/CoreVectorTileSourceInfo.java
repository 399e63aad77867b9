// Stand-in for the mapping runtime's native vector tile source info: read from the JSON object a service gives for it
// (keys named as the getters: uri, name, version, minScale, maxScale, canExportTiles, defaultStyleUri, defaultStyle;
// fullExtent and initialExtent as {xmin, ymin, xmax, ymax}, origin as {x, y}, all in the spatial reference wkid).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.json.JSONObject;

public class CoreVectorTileSourceInfo {

  private final JSONObject mJson;

  public CoreVectorTileSourceInfo(JSONObject json) {
    mJson = json;
  }

  public String getUri() {
    return mJson.optString("uri");
  }

  public String getName() {
    return mJson.optString("name");
  }

  public String getVersion() {
    return mJson.optString("version");
  }

  public double getMinScale() {
    return mJson.optDouble("minScale", 0);
  }

  public double getMaxScale() {
    return mJson.optDouble("maxScale", 0);
  }

  public boolean canExportTiles() {
    return mJson.optBoolean("canExportTiles");
  }

  public String getDefaultStyleUri() {
    return mJson.optString("defaultStyleUri");
  }

  public CoreVectorTileStyle getDefaultStyle() {
    JSONObject style = mJson.optJSONObject("defaultStyle");
    return style == null ? null : new CoreVectorTileStyle(style);
  }

  public CoreSpatialReference getSpatialReference() {
    SpatialReference spatialReference = spatialReference();
    return spatialReference == null ? null : spatialReference.getInternal();
  }

  private SpatialReference spatialReference() {
    return mJson.has("wkid") ? SpatialReference.create(mJson.optInt("wkid")) : null;
  }

  public CoreEnvelope getFullExtent() {
    return extent("fullExtent");
  }

  public CoreEnvelope getInitialExtent() {
    return extent("initialExtent");
  }

  private CoreEnvelope extent(String key) {
    JSONObject extent = mJson.optJSONObject(key);
    return extent == null ? null : new CoreEnvelope(new Envelope(extent.optDouble("xmin"),
        extent.optDouble("ymin"), extent.optDouble("xmax"), extent.optDouble("ymax"), spatialReference()));
  }

  public CorePoint getOrigin() {
    JSONObject origin = mJson.optJSONObject("origin");
    return origin == null ? null
        : new Point(origin.optDouble("x"), origin.optDouble("y"), spatialReference()).getInternal();
  }
}
