package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.mapping.view.PropertyListenerRegistry;
import com.esri.arcgisruntime.internal.jni.CoreOrbitLocationCameraController;
import com.esri.arcgisruntime.internal.util.NativeListenableFuture;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * <p>
 * A {@link CameraController} which orbits keeping a target location at the center of the screen. The heading, pitch, and distance are used to
 * position the camera relative to the target location.</p>
 */
public final class OrbitLocationCameraController extends CameraController {

    private final PropertyListenerRegistry<OrbitLocationCameraController> mProperties;
    private final CoreOrbitLocationCameraController mCoreOrbitLocationCameraController;
    /**
     * Null when the object was built through createFromInternal. getTargetLocation fills it in on
     * first use and keeps it after that.
     */
    private Point mTargetLocation;

    /**
     * Creates a new {@code OrbitLocationCameraController}.
     *
     * @param targetLocation The location to keep at the center of the map.
     * @param cameraDistance The location of the camera in reference to the target location.
     * @throws IllegalArgumentException If the targetLocation is null.
     * @throws IllegalArgumentException If cameraDistance is NaN, POSITIVE_INFINITY, or NEGATIVE_INFINITY.
     */
    public OrbitLocationCameraController(Point targetLocation, double cameraDistance) {
        // The checks run in a static helper because this() has to be the first statement, so they
        // take place before any core controller exists.
        this(createCoreController(targetLocation, cameraDistance));
        // The caller's Point is kept so getTargetLocation returns this same instance instead of
        // building a new one from the core.
        mTargetLocation = targetLocation;
    }

    /**
     * Creates a new CoreOrbitLocationCameraController with the specified target location and camera distance
     *
     * @param targetLocation The location to keep at the center of the map.
     * @param cameraDistance The location of the camera in reference to the target location.
     * @return New CoreOrbitLocationCameraController instance
     */
    private static CoreOrbitLocationCameraController createCoreController(Point targetLocation, double cameraDistance) {
        // A null target is rejected before getInternal is called on it.
        Preconditions.checkNotNull(targetLocation, "targetLocation");
        // NaN and both infinities are rejected. Unlike the min and max distance setters, there is
        // no NaN "no value" meaning here.
        Preconditions.checkFinite(cameraDistance, "cameraDistance");
        return new CoreOrbitLocationCameraController(targetLocation.getInternal(), cameraDistance);
    }

    /**
     * Creates a new {@code OrbitLocationCameraController}.
     *
     * @param coreOrbitLocationCameraController The CoreOrbitLocationCameraController this {@code OrbitLocationCameraController}
     *                                          delegates to.
     */
    private OrbitLocationCameraController(CoreOrbitLocationCameraController coreOrbitLocationCameraController) {
        // The superclass and this class hold the same core instance. getInternal returns it
        // unchanged.
        super(coreOrbitLocationCameraController);
        mCoreOrbitLocationCameraController = coreOrbitLocationCameraController;

        // Create a Properties registry that raises property changed events from this object
        mProperties = new PropertyListenerRegistry<OrbitLocationCameraController>(this);

        // Attach the listeners
        mCoreOrbitLocationCameraController.setDistanceChangedCallback(mProperties.getDistanceCallback());
        // Each core change callback forwards into the registry created above, so the registry has
        // to exist first. Listeners added later through the add...Listener methods are then
        // notified of changes made by the core, including those from user interaction.
        mCoreOrbitLocationCameraController.setHeadingOffsetChangedCallback(mProperties.getHeadingOffsetCallback());
        mCoreOrbitLocationCameraController.setPitchOffsetChangedCallback(mProperties.getPitchOffsetCallback());
    }

    /**
     * Moves the camera to the given settings.
     *
     * @param cameraHeadingOffset The new heading value in degrees.
     * @param cameraPitchOffset   The new viewpoint pitch value in degrees.
     * @param cameraDistance      The new viewpoint distance value in meters.
     * @param duration            The duration of the animation in seconds.
     */
    public ListenableFuture<Boolean> moveCameraAsync(double cameraHeadingOffset, double cameraPitchOffset,
            double cameraDistance, float duration) {
        // The arguments pass to the core without the finiteness check that setCameraDistance
        // applies. The Boolean in the future comes from the core's asynchronous move.
        return new NativeListenableFuture<Boolean>(mCoreOrbitLocationCameraController.moveCamera(cameraHeadingOffset,
                cameraPitchOffset, cameraDistance, duration));
    }

    /**
     * Set the distance from the target's center when being used inside a locatable camera controller.
     *
     * @param cameraDistance The distance in meters.
     * @throws IllegalArgumentException if cameraDistance is NaN POSITIVE_INFINITY, or NEGATIVE_INFINITY.
     */
    public void setCameraDistance(double cameraDistance) {
        // Same finiteness rule as the constructor, but the error names the argument "distance".
        Preconditions.checkFinite(cameraDistance, "distance");
        mCoreOrbitLocationCameraController.setCameraDistance(cameraDistance);
    }

    /**
     * Gets the distance from the target's center when being used inside a locatable camera controller.
     *
     * @return The distance in meters.
     */
    public double getCameraDistance() {
        return mCoreOrbitLocationCameraController.getCameraDistance();
    }

    /**
     * Sets an offset in degrees (clockwise) from due north, which defines the direction of the camera's view relative
     * to a tangent plane to the surface at the point defined by the OrbitLocationCameraController's target.
     *
     * <ul>
     * <li>Due north = 0
     * <li>East = 90
     * </ul>
     *
     * @param cameraHeadingOffset angle in degrees (clockwise) with respect to north when looking down
     */
    public void setCameraHeadingOffset(double cameraHeadingOffset) {
    	// No range check is made on this side. The value goes straight to the core.
    	mCoreOrbitLocationCameraController.setCameraHeadingOffset(cameraHeadingOffset);
    }

    /**
     * Gets the heading offset in degrees
     *
     * @return The heading offset in degrees
     */
    public double getCameraHeadingOffset() {
        return mCoreOrbitLocationCameraController.getCameraHeadingOffset();
    }

    /**
     * Sets the camera controller's pitch value. Pitch is relative to the target's point of origin and is facing towards
     * the viewpoint's origin.
     *
     * @param cameraPitchOffset Pitch values between 0 and 90 degrees have the point of view facing up
     *                          towards the sky. Pitch values between 90 and 180 degrees have the point of
     *                          view facing down towards the underlying map.
     */
    public void setCameraPitchOffset(double cameraPitchOffset) {
        mCoreOrbitLocationCameraController.setCameraPitchOffset(cameraPitchOffset);
    }

    /**
     * Gets the pitch offset in degrees
     *
     * @return The pitch offset in degrees
     */
    public double getCameraPitchOffset() {
        return mCoreOrbitLocationCameraController.getCameraPitchOffset();
    }

    /**
     * Sets the minimum zoom level.
     *
     * @param minCameraDistance The location of the camera in reference to the target location. Will apply when
     *                          the target location changes or when the minimum distance is set. To remove the current
     *                          minimum distance value, set min distance equal to {@link Double#NaN}.
     */
	public void setMinCameraDistance(double minCameraDistance) {
		// This uses checkLimit rather than the checkFinite used for the distance itself, because
		// NaN is the documented way to remove the minimum.
		Preconditions.checkLimit(minCameraDistance, "minDistance");
		mCoreOrbitLocationCameraController.setMinCameraDistance(minCameraDistance);
	}

    /**
     * Gets the minimum zoom level.
     *
     * @return The location of the camera in reference to the target location. To determine if there is currently a
     * minimum distance set and thus the returned value is valid, use {@link Double#isNaN} on the returned value.
     */
    public double getMinCameraDistance() {
        // Test the result with Double.isNaN, not ==, since NaN never compares equal to itself.
        return mCoreOrbitLocationCameraController.getMinCameraDistance();
    }

    /**
     * Sets the maximum zoom level.
     *
     * @param maxCameraDistance The location of the camera in reference to the target location. Will apply when
     *                          the target location changes or when the maximum distance is set. To remove the current
     *                          maximum distance value, set max distance equal to {@link Double#NaN}.
     */
	public void setMaxCameraDistance(double maxCameraDistance) {
        // Same limit check as the minimum. NaN removes the maximum.
        Preconditions.checkLimit(maxCameraDistance, "maxDistance");
	    mCoreOrbitLocationCameraController.setMaxCameraDistance(maxCameraDistance);
	}

    /**
     * Gets the maximum zoom level.
     *
     * @return The location of the camera in reference to the target location. To determine if there is currently a
     *         maximum distance set and thus the returned value is valid, use {@link Double#isNaN} on the returned value.
     */
    public double getMaxCameraDistance() {
        // As with the minimum, NaN means no maximum is set. Test it with Double.isNaN.
        return mCoreOrbitLocationCameraController.getMaxCameraDistance();
    }

    /**
     * Sets the minimum heading offset.
     * <p>
     * Set a numeric value between {@code 0.0} and {@code 360.0} inclusive to lock the camera heading. Set
     * {@code NaN} to remove the current minimum heading offset.
     * <p>
     * If minimum is larger than the camera heading, the heading offset is set to the minimum.
     *
     * @param minCameraHeadingOffset The minimum heading offset in degrees
     */
	public void setMinCameraHeadingOffset(double minCameraHeadingOffset) {
		// Heading limits are not checked on this side. The 0 to 360 range, NaN removal and
		// clamping of the current heading are left to the core.
		mCoreOrbitLocationCameraController.setMinCameraHeadingOffset(minCameraHeadingOffset);
	}

    /**
     * Gets the minimum heading offset.
     *
     * @return The minimum heading offset in degrees
     */
    public double getMinCameraHeadingOffset() {
		return mCoreOrbitLocationCameraController.getMinCameraHeadingOffset();
	}

    /**
     * Sets the maximum heading offset.
     * <p>
     * Set a numeric value between {@code 0.0} and {@code 360.0} inclusive to lock the camera heading. Set
     * {@code NaN} to remove the current maximum heading offset.
     * <p>
     * If maximum is smaller than the camera heading, the heading offset is set to the maximum.
     *
     * @param maxCameraHeadingOffset The maximum heading offset in degrees
     */
	public void setMaxCameraHeadingOffset(double maxCameraHeadingOffset) {
		mCoreOrbitLocationCameraController.setMaxCameraHeadingOffset(maxCameraHeadingOffset);
	}

	/**
	 * Gets the maximum heading offset.
	 *
	 * @return The maximum heading in degrees
	 */
	public double getMaxCameraHeadingOffset() {
		return mCoreOrbitLocationCameraController.getMaxCameraHeadingOffset();
	}

    /**
     * Sets the minimum pitch offset. Pitch offsets are relative to the target's point of origin.
     * <p>
     * Set a numeric value between {@code 0.0} and {@code 180.0} inclusive to lock the camera pitch. Set
     * {@code NaN} to remove the current minimum pitch offset.
     * <p>
     * If minimum is larger than the camera pitch, the pitch offset is set to the minimum.
     * <p>
     * Pitch values between {@code 0} and {@code 90} degrees have the point of view facing up towards the sky. Pitch values between
     * {@code 90} and {@code 180} degrees have the point of view facing down towards the underlying map.
     *
     * @param minCameraPitchOffset The minimum pitch offset in degrees
     */
	public void setMinCameraPitchOffset(double minCameraPitchOffset) {
		// Pitch limits are passed unchecked. The 0 to 180 range and NaN removal are handled by the
		// core.
		mCoreOrbitLocationCameraController.setMinCameraPitchOffset(minCameraPitchOffset);
	}

    /**
     * Gets the minimum pitch offset.
     *
     * @return The minimum pitch offset in degrees
     */
    public double getMinCameraPitchOffset() {
		return mCoreOrbitLocationCameraController.getMinCameraPitchOffset();
	}

    /**
     * Sets the maximum pitch offset. Pitch offsets are relative to the target's point of origin.
     * <p>
     * Set a numeric value between {@code 0.0} and {@code 180.0} inclusive to lock the camera pitch. Set
     * {@code NaN} to remove the current maximum pitch angle.
     * <p>
     * If maximum is smaller than the camera pitch, the pitch offset is set to the maximum.
     * <p>
     * Pitch values between {@code 0} and {@code 90} degrees have the point of view facing up towards the sky. Pitch values between
     * {@code 90} and {@code 180} degrees have the point of view facing down towards the underlying map.
     *
     * @param maxCameraPitchOffset The maximum pitch offset in degrees
     */
	public void setMaxCameraPitchOffset(double maxCameraPitchOffset) {
		mCoreOrbitLocationCameraController.setMaxCameraPitchOffset(maxCameraPitchOffset);
	}

    /**
     * Gets the maximum pitch offset.
     *
     * @return The maximum pitch offset in degrees
     */
    public double getMaxCameraPitchOffset() {
		return mCoreOrbitLocationCameraController.getMaxCameraPitchOffset();
	}

    /**
     * Specifies whether the camera distance can be changed through user interaction.
     *
     * @param cameraDistanceInteractive Set to {@code false} to disallow user interaction changing the camera distance.
     */
	public void setCameraDistanceInteractive(boolean cameraDistanceInteractive) {
		// This only affects user interaction. setCameraDistance and moveCameraAsync still change
		// the distance.
		mCoreOrbitLocationCameraController.setCameraDistanceInteractive(cameraDistanceInteractive);
	}

    /**
     * Specifies whether the camera offset heading can be changed through user interaction.
     *
     * @param cameraHeadingOffsetInteractive Set to {@code false} to disallow user interaction changing the heading.
     */
	public void setCameraHeadingOffsetInteractive(boolean cameraHeadingOffsetInteractive) {
		mCoreOrbitLocationCameraController.setCameraHeadingOffsetInteractive(cameraHeadingOffsetInteractive);
	}

    /**
     * Specifies whether the camera offset pitch can be changed through user interaction.
     *
     * @param cameraPitchOffsetInteractive Set to {@code false} to disallow user interaction changing the pitch.
     */
	public void setCameraPitchOffsetInteractive(boolean cameraPitchOffsetInteractive) {
		mCoreOrbitLocationCameraController.setCameraPitchOffsetInteractive(cameraPitchOffsetInteractive);
	}

    /**
     * Returns whether the camera distance can be changed through user interaction.
     *
     * @return {@code true} if the camera distance can be changed through user interaction
     */
	public boolean isCameraDistanceInteractive() {
		return mCoreOrbitLocationCameraController.isCameraDistanceInteractive();
	}

    /**
     * Returns whether the camera offset heading can be changed through user interaction.
     *
     * @return {@code true} if the camera heading offset can be changed through user interaction
     */
	public boolean isCameraHeadingOffsetInteractive() {
		return mCoreOrbitLocationCameraController.isCameraHeadingOffsetInteractive();
	}

    /**
     * Returns whether the camera's offset pitch can be changed through user interaction.
     *
     * @return {@code true} if the camera's offset pitch can be changed through user interaction
     */
	public boolean isCameraPitchOffsetInteractive() {
		return mCoreOrbitLocationCameraController.isCameraPitchOffsetInteractive();
	}

    /**
     * Returns the target location for this camera controller.
     *
     * @return The point on which the camera is focused.
     */
	public Point getTargetLocation() {
		// Only a controller built through createFromInternal reaches this branch. The wrapper is
		// built once and cached, so later calls return the same Point.
		if(mTargetLocation == null)
			mTargetLocation = Point.createFromInternal(mCoreOrbitLocationCameraController.getTargetLocation());

		return mTargetLocation;
	}

    /**
     * Adds a listener to encode when the camera distance changes.
     *
     * @param listener the listener to attach
     */
	public void addCameraDistanceChangedListener(CameraDistanceChangedListener<OrbitLocationCameraController> listener) {
		// The registry receives core change events through the callbacks attached in the
		// constructor.
		mProperties.addCameraDistanceChangedListener(listener);
	}

    /**
     * Removes a listener which encodes camera distance changes.
     *
     * @param listener the listener to remove
     * @return {@code true} if the listener was removed
     */
	public boolean removeCameraDistanceChangedListener(CameraDistanceChangedListener<OrbitLocationCameraController> listener) {
		return mProperties.removeCameraDistanceChangedListener(listener);
	}

    /**
     * Adds a listener to encode when the camera heading offset changes.
     *
     * @param listener the listener to attach
     */
	public void addCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener<OrbitLocationCameraController> listener) {
		mProperties.addCameraHeadingOffsetChangedListener(listener);
	}

    /**
     * Removes a listener which encodes camera heading offset changes.
     *
     * @param listener the listener to remove
     * @return {@code true} if the listener was removed
     */
	public boolean removeCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener<OrbitLocationCameraController> listener) {
		return mProperties.removeCameraHeadingOffsetChangedListener(listener);
	}

    /**
     * Adds a listener to encode when the camera pitch offset changes.
     *
     * @param listener the listener to attach
     */
	public void addCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener<OrbitLocationCameraController> listener) {
		mProperties.addCameraPitchOffsetChangedListener(listener);
	}

    /**
     * Removes a listener which encodes camera pitch offset changes.
     *
     * @param listener the listener to remove
     * @return {@code true} if the listener was removed
     */
	public boolean removeCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener<OrbitLocationCameraController> listener) {
		return mProperties.removeCameraPitchOffsetChangedListener(listener);
	}

    @Override
    public CoreOrbitLocationCameraController getInternal() {
        return mCoreOrbitLocationCameraController;
    }

    /**
     * Creates a OrbitLocationCameraController using the internal class
     *
     * @param internal the internal controller to wrap
     *
     * @return OrbitLocationCameraController instance, or null if internal is null
     */
    public static OrbitLocationCameraController createFromInternal(CoreOrbitLocationCameraController internal) {
            // Null maps to null. A wrapped core leaves the target unset until getTargetLocation is
            // first called.
            return (internal != null) ? new OrbitLocationCameraController(internal) : null;
    }

}
