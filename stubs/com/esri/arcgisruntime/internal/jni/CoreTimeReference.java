// Stand-in for the mapping runtime's native CoreTimeReference handle: the JSON a service gives for it.
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONObject;

public class CoreTimeReference {

  private final JSONObject mJson;

  public CoreTimeReference(JSONObject json) {
    mJson = json;
  }

  public JSONObject getJson() {
    return mJson;
  }
}
