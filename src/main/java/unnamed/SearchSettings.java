package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Container to hold search configuration.
 */
public class SearchSettings {

    private final static String TAG = SearchSettings.class.getSimpleName();

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DISABLE_PLACE_FINDER = "disablePlaceFinder";
    private static final String KEY_HINT_TEXT = "hintText";
    private static final String KEY_LAYERS = "layers";

    private boolean mEnabled;
    private boolean mDisablePlaceFinder;
    private String mSearchHint;

    // List of layers to include in the search.
    private List<SearchLayerConfig> mSearchLayerList = new ArrayList<>();

    /**
     * Creates a new SearchSettings object from the specified map.
     * @param map the source of this layers values.
     * @return a new SearchSettings object
     */
    @SuppressWarnings("unchecked")
    public static SearchSettings create(Map<String, Object> map) {
        // A null map gives null. Absent keys keep the defaults: not enabled, place finder not
        // disabled, no hint and no layers.
        if (map == null) {
            return null;
        }

        SearchSettings settings = new SearchSettings();

        // Get the enabled flag.
        final Boolean enabled = MapValues.getBoolean(map, KEY_ENABLED);
        if (enabled != null) {
            settings.mEnabled = enabled;
        }

        // Get the value of disablePlaceFinder.
        final Boolean disablePlaceFinder = MapValues.getBoolean(map, KEY_DISABLE_PLACE_FINDER);
        if (disablePlaceFinder != null) {
            settings.mDisablePlaceFinder = disablePlaceFinder;
        }

        // Get the hintText.
        final String hintText = MapValues.getString(map, KEY_HINT_TEXT);
        if (hintText != null) {
            settings.mSearchHint = hintText;
        }

        // Get the layers list.
        final List<Object> layers = MapValues.getList(map, KEY_LAYERS);
        if (layers != null) {
            final List<SearchLayerConfig> layerConfigs = new ArrayList<>();
            for (Object layer : layers) {
                // Entries that are not maps are skipped, for example a plain string in the layers
                // list.
                if (layer instanceof Map) {
                    // Keys are assumed to be strings; this cast is unchecked.
                    final Map<String, Object> layerMap = (Map<String, Object>) layer;
                    final SearchLayerConfig layerConfig = SearchLayerConfig.create(layerMap);
                    if (layerConfig != null) {
                        layerConfigs.add(layerConfig);
                    }
                }
            }

            // If no entry yields a config, the initial empty list stays.
            if (!layerConfigs.isEmpty()) {
                settings.mSearchLayerList = layerConfigs;
            }
        }

        return settings;
    }

    /**
     * Gets the hint text.
     * @return the searchHint
     */
    public String getSearchHint() {
        return mSearchHint;
    }

    /**
     * Gets the searchable layers.
     * @return the searchLayers
     */
    public List<SearchLayerConfig> getSearchLayers() {
        // Never null, because it starts empty and is only replaced by a non-empty list. Callers
        // get the internal list itself.
        return mSearchLayerList;
    }

    /**
     * Returns whether search is turned off: true unless the settings enable it.
     */
    public boolean isDisabled() {
        return !mEnabled;
    }

    /**
     * Returns whether place finder is disabled.
     * @return true if place finder is disabled.
     */
    public boolean isPlaceFinderDisabled() {
        return mDisablePlaceFinder;
    }

}
