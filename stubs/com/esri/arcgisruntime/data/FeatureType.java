// Stand-in for the mapping runtime's FeatureType, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A kind of feature of a layer (by its type id field), with its own domains and templates.
 */
public class FeatureType {

  private final Object mId;
  private final String mName;
  private final Map<String, Domain> mDomains;
  private final List<FeatureTemplate> mTemplates;

  FeatureType(Object id, String name, Map<String, Domain> domains, List<FeatureTemplate> templates) {
    mId = id;
    mName = name;
    mDomains = Collections.unmodifiableMap(domains);
    mTemplates = Collections.unmodifiableList(templates);
  }

  public Object getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public Map<String, Domain> getDomains() {
    return mDomains;
  }

  public List<FeatureTemplate> getTemplates() {
    return mTemplates;
  }
}
