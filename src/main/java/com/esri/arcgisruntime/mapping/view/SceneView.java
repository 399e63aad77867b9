package com.esri.arcgisruntime.mapping.view;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.mapping.view.SceneViewImpl;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.jni.RenderRequestListener;
import com.esri.arcgisruntime.internal.jni.GeoViewType;
import com.esri.arcgisruntime.internal.jni.TotalMemoryRequestListener;
import com.esri.arcgisruntime.internal.jni.UsedMemoryRequestListener;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.mapping.ArcGISScene;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GeoView that hosts a single GLSurfaceView child. That child draws only when the core asks for
 * a frame.
 */
public final class SceneView extends GeoView {

    private final CoreSceneView mCoreSceneView;
    private final SceneViewImpl mSceneViewImpl;
    private final CoreDevice mCoreDevice;
    private final GLSurfaceView mSurface;
    private OnTouchListener mOnTouchListener;
    /**
     * Set by pause() and cleared by resume(). onSurfaceChanged resumes automatically only while
     * this is false.
     */
    private boolean mIsPausedByUser = false;
    private final ActivityManager mActivityManager;
    /**
     * Holds the device RAM in bytes, refreshed each time the core asks for the total. It stays 0
     * until the first such request.
     */
    private long mTotalMemoryAvailable = 0;

    private final RenderRequestListener mDrawRequestedListener = new RenderRequestListener() {
        @Override
        public void onRenderRequested() {
            // The surface uses RENDERMODE_WHEN_DIRTY, so a frame is drawn only when this request
            // is made.
            mSurface.requestRender();
        }
    };
    private final TotalMemoryRequestListener mTotalMemoryRequestListener = new TotalMemoryRequestListener
    () {
        @Override
        public void onTotalMemoryRequested() {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(outInfo);
            // The value is cached because the used-memory callback derives its result from it.
            mTotalMemoryAvailable = outInfo.totalMem;
            mSceneViewImpl.setTotalMemory(mTotalMemoryAvailable);
        }
    };
    private final UsedMemoryRequestListener mUsedMemoryRequestListener = new UsedMemoryRequestListener() {
        @Override
        public void onUsedMemoryRequested() {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(outInfo);
            long availRam = outInfo.availMem;
            // Used memory is the total minus what is available. For example, a total of
            // 3,000,000,000 and 1,200,000,000 available gives 1,800,000,000. Before any total
            // request this is 0 minus the available amount, which is negative.
            long usedMemory = mTotalMemoryAvailable - availRam;
            mSceneViewImpl.setUsedMemory(usedMemory);
        }
    };

    /**
     * Creates a new {@code SceneView} using the provided attributes.
     *
     * @param context the context in which the {@code SceneView} is being created.
     * @param attrs   a reference to an AttributeSet
     */
    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no native or GL objects are created, and every final field is null.
        // Methods that use them cannot run in that mode.
        if (isInEditMode()) {
            mSurface = null;
            mCoreDevice = null;
            mSceneViewImpl = null;
            mCoreSceneView = null;
            mActivityManager = null;
        } else {
            mCoreSceneView = createCoreView(context);
            mCoreDevice = CoreDevice.create();
            mSceneViewImpl = new SceneViewImpl(this, mCoreSceneView);

            // The impl is stored in the GeoView field before its listeners are attached.
            mGeoViewImpl = mSceneViewImpl;
            mSceneViewImpl.setDrawRequestedListener(mDrawRequestedListener);
            mSceneViewImpl.setTotalMemoryRequestListener(mTotalMemoryRequestListener);
            mSceneViewImpl.setUsedMemoryRequestListener(mUsedMemoryRequestListener);

            mSurface = new GLSurfaceView(context);
            // GLSurfaceView requires the client version and config chooser to be set before
            // setRenderer, so this order must be kept.
            mSurface.setEGLContextClientVersion(2);
            configureEglChooser();
            mSurface.setRenderer(new SceneRenderer());
            // setRenderMode is valid only after setRenderer has been called.
            mSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            addView(mSurface);

            mOnTouchListener = new DefaultSceneViewOnTouchListener(this);

            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Creation attributes
            applyCreationAttributes(context);
        }
    }

    /**
     * Creates a new {@code SceneView}.
     *
     * @param context the context in which the {@code SceneView} is being created.
     */
    public SceneView(Context context) {
        this(context, null);
    }

    @Override
    protected CoreSceneView createCoreView(Context context) {
        // CoreSceneView Creation attributes
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The view starts at 0 by 0. The real size reaches the core through onSurfaceChanged.
        return new CoreSceneView(0, 0, metrics.density, GeoViewType.USEGEOVIEW);
    }

    /**
     * Checks whether the device model needs the default EGL config chooser.
     */
    private static final boolean isLegacyEglDevice() {
        // Only these exact model strings take the default chooser path. A null or empty model
        // takes the custom chooser.
        final String model = Build.MODEL;
        return !StringUtils.isNullOrEmpty(model) && (model.equals("Nexus S") || model.equals("Nexus S 4G") || model.equals
                ("SPH-D720"));
    }

    private void configureEglChooser() {
        if (isLegacyEglDevice()) {
            // This uses GLSurfaceView's default chooser with a depth buffer instead of the RGBA
            // search below.
            mSurface.setEGLConfigChooser(true);
        } else {
            mSurface.setEGLConfigChooser(new EglConfigChooser());
        }
    }

    @Override
    public SpatialReference getSpatialReference() {
        return mSceneViewImpl.getSpatialReference();
    }

    @Override
    public void pause() {
        // The flag is set before pausing, so onSurfaceChanged will not undo an explicit pause.
        mIsPausedByUser = true;
        mSceneViewImpl.pause(mCoreDevice);
    }

    @Override
    public void resume() {
        mIsPausedByUser = false;
        mSceneViewImpl.resume(mCoreDevice);
        // In when-dirty mode nothing is drawn after resuming until a render is requested.
        mSurface.requestRender();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starting from 0 gives the view no size of its own beyond padding. With padding of 8 on
        // each side and an AT_MOST spec of 1080, the width resolves to 16. An EXACTLY spec yields
        // the spec size.
        int maxWidth = 0;
        int maxHeight = 0;

        // Find out how big everyone wants to be
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Add padding
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Report our final dimensions.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every visible child is placed at the top-left padding corner with its measured size, so
        // children overlap.
        for (int i = 0; i != super.getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int chLeft = getPaddingLeft();
                int chTop = getPaddingTop();

                child.layout(chLeft, chTop, chLeft + child.getMeasuredWidth(), chTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mOnTouchListener.onTouch(this, event);
    }

    /**
     * Sets the touch listener.
     *
     * @param onTouchListener the listener to attach
     * @throws NullPointerException if the listener is null
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // A null listener is rejected, so onTouchEvent always has a listener outside edit mode.
        Preconditions.checkNotNull(onTouchListener, "onTouchListener");
        mOnTouchListener = onTouchListener;
    }

    /**
     * Gets the ArcGIS scene that the SceneView is rendering.
     *
     * @return the scene
     */
    public ArcGISScene getScene() {
        return mSceneViewImpl.getScene();
    }

    /**
     * Sets an ArcGIS scene for the SceneView to render.
     * <p>
     * Set to a new scene to change what the SceneView is rendering.
     *
     * @param scene nullable
     */
    public void setScene(ArcGISScene scene) {
        mSceneViewImpl.setScene(scene);
    }

    /**
     * Gets the ambient light color in the 3D scene.
     *
     * @return the color
     */
    public int getAmbientLightColor() {
        return mSceneViewImpl.getAmbientLightColor();
    }

    /**
     * Sets the color for the SceneView when not illuminated by the sun in the 3D scene.
     *
     * @param ambientLightColor ARGB color
     */
    public void setAmbientLightColor(int ambientLightColor) {
        mSceneViewImpl.setAmbientLightColor(ambientLightColor);
    }

    /**
     * Gets the SceneView's atmosphere effect.
     *
     * @return the effect
     */
    public AtmosphereEffect getAtmosphereEffect() {
        return mSceneViewImpl.getAtmosphereEffect();
    }

    /**
     * Sets the SceneView's atmosphere effect.
     *
     * @param effect the effect
     */
    public void setAtmosphereEffect(AtmosphereEffect effect) {
        mSceneViewImpl.setAtmosphereEffect(effect);
    }

    /**
     * Gets the current camera for this SceneView.
     * <p>
     * This can be set to reposition the view.
     *
     * @return the camera
     */
    public Camera getCurrentViewpointCamera() {
        return mSceneViewImpl.getCurrentViewpointCamera();
    }

    /**
     * Sets the SceneView's view point to the given {@code Camera}.
     *
     * @param camera the camera to set the view point to
     */
    public void setViewpointCamera(Camera camera) {
        mSceneViewImpl.setViewpointCamera(camera);
    }

    /**
     * Sets the SceneView's view point to a {@code Camera} with a specified location and a heading, pitch and roll.
     * <p>
     * Returns immediately and resolves later.
     *
     * @param camera the camera to set the view point to
     * @return {@link ListenableFuture} &lt;{@link Boolean}&gt; to keep track of the progress.
     */
    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {
        return mSceneViewImpl.setViewpointCameraAsync(camera);
    }

    /**
     * Performs the same operation as
     * {@link SceneView#setViewpointCameraAsync(Camera)}
     * but animates the viewpoint in the process.
     *
     * @param camera   the camera to set the view point to
     * @param duration the duration of the animation in seconds
     * @return {@link ListenableFuture} &lt;{@link Boolean}&gt; to keep track of the progress.
     */
    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera, float duration) {
        return mSceneViewImpl.setViewpointCameraAnimatedAsync(camera, duration);
    }

    /**
     * Gets the sun lighting mode.
     *
     * @return the lighting mode
     */
    public LightingMode getSunLighting() {
        return mSceneViewImpl.getSunLighting();
    }

    /**
     * Sets the sun lighting mode.
     *
     * @param mode the lighting mode
     */
    public void setSunLighting(LightingMode mode) {
        mSceneViewImpl.setSunLighting(mode);
    }

    /**
     * Gets the sun's time.
     *
     * @return a {@link Calendar} object
     */
    public Calendar getSunTime() {
        return mSceneViewImpl.getSunTime();
    }

    /**
     * Sets the sun's time.
     *
     * @param sunTime the calendar
     */
    public void setSunTime(Calendar sunTime) {
        mSceneViewImpl.setSunTime(sunTime);
    }

    public LocationToScreenResult locationToScreen(Point location) {
        return mSceneViewImpl.locationToScreen(location);
    }

    /**
     * Computes the Point in the map's coordinate system for an android.graphics.Point on the screen and will project it to the base surface.
     *
     * @param screenPoint the position on the screen to be used as input
     * @return the corresponding location on the base surface
     */
    public Point screenToBaseSurface(android.graphics.Point screenPoint) {
        Preconditions.checkNotNull(screenPoint, "screenPoint");

        // The core takes the screen position as an {x, y} double array.
        final double[] screenPointArray = {
                screenPoint.x, screenPoint.y
        };
        return mSceneViewImpl.screenToBaseSurface(screenPointArray);
    }

    /**
     * Computes the Point in the map's coordinate system for a android.graphics.Point on the screen and will project it to the actual hit location of the pointer.
     *
     * @param screenPoint the position on the screen to be used as input
     * @return a {@link ListenableFuture} producing the corresponding location in the scene
     */
    public ListenableFuture<Point> screenToLocationAsync(android.graphics.Point screenPoint) {
        Preconditions.checkNotNull(screenPoint, "screenPoint");

        final double[] screenPointArray = {
                screenPoint.x, screenPoint.y
        };
        return mSceneViewImpl.screenToLocationAsync(screenPointArray);
    }

    /**
     * Set the current {@link CameraController} that is used for defining the viewpoint and its behaviour.
     */
    public void setCameraController(CameraController cameraController) {
        mSceneViewImpl.setCameraController(cameraController);
    }

    /**
     * Get the current {@link CameraController} that is used for defining the viewpoint and its behaviour.
     *
     * @return the instance of {@link CameraController}
     */
    public CameraController getCameraController() {
        return mSceneViewImpl.getCameraController();
    }

    protected final void interactionSetInteractionOrigin(float x, float y) {
        final double[] originArray = {
                (double) x, (double) y
        };
        mSceneViewImpl.setInteractionOrigin(originArray);
    }

    protected final void interactionZoomInAnimated(float x, float y) {
        final double[] eyeArray = {
                (double) x, (double) y
        };
        mSceneViewImpl.zoomInAnimated(eyeArray);
    }

    protected final void interactionZoomOutAnimated(float x, float y) {
        final double[] eyeArray = {
                (double) x, (double) y
        };
        mSceneViewImpl.zoomOutAnimated(eyeArray);
    }

    protected final void interactionPan(float x, float y) {
        mSceneViewImpl.pan(x, y);
    }

    protected final void interactionPitch(double deltaAngleInDegrees) {
        // A pitch gesture changes only pitch, with a heading delta of 0. interactionRotate does
        // the opposite.
        mSceneViewImpl.changeHeadingAndPitch(0, deltaAngleInDegrees);
    }

    protected final void interactionRotate(double deltaAngleInDegrees) {
        mSceneViewImpl.changeHeadingAndPitch(deltaAngleInDegrees, 0);
    }

    protected final void interactionZoomToOrigin(double scaleFactor) {
        mSceneViewImpl.zoomToOrigin(scaleFactor);
    }

    protected final void interactionActivateFlick() {
        mSceneViewImpl.activateFlick();
    }

    protected final void interactionSetInteracting(boolean interacting) {
        mSceneViewImpl.setInteracting(interacting);
    }

    /**
     * These callbacks run on the GL thread, not the UI thread.
     */
    final class SceneRenderer implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // intentionally empty
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // A zero width or height is handled by pausing rendering.
            if (width > 0 && height > 0) {
                mSceneViewImpl.setViewSize(width, height);
                // The automatic resume happens only when pause() was not the most recent of
                // pause() and resume(). The internal pause below leaves that flag alone.
                if (!mIsPausedByUser && mSceneViewImpl.isPaused()) {
                    resume();
                }
            } else {
                mSceneViewImpl.pause(mCoreDevice);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            mSceneViewImpl.draw(mCoreDevice);
        }
    }

    static final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

        private EglConfigChooser() {
            // intentionally empty
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // The search tries RGBA 8888 with 24-bit depth and 8-bit stencil, then 16-bit depth,
            // then colour only. If nothing matches, the result is null.
            EGLConfig config = findConfig(egl, display, new int[]{
                    EGL10.EGL_RED_SIZE, 8, //
                    EGL10.EGL_GREEN_SIZE, 8, //
                    EGL10.EGL_BLUE_SIZE, 8, //
                    EGL10.EGL_ALPHA_SIZE, 8, //
                    EGL10.EGL_DEPTH_SIZE, 24, //
                    EGL10.EGL_STENCIL_SIZE, 8, //
                    EGL10.EGL_NONE});
            if (config == null) {
                config = findConfig(egl, display, new int[]{
                        EGL10.EGL_RED_SIZE, 8, //
                        EGL10.EGL_GREEN_SIZE, 8, //
                        EGL10.EGL_BLUE_SIZE, 8, //
                        EGL10.EGL_ALPHA_SIZE, 8, //
                        EGL10.EGL_DEPTH_SIZE, 16, //
                        EGL10.EGL_STENCIL_SIZE, 8, //
                        EGL10.EGL_NONE});
                if (config == null) {
                    config = findConfig(egl, display, new int[]{
                            EGL10.EGL_RED_SIZE, 8, //
                            EGL10.EGL_GREEN_SIZE, 8, //
                            EGL10.EGL_BLUE_SIZE, 8, //
                            EGL10.EGL_ALPHA_SIZE, 8, //
                            EGL10.EGL_NONE});
                }
            }
            return config;
        }

        private EGLConfig findConfig(EGL10 egl, EGLDisplay display, int[] configSpec) {
            final EGLConfig[] configs = new EGLConfig[1];
            final int[] configCount = new int[1];

            // The first call only counts matching configs. The second fetches at most one, which
            // is the first in EGL's sorted order.
            egl.eglChooseConfig(display, configSpec, null, 0, configCount);
            if (configCount[0] > 0) {
                egl.eglChooseConfig(display, configSpec, configs, 1, configCount);
                return configs[0];
            } else {
                return null;
            }
        }
    }
}
