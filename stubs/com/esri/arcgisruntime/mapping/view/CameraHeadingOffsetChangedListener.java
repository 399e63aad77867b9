// Stand-in for the mapping runtime's CameraHeadingOffsetChangedListener, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * A camera controller property listener; the in-tree camera controller only passes it on.
 */
public interface CameraHeadingOffsetChangedListener<T> {
}
