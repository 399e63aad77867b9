// Stand-in for the mapping runtime's Camera, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

/**
 * The camera of a 3D viewpoint; callers only hand it on.
 */
public class Camera {
}
