/*
 * Holds a map from string keys to browse items.
 */
package unnamed;

import java.util.Map;

public class BrowseItemCache
{
    private Map<String, BrowseItem> mBrowseItemMap;
}
