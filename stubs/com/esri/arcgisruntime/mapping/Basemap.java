// Stand-in for the mapping runtime's Basemap, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

/**
 * The layers under a map's operational layers.
 */
public class Basemap {

  private final LayerList mBaseLayers = new LayerList();

  Basemap() {
  }

  public LayerList getBaseLayers() {
    return mBaseLayers;
  }
}
