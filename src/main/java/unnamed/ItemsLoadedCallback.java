/*
 * Callback that BrowseViewModel2 hands to its fetch manager. It logs how many items each data
 * source returned and then asks the view model to rebuild its list.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Map;

final class ItemsLoadedCallback implements Callback2 {

  public static Callback2 create(BrowseViewModel2 viewModel) {
    return new ItemsLoadedCallback(viewModel);
  }

  @Override
  public void onResult(Object result) {
    // Unchecked cast: a result that is not a Map throws ClassCastException here. A null or empty
    // map only logs and leaves the list as it was.
    final Map<BrowseDataSource, List<BrowseItem>> browseItemsMap = (Map<BrowseDataSource, List<BrowseItem>>) result;
    if (browseItemsMap != null && !browseItemsMap.isEmpty()) {
      for (BrowseDataSource browseDataSource : browseItemsMap.keySet()) {
        Log.d(BrowseViewModel2.TAG, String.format("Received %d items from %s", browseItemsMap.get(browseDataSource).size(), browseDataSource.toString()));
      }

      viewModel.updateItems();
    } else {
      Log.d(BrowseViewModel2.TAG, "No more browse items");
    }
  }

  private ItemsLoadedCallback(BrowseViewModel2 viewModel) {
    this.viewModel = viewModel;
  }

  private final BrowseViewModel2 viewModel;
}
