// Stand-in for the mapping runtime's loading model behind its loadable wrappers: status, error and listeners around
// one core load.
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.async.ExceptionUtils;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts a core load through load(). loadAsync starts from NOT_LOADED, and retryLoadAsync also
 * starts from FAILED_TO_LOAD. When the task finishes, it stores the error, sets LOADED or
 * FAILED_TO_LOAD, and runs the waiting done-loading listeners once before clearing them. Status
 * listeners hear every change. A done-loading listener added after loading ends runs at once, on
 * the caller's thread.
 */
public abstract class LoadableImpl implements Loadable {

  private final Object mOwner;
  private final List<Runnable> mDoneLoadingListeners = new ArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();
  private LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;
  private ArcGISRuntimeException mLoadError;
  private CoreTask mLoad;

  protected LoadableImpl(Object owner) {
    mOwner = owner;
  }

  /** Starts the core's load; the task ends with the outcome. */
  protected abstract CoreTask load();

  @Override
  public synchronized LoadStatus getLoadStatus() {
    return mLoadStatus;
  }

  @Override
  public synchronized ArcGISRuntimeException getLoadError() {
    return mLoadError;
  }

  @Override
  public void loadAsync() {
    start(false);
  }

  @Override
  public void retryLoadAsync() {
    start(true);
  }

  @Override
  public void cancelLoad() {
    CoreTask load;
    synchronized (this) {
      load = mLoadStatus == LoadStatus.LOADING ? mLoad : null;
    }
    if (load != null) {
      load.cancel();
    }
  }

  private void start(boolean retry) {
    synchronized (this) {
      boolean failed = mLoadStatus == LoadStatus.FAILED_TO_LOAD;
      if (mLoadStatus == LoadStatus.LOADING || mLoadStatus == LoadStatus.LOADED || (failed && !retry)) {
        if (mLoadStatus != LoadStatus.LOADING) {
          runDoneListeners();
        }
        return;
      }
      mLoadError = null;
    }
    setStatus(LoadStatus.LOADING);
    final CoreTask load = load();
    synchronized (this) {
      mLoad = load;
    }
    load.addDoneListener(new Runnable() {
      @Override
      public void run() {
        Throwable error = null;
        try {
          load.get();
        } catch (Exception e) {
          error = ExceptionUtils.unwrap(e);
        }
        synchronized (LoadableImpl.this) {
          mLoadError = error == null ? null : ArcGISRuntimeException.createFromInternal(CoreJob.toCoreError(error));
        }
        setStatus(error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD);
        runDoneListeners();
      }
    });
  }

  private void setStatus(LoadStatus status) {
    synchronized (this) {
      mLoadStatus = status;
    }
    for (LoadStatusChangedListener listener : mStatusListeners) {
      listener.loadStatusChanged(new LoadStatusChangedEvent(mOwner, status));
    }
  }

  private void runDoneListeners() {
    List<Runnable> toRun;
    synchronized (this) {
      toRun = new ArrayList<>(mDoneLoadingListeners);
      mDoneLoadingListeners.clear();
    }
    for (Runnable listener : toRun) {
      listener.run();
    }
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    synchronized (this) {
      if (mLoadStatus != LoadStatus.LOADED && mLoadStatus != LoadStatus.FAILED_TO_LOAD) {
        mDoneLoadingListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  @Override
  public synchronized boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneLoadingListeners.remove(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mStatusListeners.add(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mStatusListeners.remove(listener);
  }
}
