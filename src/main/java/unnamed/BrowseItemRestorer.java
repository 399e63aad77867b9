/*
 * Turns a restorable browse item into a single string and back again. encode joins the item's
 * runtime class name and its key with the "#=#" separator. restore splits that string, builds a
 * fresh instance of the named class through its no-argument constructor, and passes the key and
 * the application context to that instance's restoreItem. A string that cannot be parsed, loaded
 * or instantiated, or a restore that throws, is reported through the callback's onError and
 * restore returns null; restore itself never calls onRestored, which is left to the item's
 * restoreItem.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public class BrowseItemRestorer {
    /**
     * String.split reads this as a regular expression, but it has no metacharacters, so it matches
     * literally.
     */
    private static final String SEPARATOR = "#=#";

    public interface RestorableItem {
        Future<BrowseItem> restoreItem(@NonNull String value, @NonNull Context context, RestoreCallback callback);

        String getKey();
    }

    public String encode(RestorableItem item) {
        // Example: an item of class a.b.Item with key "42" encodes as "a.b.Item#=#42".
        return String.format("%s%s%s", item.getClass().getName(), SEPARATOR, item.getKey());
    }

    public Future<BrowseItem> restore(@NonNull String value, @NonNull Context context, RestoreCallback callback) {
        BrowseItem item;
        Class<?> itemClass = loadClass(value);
        if (itemClass != null) {
            item = instantiate(itemClass);
        } else {
            item = null;
        }
        // The new instance must be both a BrowseItem and a RestorableItem; a class that is only
        // one of the two takes the error branch.
        if (item != null && item instanceof RestorableItem) {
            try {
                // Cannot be null here, because loadClass only returns a class after finding two
                // parts.
                String browseItemId = extractPayload(value);
                return ((RestorableItem) item).restoreItem(browseItemId, context.getApplicationContext(), callback);
            } catch (Throwable e) {
                callback.onError(e);
            }
        } else {
            final Throwable error = new Throwable("Unable to create BrowseItem from " + value);
            callback.onError(error);
        }
        return null;
    }

    /**
     * Loads the class named before the separator.
     */
    private Class<?> loadClass(String value) {
        // A limit of 2 splits only at the first separator, so "a.b.Item#=#x#=#y" gives class
        // a.b.Item and payload "x#=#y"; a string without the separator gives one part and a null
        // class.
        String[] split = value.split(SEPARATOR, 2);
        Class<?> itemClass = null;
        if (split.length == 2) {
            String className = split[0];
            try {
                itemClass = Class.forName(className);
            } catch (ClassNotFoundException exception) {
                // unsupported item class
            }
        }
        return itemClass;
    }

    /**
     * Returns the part after the separator.
     */
    private String extractPayload(String saved) {
        String result = null;
        String[] split = saved.split(SEPARATOR, 2);
        if (split.length == 2) {
            result = split[1];
        }
        return result;
    }

    /**
     * This method tries to instantiate the {@link BrowseItem}.
     *
     * @param itemClass the class to instantiate.
     * @return instance of the provided class as {@link BrowseItem}, null if unsuccessful
     */
    private BrowseItem instantiate(Class<?> itemClass) {
        BrowseItem result = null;
        try {
            // Needs an accessible no-argument constructor; a class that is not a BrowseItem fails
            // the cast instead, and both failures end as null through the catch.
            result = (BrowseItem) itemClass.newInstance();
        } catch (Exception e) {
            // not instantiable as a BrowseItem
        }
        return result;
    }

    public interface RestoreCallback {
        void onRestored(BrowseItem result);

        void onError(Throwable error);
    }
}
