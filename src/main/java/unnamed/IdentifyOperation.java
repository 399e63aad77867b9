package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs one identify at a time over the operational layers and graphics overlays and merges the
 * results. Every pending async call is tracked in mFutures. The callback fires once, when the list
 * empties, or once on the first failure.
 */
public class IdentifyOperation {
    private static final String TAG = IdentifyOperation.class.getSimpleName();

    private final MapView mMapView;

    /**
     * Copy-on-write so callbacks can remove entries while cancelFutures iterates. Compound steps
     * such as remove-then-check-empty still lock on the list itself.
     */
    private final List<Future> mFutures = new CopyOnWriteArrayList<>();
    private IdentifyResults mTouchResults;
    private FutureCallback<IdentifyResults> mCallback;

    public IdentifyOperation(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Cancels every tracked future and drops the callback, so nothing still pending can report for
     * this operation. Layer and overlay callbacks check isCancelled and return without touching
     * the results.
     */
    public void cancelFutures(boolean mayInterruptIfRunning) {
        synchronized (mFutures) {
            for (Future future : mFutures) {
                future.cancel(mayInterruptIfRunning);
            }
            mFutures.clear();
            mCallback = null;
        }
    }

    /**
     * Runs the identify operation.
     * @param point screen point.
     * @param tolerance screen tolerance.
     * @param maxResults maximum identified elements.
     * @param callback completes the operation.
     */
    public void identify(@NonNull android.graphics.Point point, double tolerance, int maxResults, @NonNull FutureCallback<IdentifyResults> callback) {
        // Must run before the new callback is stored, because cancelling clears mCallback.
        cancelFutures(true);
        mCallback = callback;
        // A fresh results object per call keeps a previous tap's elements out of this one.
        mTouchResults = new IdentifyResults();

        // we have to initialize with a dummy future to prevent early results to call onSuccess.
        // it is removed once all identify calls are dispatched.
        EmptyFuture dummyFuture = new EmptyFuture();
        mFutures.add(dummyFuture);

        Log.d(TAG, "identify: ");
        // Both dispatch methods run while the dummy keeps the list non-empty. If every call has
        // already finished when the dummy is removed, onSuccess fires right there on this thread.
        identifyLayers(point, tolerance, maxResults);
        identifyGraphicsOverlays(point, tolerance, maxResults);

        // remove the dummy future.
        onFutureDone(dummyFuture);
    }

    /**
     * Gets a list of identifiable layers.
     * @return the identifiable layers.
     */
    @NonNull
    protected List<Layer> getIdentifiableLayers() {
        // A null layer list gives an empty list, so identifyLayers dispatches nothing.
        LayerList layers = mMapView.getMap().getOperationalLayers();
        return layers == null ? Collections.<Layer>emptyList() : FluentIterable.from(layers).filter(new Predicate<Layer>() {
            @Override
            public boolean apply(Layer layer) {
                return isIdentifiable(layer);
            }
        }).toList();
    }

    /**
     * Get a list of identifiable graphics overlays.
     * @return the identifiable graphics overlays.
     */
    @NonNull
    protected List<GraphicsOverlay> getIdentifiableGraphicsOverlays() {
        // All overlays of the map view; identifyGraphicsOverlays also uses this list to filter
        // results.
        return mMapView.getGraphicsOverlays();
    }

    /**
     * Checks if layer can be identified.
     * @param layer to identify.
     * @return true when layer can be identified.
     */
    protected boolean isIdentifiable(Layer layer) {
        // Only loaded, visible, non-null layers qualify.
        boolean identifiable = layer != null && layer.getLoadStatus() == LoadStatus.LOADED && layer.isVisible();
        if (identifiable && layer instanceof FeatureLayer) {
            // exclude layers without popups declared.
            FeatureLayer featureLayer = (FeatureLayer)layer;
            identifiable = featureLayer.isPopupEnabled() && featureLayer.getPopupDefinition() != null;
        }
        return  identifiable;
    }

    /**
     * Identify the list of identifiable map layers.
     * @param point screen point.
     * @param tolerance screen tolerance.
     * @param maxResults maximum elements identified.
     */
    private void identifyLayers(@NonNull android.graphics.Point point, double tolerance, int maxResults) {
        // An empty list returns early and adds no future, so only the overlay call and the dummy
        // remain tracked.
        final List<Layer> identifiableLayers = getIdentifiableLayers();
        if (identifiableLayers.isEmpty()) {
            return;
        }

        for (final Layer layer : identifiableLayers) {
            // identify layer async.
            final ListenableFuture<IdentifyLayerResult> future = mMapView.identifyLayerAsync(layer, point, tolerance, false, maxResults);
            // Tracked before its callback is attached, so a completion always finds and removes
            // it.
            mFutures.add(future);
            FutureUtils.addCallback(future, new FutureCallback<IdentifyLayerResult>() {
                @Override
                public void onSuccess(IdentifyLayerResult result) {
                    handleLayerResult(result);
                }

                public void handleLayerResult(IdentifyLayerResult result) {
                    // A cancelled future's result is dropped and the future is not removed here;
                    // cancelFutures already cleared the list.
                    if (!future.isCancelled()) {
                        List<GeoElement> elements = result.getElements();
                        if (elements == null) {
                            // A null element list becomes empty, so LayerElements.elements is
                            // never null.
                            elements = Collections.emptyList();
                        }
                        LayerElements layerElements = new LayerElements(layer, elements);
                        mTouchResults.layerElements.add(layerElements);

                        // Sublayer load futures are registered before this layer's future is
                        // removed. Reversing the order could empty the list and report success
                        // before the sublayers are collected.
                        processSublayerResults(layerElements, result.getSublayerResults());

                        onFutureDone(future);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure of a live future fails the whole operation and cancels all other
                    // calls.
                    if (!future.isCancelled()) {
                        onIdentifyFailed(t);
                        Log.d(TAG, "identifyFeatures: failed.", t);
                    }
                }
            });
        }

    }

    /**
     * Process identified sublayer results.
     * @param layerElements container for sublayer elements and the source layer.
     * @param sublayerResults identified sublayer results.
     */
    private void processSublayerResults(LayerElements layerElements, List<IdentifyLayerResult> sublayerResults) {
        if (sublayerResults == null) {
            return;
        }

        for (IdentifyLayerResult result : sublayerResults) {
            final LayerContent layerContent = result.getLayerContent();
            // Invisible results and content that is not an ArcGISSublayer are skipped together
            // with all results nested beneath them.
            if (!layerContent.isVisible() || !(layerContent instanceof ArcGISSublayer)) {
                continue;
            }
            final ArcGISSublayer sublayer = (ArcGISSublayer)layerContent;

            // skip sublayer results with an error.
            if (result.getError() != null) {
                Log.d(TAG, "processSublayerResults: sublayer error", result.getError());
                continue;
            }

            if (!sublayer.isPopupEnabled() || sublayer.getPopupDefinition() == null) {
                // exclude sublayers without a popup defined.
                continue;
            }

            // cache the identified elements for later processing.
            final List<GeoElement> elements = result.getElements();
            // A null or empty element list needs no load and adds no future, but nested results
            // are still visited.
            if (elements != null && !elements.isEmpty()) {
                // load the sublayer before its identified elements are collected.
                LoadableFuture<ArcGISSublayer> future = new LoadableFuture<>(sublayer);
                // Tracked like the identify futures, so success waits until every sublayer has
                // loaded.
                mFutures.add(future);
                Futures.addCallback(future, new FutureCallback<ArcGISSublayer>() {
                    @Override
                    public void onSuccess(ArcGISSublayer loadedSublayer) {
                        handleSublayerLoaded(loadedSublayer);
                    }

                    public void handleSublayerLoaded(ArcGISSublayer sublayer) {
                        // Stores the loaded sublayer instance with the elements taken from the
                        // identify result.
                        layerElements.sublayerElements.add(new SublayerElements(sublayer, elements));
                        onFutureDone(future);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(TAG, "processSublayerResults: sublayer " + sublayer.getName() + " failed to load.");
                        // A sublayer that fails to load fails the whole identify.
                        if (!future.isCancelled()) {
                            onIdentifyFailed(t);
                        }
                    }
                });
                // Loading starts only after the callback is attached.
                future.load();
            }

            // recursive handling of sublayer results (if any).
            processSublayerResults(layerElements, result.getSublayerResults());
        }
    }

    /**
     * Identifies the list of graphics overlays.
     * @param point screen point.
     * @param tolerance screen tolerance.
     * @param maxResults maximum elements identified.
     */
    private void identifyGraphicsOverlays(@NonNull android.graphics.Point point, double tolerance, int maxResults) {
        // Captured at dispatch time, so overlays added later are not reported.
        final List<GraphicsOverlay> identifiableGraphicsOverlays = getIdentifiableGraphicsOverlays();

        // identify graphic overlays async.
        final ListenableFuture<List<IdentifyGraphicsOverlayResult>> future = mMapView.identifyGraphicsOverlaysAsync(point, tolerance, false, maxResults);
        mFutures.add(future);
        FutureUtils.addCallback(future, new FutureCallback<List<IdentifyGraphicsOverlayResult>>() {
            @Override
            public void onSuccess(List<IdentifyGraphicsOverlayResult> result) {
                handleGraphicsResult(result);
            }

            public void handleGraphicsResult(List<IdentifyGraphicsOverlayResult> results) {
                if (!future.isCancelled()) {
                    for (IdentifyGraphicsOverlayResult result : results) {
                        // Results for overlays outside the captured list are dropped.
                        if (!identifiableGraphicsOverlays.contains(result.getGraphicsOverlay())) {
                            continue;
                        }

                        List<Graphic> graphics = result.getGraphics();
                        // Overlays without hits add no entry, so overlayGraphics holds only
                        // non-empty lists.
                        if (graphics == null || graphics.isEmpty()) {
                            continue;
                        }

                        mTouchResults.overlayGraphics.add(new OverlayGraphicsResult(result.getGraphicsOverlay(), graphics));
                    }
                    // One future covers all overlays and is removed once.
                    onFutureDone(future);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!future.isCancelled()) {
                    onIdentifyFailed(t);
                    Log.d(TAG, "identifyGraphics: failed.", t);
                }
            }
        });
    }

    /**
     * Handles the completion of a future.
     * @param future to handle.
     */
    private void onFutureDone(Future future) {
        synchronized (mFutures) {
            mFutures.remove(future);
            // Success fires only when the last tracked future is gone and a callback is still set.
            // Clearing the callback before it runs limits success to one call.
            if (mFutures.isEmpty() && mCallback != null) {
                Log.d(TAG, "onSuccess: ");
                FutureCallback<IdentifyResults> callback = mCallback;
                mCallback = null;
                callback.onSuccess(mTouchResults);
            }
        }
    }

    /**
     * Handles identify operation failed.
     * @param t error.
     */
    private void onIdentifyFailed(Throwable t) {
        synchronized (mFutures) {
            // cancelling the futures clears the callback, so keep it first.
            FutureCallback<IdentifyResults> callback = mCallback;
            // Runs under the lock already held here; Java monitors are reentrant.
            cancelFutures(true);
            if (callback != null) {
                Log.d(TAG, "identifyOperation: failed.");
                // Failure is reported once; later failures find no callback.
                callback.onFailure(t);
            }
        }
    }

    /**
     * Result of the identify operation containing layer elements and map graphics.
     */
    public class IdentifyResults {
        /**
         * Inner classes, so every instance holds a reference to its IdentifyOperation.
         */
        public final List<LayerElements> layerElements = new ArrayList<>();
        public final List<OverlayGraphicsResult> overlayGraphics = new ArrayList<>();
    }

    /**
     * Overlay graphics result.
     */
    public class OverlayGraphicsResult {
        public final GraphicsOverlay graphicsOverlay;
        public final List<Graphic> graphics;

        public OverlayGraphicsResult(GraphicsOverlay overlay, List<Graphic> graphics) {
            this.graphicsOverlay = overlay;
            this.graphics = graphics;
        }
    }

    /**
     * Container for sublayer elements.
     */
    public class SublayerElements {
        public final ArcGISSublayer sublayer;
        public final List<GeoElement> elements;

        public SublayerElements(ArcGISSublayer sublayer, List<GeoElement> elements) {
            this.sublayer = sublayer;
            this.elements = elements;
        }
    }

    /**
     * Container for layer elements.
     */
    public class LayerElements {
        public final Layer layer;
        public final List<GeoElement> elements;
        public final List<SublayerElements> sublayerElements = new ArrayList<>();

        public LayerElements(Layer layer, List<GeoElement> elements) {
            this.layer = layer;
            this.elements = elements;
        }
    }

    /**
     * Placeholder future that keeps the operation pending until
     * all identify calls are dispatched.
     */
    class EmptyFuture implements Future {

        private EmptyFuture() {
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Never cancellable and never done; the dummy leaves the list only through
            // onFutureDone.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return false;
        }

        @Override
        public Object get() {
            return null;
        }

        @Override
        public Object get(long timeout, @NonNull TimeUnit unit) {
            return null;
        }
    }
}
