// Stand-in for the mapping runtime's internal camera-controller property listener registry, written from its callers
// in this tree. The listener types declare no method, so a change is not passed on to them.
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.internal.jni.CorePropertyChangedCallback;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are stored but never called: all three getters return one shared callback whose
 * propertyChanged does nothing, unlike the runtime, where orbit camera controller distance,
 * heading and pitch offset listeners hear each change.
 */
public class PropertyListenerRegistry<T> {

  private final T mOwner;
  private final List<CameraDistanceChangedListener<T>> mDistanceListeners = new CopyOnWriteArrayList<>();
  private final List<CameraHeadingOffsetChangedListener<T>> mHeadingListeners = new CopyOnWriteArrayList<>();
  private final List<CameraPitchOffsetChangedListener<T>> mPitchListeners = new CopyOnWriteArrayList<>();
  private final CorePropertyChangedCallback mCallback = new CorePropertyChangedCallback() {
    @Override
    public void propertyChanged() {
      // the listener interfaces have no method to call
    }
  };

  public PropertyListenerRegistry(T owner) {
    mOwner = owner;
  }

  public CorePropertyChangedCallback getDistanceCallback() {
    return mCallback;
  }

  public CorePropertyChangedCallback getHeadingOffsetCallback() {
    return mCallback;
  }

  public CorePropertyChangedCallback getPitchOffsetCallback() {
    return mCallback;
  }

  public void addCameraDistanceChangedListener(CameraDistanceChangedListener<T> listener) {
    mDistanceListeners.add(listener);
  }

  public boolean removeCameraDistanceChangedListener(CameraDistanceChangedListener<T> listener) {
    return mDistanceListeners.remove(listener);
  }

  public void addCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener<T> listener) {
    mHeadingListeners.add(listener);
  }

  public boolean removeCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener<T> listener) {
    return mHeadingListeners.remove(listener);
  }

  public void addCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener<T> listener) {
    mPitchListeners.add(listener);
  }

  public boolean removeCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener<T> listener) {
    return mPitchListeners.remove(listener);
  }
}
