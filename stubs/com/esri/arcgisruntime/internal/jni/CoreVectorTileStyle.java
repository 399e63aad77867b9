// Stand-in for the mapping runtime's native CoreVectorTileStyle handle: the JSON a service gives for it.
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONObject;

public class CoreVectorTileStyle {

  private final JSONObject mJson;

  public CoreVectorTileStyle(JSONObject json) {
    mJson = json;
  }

  public JSONObject getJson() {
    return mJson;
  }
}
