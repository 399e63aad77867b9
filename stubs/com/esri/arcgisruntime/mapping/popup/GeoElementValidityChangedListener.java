// Stand-in for the mapping runtime's GeoElementValidityChangedListener, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

/**
 * Told by a popup manager.
 */
public interface GeoElementValidityChangedListener {

  void geoElementValidityChanged(GeoElementValidityChangedEvent event);
}
