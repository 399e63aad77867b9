// Stand-in for the mapping runtime's LocationToScreenResult, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * Where a location falls on a scene view; the in-tree SceneView only passes it on.
 */
public class LocationToScreenResult {
}
