/*
 * Extends FeaturePresenter with one settable callback that takes a context, a geo element and an
 * attachment name, and exposes it through a getter. The layer and the locator task pass straight
 * to the superclass.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

public class FeatureLocatorTool extends FeaturePresenter {

    private ResultCallback callback;

    public FeatureLocatorTool(@NonNull FeatureLayer layer, LocatorTask geocoder) {
        super(layer, geocoder);
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setAttachmentOnClickListener(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onAttributeClick(Context context, GeoElement element, String attachmentName);
    }
}
