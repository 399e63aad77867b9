// Stand-in for the mapping runtime's FeatureTemplate, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.Map;

/**
 * A named set of attributes for new features.
 */
public class FeatureTemplate {

  private final String mName;
  private final Map<String, Object> mPrototypeAttributes;

  FeatureTemplate(String name, Map<String, Object> prototypeAttributes) {
    mName = name;
    mPrototypeAttributes = Collections.unmodifiableMap(prototypeAttributes);
  }

  public String getName() {
    return mName;
  }

  public Map<String, Object> getPrototypeAttributes() {
    return mPrototypeAttributes;
  }
}
