// Stand-in for the mapping runtime's ArcGISScene, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping;

/**
 * The scene a SceneView shows. Nothing of it is drawn here.
 */
public class ArcGISScene {
}
