// Stand-in for the mapping runtime's internal scene view implementation: it keeps the scene, camera, lighting,
// atmosphere, camera controller, view size and pause state, asks for a frame when they change, and turns a view's
// heading, pitch and zoom gestures into an orbit camera controller's offsets and distance. Nothing is rendered, so
// no screen point has a location.
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreOrbitLocationCameraController;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.RenderRequestListener;
import com.esri.arcgisruntime.internal.jni.TotalMemoryRequestListener;
import com.esri.arcgisruntime.internal.jni.UsedMemoryRequestListener;
import com.esri.arcgisruntime.internal.util.NativeListenableFuture;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.SceneView;

import java.util.Calendar;

/**
 * Keeps the scene, camera, lighting and controller values and asks the draw listener for a frame
 * after each set unless paused, but no frame is drawn. So locationToScreen and screenToBaseSurface
 * give null and screenToLocationAsync completes with null, where the runtime's scene view resolves
 * points on the rendered surface.
 */
public class SceneViewImpl extends GeoViewImpl {

  private final SceneView mSceneView;
  private final CoreSceneView mCoreSceneView;
  private RenderRequestListener mDrawRequestedListener;
  private TotalMemoryRequestListener mTotalMemoryRequestListener;
  private UsedMemoryRequestListener mUsedMemoryRequestListener;
  private long mTotalMemory;
  private long mUsedMemory;
  private long mFrames;
  private ArcGISScene mScene;
  private int mAmbientLightColor;
  private AtmosphereEffect mAtmosphereEffect;
  private Camera mCamera;
  private LightingMode mSunLighting;
  private Calendar mSunTime = Calendar.getInstance();
  private CameraController mCameraController;
  private double[] mInteractionOrigin;
  private boolean mInteracting;

  public SceneViewImpl(SceneView sceneView, CoreSceneView coreSceneView) {
    mSceneView = sceneView;
    mCoreSceneView = coreSceneView;
  }

  public void setDrawRequestedListener(RenderRequestListener listener) {
    mDrawRequestedListener = listener;
  }

  public void setTotalMemoryRequestListener(TotalMemoryRequestListener listener) {
    mTotalMemoryRequestListener = listener;
  }

  public void setUsedMemoryRequestListener(UsedMemoryRequestListener listener) {
    mUsedMemoryRequestListener = listener;
  }

  public synchronized void setTotalMemory(long totalMemory) {
    mTotalMemory = totalMemory;
  }

  public synchronized void setUsedMemory(long usedMemory) {
    mUsedMemory = usedMemory;
  }

  /** A scene is in geographic coordinates. */
  public SpatialReference getSpatialReference() {
    return SpatialReferences.getWgs84();
  }

  public void pause(CoreDevice device) {
    pause();
  }

  public void resume(CoreDevice device) {
    resume();
    if (mTotalMemoryRequestListener != null) {
      mTotalMemoryRequestListener.onTotalMemoryRequested();
    }
  }

  /** Counts the frame; the memory in use is asked for with each one. */
  public void draw(CoreDevice device) {
    synchronized (this) {
      mFrames++;
    }
    if (mUsedMemoryRequestListener != null) {
      mUsedMemoryRequestListener.onUsedMemoryRequested();
    }
  }

  public void setViewSize(int width, int height) {
    mCoreSceneView.setViewSize(width, height);
    requestDraw();
  }

  private void requestDraw() {
    if (mDrawRequestedListener != null && !isPaused()) {
      mDrawRequestedListener.onRenderRequested();
    }
  }

  public synchronized ArcGISScene getScene() {
    return mScene;
  }

  public void setScene(ArcGISScene scene) {
    synchronized (this) {
      mScene = scene;
    }
    requestDraw();
  }

  public synchronized int getAmbientLightColor() {
    return mAmbientLightColor;
  }

  public void setAmbientLightColor(int color) {
    synchronized (this) {
      mAmbientLightColor = color;
    }
    requestDraw();
  }

  public synchronized AtmosphereEffect getAtmosphereEffect() {
    return mAtmosphereEffect;
  }

  public void setAtmosphereEffect(AtmosphereEffect effect) {
    synchronized (this) {
      mAtmosphereEffect = effect;
    }
    requestDraw();
  }

  public synchronized Camera getCurrentViewpointCamera() {
    return mCamera;
  }

  public void setViewpointCamera(Camera camera) {
    synchronized (this) {
      mCamera = camera;
    }
    requestDraw();
  }

  public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {
    setViewpointCamera(camera);
    return new NativeListenableFuture<>(CoreTask.completed(Boolean.TRUE));
  }

  /** Nothing is animated: the camera is set at once. */
  public ListenableFuture<Boolean> setViewpointCameraAnimatedAsync(Camera camera, float duration) {
    return setViewpointCameraAsync(camera);
  }

  public synchronized LightingMode getSunLighting() {
    return mSunLighting;
  }

  public void setSunLighting(LightingMode mode) {
    synchronized (this) {
      mSunLighting = mode;
    }
    requestDraw();
  }

  public synchronized Calendar getSunTime() {
    return mSunTime;
  }

  public void setSunTime(Calendar sunTime) {
    synchronized (this) {
      mSunTime = sunTime;
    }
    requestDraw();
  }

  public LocationToScreenResult locationToScreen(Point location) {
    return null;
  }

  public Point screenToBaseSurface(double[] screenPoint) {
    return null;
  }

  public ListenableFuture<Point> screenToLocationAsync(double[] screenPoint) {
    return new NativeListenableFuture<>(CoreTask.completed(null));
  }

  public synchronized CameraController getCameraController() {
    return mCameraController;
  }

  public void setCameraController(CameraController cameraController) {
    synchronized (this) {
      mCameraController = cameraController;
    }
    requestDraw();
  }

  private CoreOrbitLocationCameraController orbit() {
    CameraController controller = getCameraController();
    return controller != null && controller.getInternal() instanceof CoreOrbitLocationCameraController
        ? (CoreOrbitLocationCameraController) controller.getInternal() : null;
  }

  public synchronized void setInteractionOrigin(double[] origin) {
    mInteractionOrigin = origin;
  }

  /**
   * The eye point is ignored. Only an orbit camera controller's distance changes, halving with
   * factor 2, and any other controller leaves the camera as it is, unlike the runtime, which zooms
   * the view.
   */
  public void zoomInAnimated(double[] eye) {
    zoomToOrigin(2.0);
  }

  public void zoomOutAnimated(double[] eye) {
    zoomToOrigin(0.5);
  }

  /**
   * The camera does not move and only a frame is asked for, unlike the runtime, where a pan drags
   * the view.
   */
  public void pan(double x, double y) {
    requestDraw();
  }

  public void changeHeadingAndPitch(double deltaHeading, double deltaPitch) {
    CoreOrbitLocationCameraController orbit = orbit();
    if (orbit != null) {
      if (orbit.isCameraHeadingOffsetInteractive()) {
        orbit.setCameraHeadingOffset(orbit.getCameraHeadingOffset() + deltaHeading);
      }
      if (orbit.isCameraPitchOffsetInteractive()) {
        orbit.setCameraPitchOffset(orbit.getCameraPitchOffset() + deltaPitch);
      }
    }
    requestDraw();
  }

  /** A scale factor above 1 brings the camera closer. */
  public void zoomToOrigin(double scaleFactor) {
    CoreOrbitLocationCameraController orbit = orbit();
    if (orbit != null && orbit.isCameraDistanceInteractive() && scaleFactor > 0) {
      orbit.setCameraDistance(orbit.getCameraDistance() / scaleFactor);
    }
    requestDraw();
  }

  public void activateFlick() {
    requestDraw();
  }

  public synchronized void setInteracting(boolean interacting) {
    mInteracting = interacting;
  }
}
