// Stand-in for the mapping runtime's native string dictionary handle.
package com.esri.arcgisruntime.internal.jni;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreStringDictionary {

  private final Map<String, String> mEntries = new LinkedHashMap<>();

  public CoreStringDictionary() {
  }

  public CoreStringDictionary(Map<String, String> entries) {
    if (entries != null) {
      mEntries.putAll(entries);
    }
  }

  public Map<String, String> toMap() {
    return new LinkedHashMap<>(mEntries);
  }

  public void dispose() {
    // nothing native to release
  }
}
