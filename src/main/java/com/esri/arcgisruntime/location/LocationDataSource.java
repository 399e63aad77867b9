package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.listeners.RunnableDoneListeners;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSource;
import com.esri.arcgisruntime.internal.jni.CoreStartCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreStopCallbackListener;
import com.esri.arcgisruntime.internal.geometry.GeometryFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Retrieves location and heading information from a platform-specific
 * source. Use the {@link #startAsync()} method to begin receiving location
 * updates, and use {@link #stop()} to stop receiving location updates.
 */
public abstract class LocationDataSource {

    enum StartStatus {
        STOPPED, STARTING, STARTED
    }

  private final AtomicReference<StartStatus> mStartStatus = new AtomicReference<>(StartStatus.STOPPED);
  private final RunnableDoneListeners mRunnableDoneListeners =  new RunnableDoneListeners();
  private final CoreLocationDataSource mCoreLocationDataSource;
  private final CoreStartCallbackListener mCoreStartCallbackListener;
  private final CoreStopCallbackListener mCoreStopCallbackListener;

  private Location mLastKnownLocation;
  private Throwable mThrowable;

  protected abstract void onStart();
  protected abstract void onStop();

  public static final class Location {

    private Point mPosition;
    private final CoreLocation mCoreLocation;

    private Location(CoreLocation coreLocation) {
      if (coreLocation == null) {
        throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLocation"));
      }
      mCoreLocation = coreLocation;
    }

    public Location(Point position) {
      // Course, accuracy and velocity default to 0.0, and the location is not marked last known.
      this(position, 0.0, 0.0, 0.0, false);
    }

    public Location(Point position, double course, double horizontalAccuracy, double velocity, boolean isLastKnown) {
      if (position == null) {
        throw new IllegalArgumentException(String.format("Parameter %s must not be null", "position"));
      }
      if (position.getSpatialReference() == null) {
        throw new IllegalArgumentException(String.format("Parameter %s must not be null", "spatialReference"));
      }
      mPosition = position;
      mCoreLocation = new CoreLocation(position.getInternal(), course, horizontalAccuracy, velocity, isLastKnown);
    }

    public double getCourse() {
      return mCoreLocation.getCourse();
    }

    public double getHorizontalAccuracy() {
      return mCoreLocation.getHorizontalAccuracy();
    }

    public double getVelocity() {
      return mCoreLocation.getVelocity();
    }

    public Point getPosition() {
      // A Location built from a core location has no Point yet, so one is created on first use and
      // cached.
      if (mPosition == null) {
        mPosition = (Point) GeometryFactory.createFromInternal(mCoreLocation.getPosition());
      }

      return mPosition;
    }

    public boolean isLastKnown() {
      return mCoreLocation.isLastKnown();
    }

    CoreLocation getCoreLocation() {
      return mCoreLocation;
    }

    public static Location createFromInternal(CoreLocation location)  {
      // A null core location gives null rather than an exception.
      return location != null ? new Location(location) : null;
    }
  }

  public LocationDataSource() {
    mCoreLocationDataSource = new CoreLocationDataSource();
    mCoreStartCallbackListener = new CoreStartCallbackListener() {
      @Override
      public void startCallback() {
        onCoreStarted();
      }
    };
    mCoreLocationDataSource.setStartCallbackListener(mCoreStartCallbackListener);
    mCoreStopCallbackListener = new CoreStopCallbackListener() {
      @Override
      public void stopCallback() {
        onCoreStopped();
      }
    };
    mCoreLocationDataSource.setStopCallbackListener(mCoreStopCallbackListener);
  }

  /**
   * Attempts to asynchronously start the data source. If the data source is already started or is starting, this
   * method has no effect. If the data source fails to start, {@link #getError} will return the platform-specific
   * error.
   */

  public final void startAsync() {
    // Only a STOPPED source can start, so repeated calls while starting or started do nothing.
    // Each new start clears the previous error and stored location and resets the listeners so
    // they fire again.
    if (mStartStatus.compareAndSet(StartStatus.STOPPED, StartStatus.STARTING)) {
      mThrowable = null;
      mLastKnownLocation = null;
      mRunnableDoneListeners.reset();
      mCoreLocationDataSource.start();
    }
  }

  /**
   * Adds listeners to be called when starting the location data source has completed
   * successfully or not.
   *
   * @param runnable to be called when starting location data source has completed successfully or not
   */
  public final void addStartedListener(Runnable runnable) {
    mRunnableDoneListeners.addListener(runnable);
  }

  public final boolean removeStartedListener(Runnable runnable) {
    return mRunnableDoneListeners.removeListener(runnable);
  }

  /**
   * Get the error describing the reason why the LocationDataSource failed to start.
   *
   * @return error details
   */
  public final Throwable getError() {
    // With no error stored here, the core's error is used, but only if it is a Throwable;
    // otherwise this returns null.
    if (mThrowable == null) {
      Object error =  mCoreLocationDataSource.getError();
      mThrowable = error instanceof Throwable ? (Throwable)error : null;
    }
    return mThrowable;
  }

  protected final void onStartCompleted(Throwable error) {
    mThrowable = error;
    mCoreLocationDataSource.startCompleted(error);
    if (error != null) {
      // A failed start returns to STOPPED, so startAsync can be called again.
      mStartStatus.set(StartStatus.STOPPED);
    } else {
      mStartStatus.set(StartStatus.STARTED);
    }
    // push a location that was set before the start completed
    if (error == null && mLastKnownLocation != null) {
      updateLocation(mLastKnownLocation);
    }
    // Listeners are told last, so they already see the final status and error.
    mRunnableDoneListeners.markDone();
  }

  /**
   * This location is sent only if the pending start succeeds, and startAsync clears it.
   */
  protected final void setLastKnownLocation(Location lastKnownLocation) {
    mLastKnownLocation = lastKnownLocation;
  }

  /**
   * This does not change the start status; that happens only when the core calls back into
   * onCoreStopped.
   */
  public final void stop() {
    mCoreLocationDataSource.stop();
  }

  protected final void updateHeading(double heading) {
    mCoreLocationDataSource.updateHeading(heading);
  }

  protected final void updateLocation(Location location) {
    if (location != null && mCoreLocationDataSource.isStarted()) {
      mCoreLocationDataSource.updateLocation(location.getCoreLocation());
    }
  }

  /**
   * @return true if this LocationDataSource instance has been started
   */
  public final boolean isStarted() {
    return mCoreLocationDataSource.isStarted();
  }

  private void onCoreStarted() {
    onStart();
  }

  private void onCoreStopped() {
    onStop();
    mCoreLocationDataSource.stopCompleted();
    // The status returns to STOPPED only after onStop and stopCompleted, so a new start cannot
    // begin while a stop is still being handled.
    mStartStatus.set(StartStatus.STOPPED);
  }

  public final CoreLocationDataSource getInternal() {
    return mCoreLocationDataSource;
  }
}
