/*
 * Gives a service-backed feature layer its own Loadable lifecycle. loadAsync runs the layer load
 * on a fresh single-thread executor, and that worker waits on a latch until a load callback
 * arrives. It then sets LOADED only if the underlying table reports LOADED, and FAILED_TO_LOAD
 * otherwise. Status changes go through setLoadStatus, which notifies status listeners and, on a
 * final status, done listeners. The table is switched to manual caching and wrapped in an
 * ExclusiveAccessor, which getTableCache exposes.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class LoadableFeatureLayer implements Loadable {
    /**
     * Copy-on-write sets let listeners be added or removed while a notification loop runs on
     * another thread; adding the same listener twice keeps one entry.
     */
    private final Collection<Runnable> doneListeners = new CopyOnWriteArraySet<>();
    private final Collection<LoadStatusChangedListener> statusListeners = new CopyOnWriteArraySet<>();
    @NonNull
    private final ServiceFeatureTable table;
    @NonNull
    private final ExclusiveAccessor<ServiceFeatureTable> tableCache;
    private WorkerMapModel provider;
    private ExecutorService executor;
    private Future loadFuture;
    /**
     * Volatile because getLoadStatus and retryLoadAsync read it without the lock.
     */
    private volatile LoadStatus loadStatus;
    /**
     * Cleared at the start of each loadAsync and set from the worker's failure paths.
     */
    private Throwable loadError;

    /**
     * Rejects layers whose table is not a ServiceFeatureTable, since the rest of the class casts
     * to it. MANUAL_CACHE makes the table fetch features only when explicitly asked.
     */
    public LoadableFeatureLayer(@NonNull FeatureLayer featureLayer) {
        FeatureTable table = featureLayer.getFeatureTable();
        if (!(table instanceof ServiceFeatureTable)) {
            throw new IllegalArgumentException(featureLayer.getName() + " must be backed by a " +
                "ServiceFeatureTable.");
        }
        this.table = (ServiceFeatureTable) table;
        this.table.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE);
        tableCache = new ExclusiveAccessor<>(this.table);
        loadStatus = LoadStatus.NOT_LOADED;
    }

    public void setProvider(WorkerMapModel provider) {
        this.provider = provider;
    }

    public WorkerMapModel getProvider() {
        return provider;
    }

    public FeatureLayer getFeatureLayer() {
        return table.getFeatureLayer();
    }

    @NonNull
    public ExclusiveAccessor<ServiceFeatureTable> getTableCache() {
        return tableCache;
    }

    @NonNull
    public ServiceFeatureTable getTable() {
        return table;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        // A non-runtime error, such as the worker's InterruptedException, is wrapped in an
        // ArcGISRuntimeException of UNKNOWN domain that keeps it as the cause; each call builds a
        // new wrapper.
        if (loadError == null) {
            return null;
        }
        return (loadError instanceof ArcGISRuntimeException) ? (ArcGISRuntimeException) loadError :
            new ArcGISRuntimeException(23, ArcGISRuntimeException.ErrorDomain.UNKNOWN,
                loadError.getMessage(), "Check getCause() for further error information.",
                loadError);
    }

    @Override
    public void cancelLoad() {
        // Throws unless LOADING. cancel(true) interrupts the worker's latch wait, and the worker
        // then records the InterruptedException. Its own FAILED_TO_LOAD is a repeat of the one set
        // here, so listeners hear it only once.
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADING) {
                throw new IllegalStateException("Cannot cancel a loadable that isn't loading");
            }
            loadFuture.cancel(true);
            loadFuture = null;
            executor.shutdown();
            executor = null;

            setLoadStatus(LoadStatus.FAILED_TO_LOAD);
        }
    }

    @Override
    public void loadAsync() {
        synchronized (this) {
            // Set directly, so status listeners are not told about LOADING. Every call creates a
            // new executor, which is shut down once its single load task has been submitted.
            loadStatus = LoadStatus.LOADING;
            loadError = null;
            executor = Executors.newSingleThreadExecutor();
            loadFuture = executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The latch turns the callback-based layer load into a blocking wait on this
                    // worker thread; both callbacks count it down, so await returns on success and
                    // on failure.
                    final CountDownLatch latch = new CountDownLatch(1);
                    FeatureLayer layer = getFeatureLayer();
                    new LoadableFuture<>(layer, new FutureCallback<FeatureLayer>() {
                        @Override
                        public void onSuccess(FeatureLayer result) {
                            onLayerLoaded(result);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            setLoadError(t);
                            latch.countDown();
                        }

                        protected void onLayerLoaded(FeatureLayer layer) {
                            latch.countDown();
                        }
                    }).load();
                    try {
                        latch.await();
                        // Success is judged by the table's status, not by which callback fired, so
                        // a layer that loads while its table does not still ends in
                        // FAILED_TO_LOAD.
                        if (LoadableFeatureLayer.this.table.getLoadStatus() == LoadStatus.LOADED) {
                            onLoaded();
                        } else {
                            setLoadStatus(LoadStatus.FAILED_TO_LOAD);
                        }
                    } catch (InterruptedException e) {
                        setLoadError(e);
                        setLoadStatus(LoadStatus.FAILED_TO_LOAD);
                    }
                }
            });
            executor.shutdown();
        }
    }

    @Override
    public void retryLoadAsync() {
        // Only LOADING is excluded, so from LOADED this starts a full reload, and done listeners
        // run again when it finishes.
        if (loadStatus != LoadStatus.LOADING) {
            loadAsync();
        }
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        doneListeners.add(listener);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return doneListeners.remove(listener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return statusListeners.remove(listener);
    }

    /**
     * Runs on the worker thread once the table is loaded; an override that skips this call leaves
     * the status at LOADING.
     */
    protected void onLoaded() {
        setLoadStatus(LoadStatus.LOADED);
    }

    protected void setLoadError(Throwable ex) {
        loadError = ex;
    }

    protected void setLoadStatus(LoadStatus loadStatus) {
        // Repeated statuses are dropped under the lock. Done listeners run only on LOADED or
        // FAILED_TO_LOAD, and all listeners run on the calling thread, outside the lock.
        synchronized (this) {
            if (this.loadStatus == loadStatus) {
                return;
            }
            this.loadStatus = loadStatus;
        }
        for (LoadStatusChangedListener listener : statusListeners) {
            // Each listener gets its own event carrying the status passed in, not a re-read of the
            // field.
            listener.loadStatusChanged(new LoadStatusChangedEvent(this, loadStatus));
        }
        if (loadStatus == LoadStatus.FAILED_TO_LOAD || loadStatus == LoadStatus.LOADED) {
            for (Runnable runnable : doneListeners) {
                runnable.run();
            }
        }
    }
}
