// Stand-in for the mapping runtime's SketchGeometryChangedListener, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * Told when a sketch geometry changes; the in-tree SketchEditor only passes it on.
 */
public interface SketchGeometryChangedListener {
}
