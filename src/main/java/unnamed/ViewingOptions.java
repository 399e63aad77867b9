/*
 * Parses the web map's viewing options: a routing enabled flag and the search settings. Null input
 * gives null. Otherwise every key is optional and falls back to a default.
 */
package unnamed;

import java.util.Map;

/**
 * Models the {@code viewing} property in the web map specification
 */
public class ViewingOptions
{
    private static final String TAG = ViewingOptions.class.getSimpleName();

    private static final String KEY_ROUTING = "routing";
    private static final String KEY_SEARCH = "search";
    private static final String KEY_ENABLED = "enabled";

    private boolean mIsRoutingEnabled = false;

    private SearchSettings mWebMapSearchSettings = null;

    public static ViewingOptions fromMap(Map<String, Object> properties)
    {
        ViewingOptions output;

        if(properties == null) {
            output = null;
        } else {
            output = new ViewingOptions();

            // If the routing map or its enabled value is missing, routing stays disabled.
            final Map<String, Object> routingMap = MapValues.getMap(properties, KEY_ROUTING);
            if(routingMap != null) {
                final Boolean enabled = MapValues.getBoolean(routingMap, KEY_ENABLED);
                if(enabled != null) {
                    output.mIsRoutingEnabled = enabled;
                }
            }

            // If search is absent, or SearchSettings.create returns null, getSearchSettings
            // returns null.
            final Map<String, Object> searchMap = MapValues.getMap(properties, KEY_SEARCH);
            if(searchMap != null) {
                final SearchSettings searchSettings = SearchSettings.create(searchMap);
                if(searchSettings != null) {
                    output.mWebMapSearchSettings = searchSettings;
                }
            }
        }

        return output;
    }

    public SearchSettings getSearchSettings()
    {
        return mWebMapSearchSettings;
    }
}
