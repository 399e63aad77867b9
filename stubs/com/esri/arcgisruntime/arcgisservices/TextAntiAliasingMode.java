// Stand-in for the mapping runtime's TextAntiAliasingMode, written from the in-tree runtime pieces' calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

/**
 * Named by the in-tree service descriptions; no caller reads a value.
 */
public enum TextAntiAliasingMode {
}
