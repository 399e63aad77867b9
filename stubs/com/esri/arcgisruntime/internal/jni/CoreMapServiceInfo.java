// Stand-in for the mapping runtime's native map service info: the service's JSON document, with its tiling scheme.
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreMapServiceInfo {

  private final JSONObject mJson;

  public CoreMapServiceInfo(JSONObject json) {
    mJson = json;
  }

  public JSONObject getJson() {
    return mJson;
  }

  /** The tiling scheme; an error if the service is not cached. */
  public JSONObject getTileInfo() throws JSONException {
    JSONObject tileInfo = mJson.optJSONObject("tileInfo");
    if (tileInfo == null) {
      throw new JSONException("The map service has no tile cache (no tileInfo)");
    }
    return tileInfo;
  }

  public JSONArray getLevelsOfDetail() throws JSONException {
    return getTileInfo().getJSONArray("lods");
  }
}
