// Stand-in for the mapping runtime's LightingMode, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * The sun lighting of a scene view; the in-tree SceneView only passes it on.
 */
public enum LightingMode {
}
