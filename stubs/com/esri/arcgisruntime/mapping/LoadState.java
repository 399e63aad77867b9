// Part of the mapping-runtime stand-in (the runtime is not served): the load bookkeeping of its
// maps, layers and packages.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the load status of one loadable and runs its loader. A load that is under way is not
 * started again; a failed or cancelled load starts again on retry. Done listeners run once, when
 * the load ends, or at once when the load has already ended.
 */
public final class LoadState {

  /**
   * Does the work of one load and ends it with {@link Attempt#done(Throwable)}.
   */
  public interface Loader {
    void load(Attempt attempt);
  }

  /**
   * One load; only the newest attempt can end the load.
   */
  public final class Attempt {
    public void done(Throwable error) {
      finish(this, error);
    }
  }

  private final Object mOwner;
  private final Loader mLoader;
  private final List<Runnable> mDoneListeners = new ArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();
  private LoadStatus mStatus = LoadStatus.NOT_LOADED;
  private ArcGISRuntimeException mError;
  private Attempt mAttempt;

  public LoadState(Object owner, Loader loader) {
    mOwner = owner;
    mLoader = loader;
  }

  public synchronized LoadStatus getLoadStatus() {
    return mStatus;
  }

  public synchronized ArcGISRuntimeException getLoadError() {
    return mError;
  }

  public void loadAsync() {
    start(false);
  }

  public void retryLoadAsync() {
    start(true);
  }

  public void cancelLoad() {
    Attempt attempt;
    synchronized (this) {
      attempt = mStatus == LoadStatus.LOADING ? mAttempt : null;
    }
    if (attempt != null) {
      finish(attempt, new ArcGISRuntimeException(18, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "User canceled.", null, null));
    }
  }

  public void addDoneLoadingListener(Runnable listener) {
    synchronized (this) {
      if (mStatus != LoadStatus.LOADED && mStatus != LoadStatus.FAILED_TO_LOAD) {
        mDoneListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  public synchronized boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }

  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mStatusListeners.add(listener);
  }

  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mStatusListeners.remove(listener);
  }

  private void start(boolean retry) {
    Attempt attempt;
    synchronized (this) {
      boolean canStart = mStatus == LoadStatus.NOT_LOADED || (retry && mStatus == LoadStatus.FAILED_TO_LOAD);
      if (!canStart) {
        return;
      }
      mStatus = LoadStatus.LOADING;
      mError = null;
      attempt = new Attempt();
      mAttempt = attempt;
    }
    statusChanged(LoadStatus.LOADING);
    try {
      mLoader.load(attempt);
    } catch (RuntimeException e) {
      attempt.done(e);
    }
  }

  private void finish(Attempt attempt, Throwable error) {
    List<Runnable> listeners;
    LoadStatus status;
    synchronized (this) {
      if (attempt != mAttempt || mStatus != LoadStatus.LOADING) {
        return;
      }
      mAttempt = null;
      mError = error == null ? null : toRuntimeException(error);
      mStatus = error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD;
      status = mStatus;
      listeners = new ArrayList<>(mDoneListeners);
      mDoneListeners.clear();
    }
    statusChanged(status);
    for (Runnable listener : listeners) {
      listener.run();
    }
  }

  private void statusChanged(LoadStatus status) {
    for (LoadStatusChangedListener listener : mStatusListeners) {
      listener.loadStatusChanged(new LoadStatusChangedEvent(mOwner, status));
    }
  }

  /**
   * A load error is always an ArcGISRuntimeException; any other error becomes its cause.
   */
  public static ArcGISRuntimeException toRuntimeException(Throwable error) {
    if (error instanceof ArcGISRuntimeException) {
      return (ArcGISRuntimeException) error;
    }
    return new ArcGISRuntimeException(1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
        error.getMessage(), null, error);
  }
}
