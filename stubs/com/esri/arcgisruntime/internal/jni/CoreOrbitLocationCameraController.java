// Stand-in for the mapping runtime's native orbit-location camera controller: it keeps the target, the camera's
// distance, heading and pitch offsets within their limits (NaN: no limit; pitch within 0..180), and tells the
// property callbacks when a value changes.
package com.esri.arcgisruntime.internal.jni;

public class CoreOrbitLocationCameraController extends CoreCameraController {

  private final CorePoint mTargetLocation;
  private double mCameraDistance;
  private double mCameraHeadingOffset;
  private double mCameraPitchOffset;
  private double mMinCameraDistance = Double.NaN;
  private double mMaxCameraDistance = Double.NaN;
  private double mMinCameraHeadingOffset = Double.NaN;
  private double mMaxCameraHeadingOffset = Double.NaN;
  private double mMinCameraPitchOffset = Double.NaN;
  private double mMaxCameraPitchOffset = Double.NaN;
  private boolean mCameraDistanceInteractive = true;
  private boolean mCameraHeadingOffsetInteractive = true;
  private boolean mCameraPitchOffsetInteractive = true;
  private CorePropertyChangedCallback mDistanceChangedCallback;
  private CorePropertyChangedCallback mHeadingOffsetChangedCallback;
  private CorePropertyChangedCallback mPitchOffsetChangedCallback;

  public CoreOrbitLocationCameraController(CorePoint targetLocation, double cameraDistance) {
    mTargetLocation = targetLocation;
    mCameraDistance = cameraDistance;
  }

  public CorePoint getTargetLocation() {
    return mTargetLocation;
  }

  /** Moves the camera at once (nothing is animated) and ends the task with true. */
  public CoreTask moveCamera(double cameraHeadingOffset, double cameraPitchOffset, double cameraDistance,
      float duration) {
    // The duration argument is not used here: the camera jumps straight to the new offsets and
    // distance. In the public OrbitLocationCameraController, moveCamera animates the change over
    // that many seconds.
    setCameraHeadingOffset(cameraHeadingOffset);
    setCameraPitchOffset(cameraPitchOffset);
    setCameraDistance(cameraDistance);
    return CoreTask.completed(Boolean.TRUE);
  }

  private static double clamp(double value, double min, double max) {
    double result = value;
    if (!Double.isNaN(min) && result < min) {
      result = min;
    }
    if (!Double.isNaN(max) && result > max) {
      result = max;
    }
    return result;
  }

  private static void changed(CorePropertyChangedCallback callback) {
    if (callback != null) {
      callback.propertyChanged();
    }
  }

  public void setCameraDistance(double value) {
    double distance;
    synchronized (this) {
      distance = clamp(value, mMinCameraDistance, mMaxCameraDistance);
      if (distance == mCameraDistance) {
        return;
      }
      mCameraDistance = distance;
    }
    changed(mDistanceChangedCallback);
  }

  public synchronized double getCameraDistance() {
    return mCameraDistance;
  }

  public void setCameraHeadingOffset(double value) {
    synchronized (this) {
      double heading = clamp(value, mMinCameraHeadingOffset, mMaxCameraHeadingOffset);
      if (heading == mCameraHeadingOffset) {
        return;
      }
      mCameraHeadingOffset = heading;
    }
    changed(mHeadingOffsetChangedCallback);
  }

  public synchronized double getCameraHeadingOffset() {
    return mCameraHeadingOffset;
  }

  public void setCameraPitchOffset(double value) {
    synchronized (this) {
      double pitch = clamp(clamp(value, 0, 180), mMinCameraPitchOffset, mMaxCameraPitchOffset);
      if (pitch == mCameraPitchOffset) {
        return;
      }
      mCameraPitchOffset = pitch;
    }
    changed(mPitchOffsetChangedCallback);
  }

  public synchronized double getCameraPitchOffset() {
    return mCameraPitchOffset;
  }

  public void setMinCameraDistance(double value) {
    synchronized (this) {
      mMinCameraDistance = value;
    }
    setCameraDistance(getCameraDistance());
  }

  public synchronized double getMinCameraDistance() {
    return mMinCameraDistance;
  }

  public void setMaxCameraDistance(double value) {
    synchronized (this) {
      mMaxCameraDistance = value;
    }
    setCameraDistance(getCameraDistance());
  }

  public synchronized double getMaxCameraDistance() {
    return mMaxCameraDistance;
  }

  public void setMinCameraHeadingOffset(double value) {
    synchronized (this) {
      mMinCameraHeadingOffset = value;
    }
    setCameraHeadingOffset(getCameraHeadingOffset());
  }

  public synchronized double getMinCameraHeadingOffset() {
    return mMinCameraHeadingOffset;
  }

  public void setMaxCameraHeadingOffset(double value) {
    synchronized (this) {
      mMaxCameraHeadingOffset = value;
    }
    setCameraHeadingOffset(getCameraHeadingOffset());
  }

  public synchronized double getMaxCameraHeadingOffset() {
    return mMaxCameraHeadingOffset;
  }

  public void setMinCameraPitchOffset(double value) {
    synchronized (this) {
      mMinCameraPitchOffset = value;
    }
    setCameraPitchOffset(getCameraPitchOffset());
  }

  public synchronized double getMinCameraPitchOffset() {
    return mMinCameraPitchOffset;
  }

  public void setMaxCameraPitchOffset(double value) {
    synchronized (this) {
      mMaxCameraPitchOffset = value;
    }
    setCameraPitchOffset(getCameraPitchOffset());
  }

  public synchronized double getMaxCameraPitchOffset() {
    return mMaxCameraPitchOffset;
  }

  public synchronized boolean isCameraDistanceInteractive() {
    return mCameraDistanceInteractive;
  }

  public synchronized void setCameraDistanceInteractive(boolean value) {
    mCameraDistanceInteractive = value;
  }

  public synchronized boolean isCameraHeadingOffsetInteractive() {
    return mCameraHeadingOffsetInteractive;
  }

  public synchronized void setCameraHeadingOffsetInteractive(boolean value) {
    mCameraHeadingOffsetInteractive = value;
  }

  public synchronized boolean isCameraPitchOffsetInteractive() {
    return mCameraPitchOffsetInteractive;
  }

  public synchronized void setCameraPitchOffsetInteractive(boolean value) {
    mCameraPitchOffsetInteractive = value;
  }

  public void setDistanceChangedCallback(CorePropertyChangedCallback callback) {
    mDistanceChangedCallback = callback;
  }

  public void setHeadingOffsetChangedCallback(CorePropertyChangedCallback callback) {
    mHeadingOffsetChangedCallback = callback;
  }

  public void setPitchOffsetChangedCallback(CorePropertyChangedCallback callback) {
    mPitchOffsetChangedCallback = callback;
  }
}
