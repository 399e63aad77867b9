// Stand-in for the mapping runtime's FeatureTypeChangedEvent, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Sent by a popup manager; its source is the manager.
 */
public class FeatureTypeChangedEvent extends EventObject {

  public FeatureTypeChangedEvent(Object source) {
    super(source);
  }
}
