/*
 * Holds a most-recent-first list of distinct strings with an optional size limit, and reads and
 * writes it as a JSON array.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentItems {
  private final static String TAG = RecentItems.class.getSimpleName();
  /**
   * A value of zero or below means no limit; see trimToMaxItems.
   */
  private final int mMaxItems;
  private final LinkedList<String> mRecentItems;

  public RecentItems(int maxItems) {
    mMaxItems = maxItems;
    mRecentItems = new LinkedList<>();
  }

  public RecentItems(int maxItems, String jsonString) {
    this(maxItems);

    if (jsonString != null) {
      try {
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
          // If the JSON cannot be parsed, the list stays empty. If it fails partway, the entries
          // read before the failure are kept.
          mRecentItems.add(jsonArray.getString(i));
        }
      } catch (JSONException e) {
        // do nothing
      }
    }

    trimToMaxItems();
  }

  public List<String> getItems() {
    // Returns a read-only view, so callers see later changes but cannot make them.
    return Collections.unmodifiableList(mRecentItems);
  }

  public void addRecentItem(String item) {
    // Removing first keeps entries unique. Example with a limit of 3 and list [a,b,c]: adding b
    // gives [b,a,c]; adding d gives [d,b,a,c], which is then trimmed to [d,b,a].
    mRecentItems.remove(item);
    mRecentItems.add(0, item);
    trimToMaxItems();
  }

  public void clear() {
    mRecentItems.clear();
  }

  public String toJsonString() {
    JSONArray jsonArray = new JSONArray();
    for (String item : mRecentItems) {
      jsonArray.put(item);
    }

    return jsonArray.toString();
  }

  private void trimToMaxItems() {
    // Drops entries from the end, which holds the oldest ones.
    while (mMaxItems > 0 && mRecentItems.size() > mMaxItems) {
      mRecentItems.removeLast();
    }
  }

}
