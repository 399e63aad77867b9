// Stand-in for the mapping runtime's native camera controller handle.
package com.esri.arcgisruntime.internal.jni;

public class CoreCameraController {
}
