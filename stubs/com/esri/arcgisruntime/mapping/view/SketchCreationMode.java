// Stand-in for the mapping runtime's SketchCreationMode, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * The kind of geometry a SketchEditor creates; the in-tree SketchEditor only passes it on.
 */
public enum SketchCreationMode {
}
