package unnamed;

import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;

/**
 * Feature helpers.
 */
public final class FeatureUtils
{
    private FeatureUtils()
    {
    }

    /**
     * The object-id attribute of the feature, or null when its table names no object-id field or
     * the attribute is not a number.
     */
    public static Long getObjectId(Feature feature)
    {
        FeatureTable table = feature != null ? feature.getFeatureTable() : null;
        if (table instanceof ArcGISFeatureTable)
        {
            String field = ((ArcGISFeatureTable) table).getObjectIdField();
            Object value = field != null ? feature.getAttributes().get(field) : null;
            if (value instanceof Number)
            {
                return ((Number) value).longValue();
            }
        }
        return null;
    }
}
