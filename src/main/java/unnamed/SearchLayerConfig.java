package unnamed;

import com.esri.arcgisruntime.layers.Layer;

import java.util.Map;

/**
 * Container to hold searchable layer attributes.
 */
public class SearchLayerConfig {

    private static final String TAG = SearchLayerConfig.class.getSimpleName();

    private static final String KEY_ID = "id";
    private static final String KEY_FIELD = "field";
    private static final String KEY_SUBLAYER = "subLayer";

    private String mLayerId;
    private SearchField mField;
    private int mSubLayer = -1;

    // Holder for the corresponding layer in the map.
    private Layer mMapLayer;
    private Boolean mRequiresCredentials;

    /**
     * Creates a new SearchLayerConfig from a map of values.
     * @param map the map to use to make a new SearchLayerConfig.
     * @return a SearchLayerConfig or null if there is no map.
     */
    public static SearchLayerConfig create(Map<String, Object> map) {
        // A null map gives null. Any other map gives a config, with fields left null where keys
        // are missing.
        if (map == null) {
            return null;
        }

        final SearchLayerConfig layerConfig = new SearchLayerConfig();

        //  Add the layer ID.
        final String id = MapValues.getString(map, KEY_ID);
        // A missing id leaves mLayerId null.
        if (id != null) {
            layerConfig.mLayerId = id;
        }

        //  Add the field.
        final SearchField field = SearchField.fromMap(MapValues.getMap(map, KEY_FIELD));
        // getField returns null when no definition is produced from the field entry.
        if (field != null) {
            layerConfig.mField = field;
        }

        return layerConfig;
    }

    /**
     * Returns the layer's assigned id.
     * @return the layer's assigned id.
     */
    public String getLayerId() {
        return mLayerId;
    }

    /**
     * The contained SearchField
     * @return The contained SearchField
     */
    public SearchField getField() {
        return mField;
    }
}
