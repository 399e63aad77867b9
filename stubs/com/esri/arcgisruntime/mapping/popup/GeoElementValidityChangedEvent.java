// Stand-in for the mapping runtime's GeoElementValidityChangedEvent, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Sent by a popup manager; its source is the manager.
 */
public class GeoElementValidityChangedEvent extends EventObject {

  public GeoElementValidityChangedEvent(Object source) {
    super(source);
  }
}
