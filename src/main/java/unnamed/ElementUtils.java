/*
 * Stores and reads display values in a GeoElement's attribute map under fixed keys: title, detail
 * and address as text, the envelope as an Envelope and the distance as a double. Every write goes
 * through put, which removes the key for a null value instead of storing null. Reads return null
 * for a null element or a missing key. isSameElement compares features by table and object id
 * rather than by equals.
 */
package unnamed;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

/**
 * Reads and writes the display values that search results and reverse geocoding store in a
 * GeoElement's attributes.
 */
public final class ElementUtils
{
    private static final String KEY_TITLE = "search_result_title";
    private static final String KEY_DETAIL = "search_result_detail";
    private static final String KEY_ADDRESS = "search_result_address";
    private static final String KEY_ENVELOPE = "search_result_envelope";
    private static final String KEY_DISTANCE = "search_result_distance";
    private static final String KEY_DESCRIPTION = "description";

    private ElementUtils()
    {
    }

    public static String getTitle(GeoElement element)
    {
        return getAttributeValue(element, KEY_TITLE);
    }

    public static void setTitle(Graphic graphic, String title)
    {
        setAttribute(graphic, KEY_TITLE, title);
    }

    public static void setDetail(Graphic graphic, String detail)
    {
        setAttribute(graphic, KEY_DETAIL, detail);
    }

    public static String getStoredDetail(GeoElement element)
    {
        return getAttributeValue(element, KEY_DETAIL);
    }

    public static String getAddress(GeoElement element)
    {
        return getAttributeValue(element, KEY_ADDRESS);
    }

    public static void setAddress(Graphic graphic, String address)
    {
        setAttribute(graphic, KEY_ADDRESS, address);
    }

    public static String getStoredAddress(GeoElement element)
    {
        return getAddress(element);
    }

    /**
     * Writes the same key that getAddress reads, but accepts any GeoElement rather than only a
     * Graphic.
     */
    public static void setStoredAddress(GeoElement element, String address)
    {
        put(element, KEY_ADDRESS, address);
    }

    public static void setEnvelope(Graphic graphic, Envelope envelope)
    {
        put(graphic, KEY_ENVELOPE, envelope);
    }

    public static void setStoredExtent(GeoElement element, Envelope envelope)
    {
        // Shares KEY_ENVELOPE with setEnvelope, so getStoredEnvelope reads what either one wrote.
        put(element, KEY_ENVELOPE, envelope);
    }

    public static Envelope getStoredEnvelope(GeoElement element)
    {
        Object value = element != null ? element.getAttributes().get(KEY_ENVELOPE) : null;
        // A value under this key that is not an Envelope also gives null rather than a
        // ClassCastException.
        return value instanceof Envelope ? (Envelope) value : null;
    }

    public static void setDistance(Graphic graphic, double distance)
    {
        // The double is boxed and stored as a Double, so getAttributeValue with this key returns
        // it as text; for example, 12.5 gives "12.5".
        put(graphic, KEY_DISTANCE, distance);
    }

    public static String getDescription(Feature feature)
    {
        return getAttributeValue(feature, KEY_DESCRIPTION);
    }

    /**
     * The stored title, else the address, for naming the element to other apps.
     */
    public static String getDisplayName(GeoElement element)
    {
        String name = getTitle(element);
        // An empty title also falls back to the address, which may itself be null.
        return StringUtils.isEmpty(name) ? getAddress(element) : name;
    }

    /**
     * Null for a missing element or attribute; other values as text.
     */
    public static String getAttributeValue(GeoElement element, String key)
    {
        Object value = element != null ? element.getAttributes().get(key) : null;
        return value != null ? value.toString() : null;
    }

    public static void setAttribute(Graphic graphic, String key, String value)
    {
        put(graphic, key, value);
    }

    /**
     * Features are the same when they come from the same table and have the same object id; other
     * elements when they are equal.
     */
    public static boolean isSameElement(GeoElement element, GeoElement other)
    {
        if (element == other)
        {
            return true;
        }
        if (element == null || other == null)
        {
            return false;
        }
        if (element instanceof Feature && other instanceof Feature)
        {
            Feature feature = (Feature) element;
            Feature otherFeature = (Feature) other;
            Long id = FeatureUtils.getObjectId(feature);
            // A feature with no object id never matches, even against another feature from the
            // same table. Tables are compared by identity.
            return id != null && feature.getFeatureTable() == otherFeature.getFeatureTable()
                    && id.equals(FeatureUtils.getObjectId(otherFeature));
        }
        return element.equals(other);
    }

    private static void put(GeoElement element, String key, Object value)
    {
        // The element is used without a null check, so the setters need a non-null element, unlike
        // the getters.
        Map<String, Object> attributes = element.getAttributes();
        if (value == null)
        {
            // Removing the key leaves a cleared value absent from the map rather than present with
            // null.
            attributes.remove(key);
        }
        else
        {
            attributes.put(key, value);
        }
    }
}
