/*
 * Adds toolbar menu items for the templates related to an assignment, keeps a map from each added
 * item to its template, and launches that template's view intent when one of the items is clicked.
 * Callers add items, send clicks through launchIntegration, and then remove the items. The map
 * ties these steps together, so removeMenuItems removes every item still in it and leaves it
 * empty.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppIntegrationMenuManager {

    private static final String TAG = AppIntegrationMenuManager.class.getSimpleName();

    /**
     * Entries stay across repeated addMenuItems calls until removeMenuItems clears them.
     */
    private Map<MenuItem, Template> itemMap;

    public AppIntegrationMenuManager() {
        itemMap = new HashMap<>();
    }

    public Set<MenuItem> addMenuItems(@NonNull Toolbar toolbar, WorkerMapModel itemSource,
                                      Assignment assignment) {
        for (Template t : itemSource.getRelated(assignment)) {
            if (AssignmentIntents.canOpenTemplate(AppContext.getApplicationContext(), t)) {
                // Only templates that canOpenTemplate accepts get an item, and the template's
                // hashCode becomes the item id that removeMenuItems later uses to remove it.
                MenuItem item = toolbar.getMenu().add(0, t.hashCode(), 0, t.getPrompt());
                itemMap.put(item, t);
            }
        }

        // This is the map's live key set, so it also holds items from earlier calls that were not
        // yet removed.
        return itemMap.keySet();
    }

    public void removeMenuItems(@NonNull Toolbar toolbar) {
        Menu menu = toolbar.getMenu();
        for (MenuItem item : itemMap.keySet()) {
            // Remove the existing menu item
            menu.removeItem(item.getItemId());
        }
        itemMap.clear();
    }

    public boolean launchIntegration(Activity activity, MenuItem item, Assignment assignment) {
        // An item that was not added here makes itemMap.get return null, and that null is what
        // reaches buildViewIntent; a null intent or a null activity leaves launched false.
        Intent intent = AssignmentIntents.buildViewIntent(itemMap.get(item), assignment);
        boolean launched = false;

        if (intent != null && activity != null) {
            try {
                activity.startActivity(intent);
                launched = true;
            } catch (ActivityNotFoundException e) {
                // A missing handler only logs a warning, and the method returns false instead of
                // throwing.
                Log.w(TAG, "No Activity found for app integration.");
            }
        }

        return launched;
    }
}
