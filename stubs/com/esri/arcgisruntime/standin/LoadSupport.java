// Stand-in for the mapping runtime's loading model, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The load state of one Loadable of the stand-in portal: the load runs once in the background
 * (again after a failure on retry), and listeners hear about it on the main thread; a done
 * listener runs once, when the load ends, or at once when it has ended.
 */
public final class LoadSupport {

  private final Object mOwner;
  private final Callable<Void> mLoader;
  private final List<Runnable> mDoneListeners = new ArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new ArrayList<>();
  private LoadStatus mStatus = LoadStatus.NOT_LOADED;
  private ArcGISRuntimeException mError;
  private boolean mCancelled;

  public LoadSupport(Object owner, Callable<Void> loader) {
    mOwner = owner;
    mLoader = loader;
  }

  /**
   * For an object made from data already read: it counts as loaded.
   */
  public synchronized void markLoaded() {
    mStatus = LoadStatus.LOADED;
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

  /**
   * Cancelling only sets a flag here. The loader is not interrupted, and the status stays LOADING
   * until the loader returns. A load that did not otherwise fail then ends FAILED_TO_LOAD with a
   * cancellation error. The runtime cancels the load that is running.
   */
  public synchronized void cancelLoad() {
    if (mStatus == LoadStatus.LOADING) {
      mCancelled = true;
    }
  }

  private void start(boolean retry) {
    boolean done = false;
    synchronized (this) {
      if (mStatus == LoadStatus.LOADING) {
        return;
      }
      if (mStatus == LoadStatus.LOADED || (mStatus == LoadStatus.FAILED_TO_LOAD && !retry)) {
        done = true;
      } else {
        mCancelled = false;
        mError = null;
        mStatus = LoadStatus.LOADING;
      }
    }
    if (done) {
      return;
    }
    setStatus(LoadStatus.LOADING);
    Tasks.submit(new Callable<Void>() {
      @Override
      public Void call() {
        ArcGISRuntimeException error = null;
        try {
          mLoader.call();
        } catch (Exception e) {
          error = Errors.from(e);
        }
        synchronized (LoadSupport.this) {
          if (mCancelled && error == null) {
            error = Errors.error(Errors.CANCELLED, "Load cancelled.", null);
          }
          mError = error;
        }
        setStatus(error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD);
        notifyDone();
        return null;
      }
    });
  }

  private void setStatus(final LoadStatus status) {
    final List<LoadStatusChangedListener> listeners;
    synchronized (this) {
      mStatus = status;
      listeners = new ArrayList<>(mStatusListeners);
      notifyAll();
    }
    if (!listeners.isEmpty()) {
      Tasks.onMain(new Runnable() {
        @Override
        public void run() {
          for (LoadStatusChangedListener listener : listeners) {
            listener.loadStatusChanged(new LoadStatusChangedEvent(mOwner, status));
          }
        }
      });
    }
  }

  private void notifyDone() {
    final List<Runnable> listeners;
    synchronized (this) {
      listeners = new ArrayList<>(mDoneListeners);
      mDoneListeners.clear();
    }
    if (!listeners.isEmpty()) {
      Tasks.onMain(new Runnable() {
        @Override
        public void run() {
          for (Runnable listener : listeners) {
            listener.run();
          }
        }
      });
    }
  }

  public void addDoneLoadingListener(final Runnable listener) {
    boolean done;
    synchronized (this) {
      done = mStatus == LoadStatus.LOADED || mStatus == LoadStatus.FAILED_TO_LOAD;
      if (!done) {
        mDoneListeners.add(listener);
      }
    }
    if (done) {
      Tasks.onMain(listener);
    }
  }

  public synchronized boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }

  public synchronized void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mStatusListeners.add(listener);
  }

  public synchronized boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mStatusListeners.remove(listener);
  }

  /**
   * Loads the owner if it has not loaded yet and waits for it; throws its load error.
   */
  public void requireLoaded() {
    if (getLoadStatus() == LoadStatus.NOT_LOADED) {
      loadAsync();
    }
    synchronized (this) {
      while (mStatus == LoadStatus.LOADING || mStatus == LoadStatus.NOT_LOADED) {
        try {
          wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw Errors.error(Errors.CANCELLED, "Interrupted while loading.", e);
        }
      }
      if (mStatus == LoadStatus.LOADED) {
        return;
      }
    }
    ArcGISRuntimeException error = getLoadError();
    throw error != null ? error : Errors.error(Errors.NOT_LOADED, "The object is not loaded.", null);
  }
}
