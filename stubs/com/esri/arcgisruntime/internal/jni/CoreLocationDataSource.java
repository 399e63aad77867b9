// Stand-in for the mapping runtime's native location data source: start and stop go through the Java side's
// callbacks, which report back when done; while started it keeps the latest location and heading for its listeners.
package com.esri.arcgisruntime.internal.jni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreLocationDataSource {

  private final List<Runnable> mLocationListeners = new CopyOnWriteArrayList<>();
  private CoreStartCallbackListener mStartCallbackListener;
  private CoreStopCallbackListener mStopCallbackListener;
  private boolean mStarted;
  private boolean mStopping;
  private Throwable mError;
  private CoreLocation mLocation;
  private double mHeading = Double.NaN;

  public void setStartCallbackListener(CoreStartCallbackListener listener) {
    mStartCallbackListener = listener;
  }

  public void setStopCallbackListener(CoreStopCallbackListener listener) {
    mStopCallbackListener = listener;
  }

  /** Asks the Java side to start; it answers with startCompleted. */
  public void start() {
    synchronized (this) {
      if (mStarted) {
        return;
      }
      mError = null;
    }
    if (mStartCallbackListener != null) {
      mStartCallbackListener.startCallback();
    }
  }

  public synchronized void startCompleted(Throwable error) {
    mError = error;
    mStarted = error == null;
  }

  /** Asks the Java side to stop when started; it answers with stopCompleted. */
  public void stop() {
    synchronized (this) {
      if (!mStarted || mStopping) {
        return;
      }
      mStopping = true;
    }
    if (mStopCallbackListener != null) {
      mStopCallbackListener.stopCallback();
    }
  }

  public synchronized void stopCompleted() {
    mStarted = false;
    mStopping = false;
  }

  public synchronized boolean isStarted() {
    return mStarted;
  }

  public synchronized Object getError() {
    return mError;
  }

  public void updateLocation(CoreLocation location) {
    synchronized (this) {
      if (!mStarted) {
        return;
      }
      mLocation = location;
    }
    for (Runnable listener : mLocationListeners) {
      listener.run();
    }
  }

  public void updateHeading(double heading) {
    synchronized (this) {
      if (!mStarted) {
        return;
      }
      mHeading = heading;
    }
    for (Runnable listener : mLocationListeners) {
      listener.run();
    }
  }

  /** The latest location, or null. */
  public synchronized CoreLocation getLocation() {
    return mLocation;
  }

  /** The latest heading in degrees, or NaN. */
  public synchronized double getHeading() {
    return mHeading;
  }

  /** Told of each new location or heading (the location display listens here). */
  public void addLocationChangedListener(Runnable listener) {
    mLocationListeners.add(listener);
  }

  public boolean removeLocationChangedListener(Runnable listener) {
    return mLocationListeners.remove(listener);
  }
}
