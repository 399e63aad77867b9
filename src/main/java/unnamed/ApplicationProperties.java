package unnamed;

import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.Map;

/**
 * A class to model the {@code applicationProperties} property of the web map specification.
 */
public class ApplicationProperties
{
    private static final String TAG = ApplicationProperties.class.getSimpleName();

    private static final String KEY_APPLICATION_PROPERTIES = "applicationProperties";
    private static final String KEY_VIEWING = "viewing";

    private ViewingOptions mViewingOptions = null;

    @SuppressWarnings("unused")
    public ViewingOptions getViewingOptions()
    {
        return mViewingOptions;
    }

    public void setViewingOptions(ViewingOptions viewingOptions)
    {
        mViewingOptions = viewingOptions;
    }

    /**
     * Returns null when there is no applicationProperties map. An ApplicationProperties without
     * viewing options is returned when viewing is absent.
     */
    public static ApplicationProperties fromMap(Map<String, Object> properties)
    {
        ApplicationProperties output;

        final Map<String, Object> map = MapValues.getMap(properties, KEY_APPLICATION_PROPERTIES);

        if(map == null) {
            output = null;
        } else {
            output = new ApplicationProperties();
            final ViewingOptions viewingOptions = ViewingOptions.fromMap(MapValues.getMap(map, KEY_VIEWING));
            if(viewingOptions != null) {
                output.setViewingOptions(viewingOptions);
            }
        }

        return output;
    }

    /**
     * Return a new {@link ApplicationProperties} based on the raw JSON properties of the web map. Some of the
     * {@link ApplicationProperties} will be NULL.
     *
     * @param map the web map
     * @return a new {@link ApplicationProperties} object
     */
    public static ApplicationProperties fromWebMap(ArcGISMap map)
    {
        // The applicationProperties object is read from the map's unsupported JSON, which is the
        // part the runtime does not model itself.
        return map == null ? null : fromMap(map.getUnsupportedJson());
    }
}
