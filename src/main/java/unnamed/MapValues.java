/*
 * Reads typed values from a string-keyed map, returning null when the map is null, the key is
 * absent, the value is null or the value has another type. Nested maps and lists are cast without
 * checking their contents.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Utilities for extracting values from Maps with default handling.
 */
public final class MapValues {
    private static final String TAG = MapValues.class.getSimpleName();

    static public Map<String, Object> getMap(Map<String, Object> values, String key) {
        Map<String, Object> result = null;
        if ((values != null) && values.containsKey(key)) {
            Object asset = values.get(key);
            // instanceof is false for null, so a key mapped to null also yields null.
            if (asset instanceof Map<?, ?>) {
                result = (Map<String, Object>) asset;
            }
        }
        return result;
    }

    static public Boolean getBoolean(Map<String, Object> values, String key) {
        Boolean result = null;
        if ((values != null) && values.containsKey(key)) {
            Object asset = values.get(key);
            if (asset instanceof Boolean) {
                result = (Boolean) asset;
            }
        }
        return result;
    }

    static public String getString(Map<String, Object> values, String key) {
        String result = null;
        if ((values != null) && values.containsKey(key)) {
            Object asset = values.get(key);
            if (asset instanceof String) {
                result = (String) asset;
            }
        }
        return result;
    }

    static public List<Object> getList(Map<String, Object> values, String key) {
        List<Object> list = null;
        if ((values != null) && values.containsKey(key)) {
            Object object = values.get(key);
            if (object instanceof List<?>) {
                // The cast checks only that the value is a List; elements of any type pass, so
                // callers must check each element.
                list = (List<Object>) object;
            }
        }
        return list;
    }

}
