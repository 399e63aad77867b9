// Stand-in for the mapping runtime's ViewpointChangedEvent, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Tells that the viewpoint of a map view changed; its source is the map view.
 */
public class ViewpointChangedEvent extends EventObject {

  public ViewpointChangedEvent(Object source) {
    super(source);
  }
}
