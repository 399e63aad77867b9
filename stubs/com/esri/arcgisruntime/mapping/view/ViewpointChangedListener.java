// Stand-in for the mapping runtime's ViewpointChangedListener, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * Told each time the viewpoint of a map view changes.
 */
public interface ViewpointChangedListener {

  void viewpointChanged(ViewpointChangedEvent event);
}
