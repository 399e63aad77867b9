// Stand-in for the mapping runtime's SketchStyle, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * The look of a sketch; the in-tree SketchEditor only passes it on.
 */
public class SketchStyle {
}
