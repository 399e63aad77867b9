// Stand-in for the mapping runtime's CameraController, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreCameraController;

/**
 * Decides how a scene view's camera moves; it holds the core controller that does so.
 */
public abstract class CameraController {

  private final CoreCameraController mCoreCameraController;

  protected CameraController(CoreCameraController coreCameraController) {
    mCoreCameraController = coreCameraController;
  }

  public CoreCameraController getInternal() {
    return mCoreCameraController;
  }
}
