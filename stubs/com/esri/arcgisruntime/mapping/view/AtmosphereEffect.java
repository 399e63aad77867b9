// Stand-in for the mapping runtime's AtmosphereEffect, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * The atmosphere effect of a scene view; the in-tree SceneView only passes it on.
 */
public enum AtmosphereEffect {
}
