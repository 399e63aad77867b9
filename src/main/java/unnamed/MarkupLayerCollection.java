/*
 * Holds an observable list of markup layers and a reference to the current one, with a
 * shared-preferences name and key declared as constants.
 */
package unnamed;

import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

/**
 * Encapsulates a collection of {@link MarkupLayer}s.
 */
public class MarkupLayerCollection extends BaseObservable {

    private static final String TAG = MarkupLayerCollection.class.getSimpleName();

    private static final String SHARED_PREFERENCES_KEY = "markup.json";
    private static final String SHARED_PREFERENCES_NAME = "com.esri.appframework.models.markup.MarkupLayerCollection";

    /**
     * ObservableArrayList notifies its list-change listeners on each add or removal.
     */
    private final ObservableList<MarkupLayer> mLayers = new ObservableArrayList<>();

    private MarkupLayer mCurrentLayer;
}
