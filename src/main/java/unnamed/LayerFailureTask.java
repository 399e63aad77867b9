/*
 * When the layer has failed to load, reports a "Layer Failure" event carrying its item id, or an
 * empty string if it has no item. Both fields must be set before run.
 */
package unnamed;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Item;

class LayerFailureTask implements Runnable {
    Layer layer;
    AnalyticsTracker analyticsTracker;

    @Override
    public void run() {
        if (layer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            Item item = layer.getItem();
            String value = item != null ? item.getItemId() : "";
            analyticsTracker.trackEvent("Layer Failure", value);
        }
    }
}
