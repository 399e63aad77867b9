// Stand-in for the mapping runtime's native service time info: read from the JSON object a service gives for it
// (keys named as the getters: defaultTimeInterval, defaultTimeIntervalUnit, defaultTimeWindow, hasLiveData,
// timeRelation, timeReference).
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONObject;

public class CoreServiceTimeInfo {

  private final JSONObject mJson;

  public CoreServiceTimeInfo(JSONObject json) {
    mJson = json;
  }

  public int getDefaultTimeInterval() {
    return mJson.optInt("defaultTimeInterval");
  }

  public CoreTimeUnit getDefaultTimeIntervalUnit() {
    return mJson.has("defaultTimeIntervalUnit") ? new CoreTimeUnit(mJson.optString("defaultTimeIntervalUnit")) : null;
  }

  public int getDefaultTimeWindow() {
    return mJson.optInt("defaultTimeWindow");
  }

  public boolean hasLiveData() {
    return mJson.optBoolean("hasLiveData");
  }

  public CoreTimeReference getTimeReference() {
    JSONObject reference = mJson.optJSONObject("timeReference");
    return reference == null ? null : new CoreTimeReference(reference);
  }

  public CoreTimeRelation getTimeRelation() {
    String relation = mJson.optString("timeRelation");
    for (CoreTimeRelation value : CoreTimeRelation.values()) {
      if (value.name().equalsIgnoreCase(relation)) {
        return value;
      }
    }
    return CoreTimeRelation.UNKNOWN;
  }
}
