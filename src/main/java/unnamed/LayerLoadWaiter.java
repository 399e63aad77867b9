package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Help asynchronously wait for the layers in a map to load.
 *
 */

public class LayerLoadWaiter {

  /**
   * Listener for when layers have finished being loaded.
   */
  public interface LayersLoadedListener {
    /**
     * Callback invoked when a series of layers has finished loading.
     *
     * @param loadedLayers Layers that successfully loaded.
     * @param unloadedLayers Layers that failed to load.
     */
    void onLayersLoaded(List<Layer> loadedLayers, List<Layer> unloadedLayers);
  }

  private final ArcGISMap mMap;
  private final LayersLoadedListener mListener;

  /**
   * Creates a new instance with the given listener.
   *
   * @param map The map that has the layers to wait for.
   * @param listener A listener to be notified when the layers finish attempting to load. Not null.
   */
  public LayerLoadWaiter(@NonNull ArcGISMap map, @NonNull LayersLoadedListener listener) {
    mMap = map;
    mListener = listener;
    // Waiting starts at construction; no separate call is needed.
    waitForLayersLoaded();
  }

  /**
   * Load the layers. On completion, notifies listener.
   */
  private void waitForLayersLoaded() {
    // With no operational layers, no done-loading callback is registered, so the listener is called
    // directly.
    final LayerList layers = mMap.getOperationalLayers();
    // Atomic counters because done-loading callbacks may arrive on different threads.
    final AtomicInteger successCount = new AtomicInteger(0);
    final AtomicInteger failureCount = new AtomicInteger(0);
    final AtomicBoolean notified = new AtomicBoolean(false);
    final Runnable check = new Runnable() {
      @Override
      public void run() {
        // The listener is called from whichever callback brings the sum up to the layer count.
        if (layers.size() == successCount.get() + failureCount.get()
            && notified.compareAndSet(false, true)) {
          final List<Layer> loaded = new ArrayList<>(successCount.get());
          final List<Layer> unloaded = new ArrayList<>(failureCount.get());
          for (Layer layer : layers) {
            // Lists are rebuilt from each layer's current status rather than from the counters.
            if (layer.getLoadStatus() == LoadStatus.LOADED) {
              loaded.add(layer);
            } else {
              unloaded.add(layer);
            }
          }
          mListener.onLayersLoaded(loaded, unloaded);
        }
      }
    };

    if (layers.isEmpty()) {
      check.run();
    }

    for (final Layer layer : layers) {
      layer.addDoneLoadingListener(new Runnable() {
        @Override
        public void run() {
          // Any status other than LOADED, including a failed load, counts as a failure.
          if (layer.getLoadStatus() == LoadStatus.LOADED) {
            successCount.incrementAndGet();
            check.run();
          } else {
            failureCount.incrementAndGet();
            check.run();
          }
        }
      });
    }
  }
}
