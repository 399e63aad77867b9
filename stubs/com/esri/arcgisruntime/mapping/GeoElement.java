// Stand-in for the mapping runtime's GeoElement, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

/**
 * Something shown on a map at a place: a feature or a graphic.
 */
public interface GeoElement {

  Map<String, Object> getAttributes();

  Geometry getGeometry();
}
