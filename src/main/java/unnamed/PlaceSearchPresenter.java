/*
 * Runs the map search screen. Typed text shows suggestions, which are filtered recent searches
 * plus locator suggestions. Submitted text first tries to parse a lat/long string. If that fails,
 * it starts a locator find-place task and one query for each loaded, visible configured feature
 * layer. Every running loader sits in mAsyncOperations, and each completion removes its own task.
 * Only the completion that empties the list posts onSearchComplete, which builds the sections,
 * shows them in SearchMapView, saves a recent search and notifies the SearchListener. createView
 * must run before any search, because most methods use mSearchMapView. Results and the last search
 * string persist across view recreation and are shown again there.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.tools.search.SearchMapView;
import com.esri.appframework.views.SimpleNetworkErrorView;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaceSearchPresenter extends BaseController {
  private static final String TAG = PlaceSearchPresenter.class.getSimpleName();
  /**
   * Number of locator suggestions requested per text change, passed to SuggestTask.suggest.
   */
  private static final int MAX_SUGGESTIONS = 5;

  private final MapViewController mMapViewController;
  private final GraphicPresenter mPlaceResultsPresenter;

  private SearchMapView mSearchMapView;
  private SimpleNetworkErrorView mNetworkErrorView;
  /**
   * In-flight loaders. Whether this list is empty decides when a search is complete and whether
   * the busy indicator is shown. Iteration must hold the list's own lock, as cancelAsyncOperations
   * does.
   */
  private List<BaseLoader> mAsyncOperations = Collections.synchronizedList(new ArrayList<BaseLoader>());
  private LocatorTask mLocatorTask;
  private SearchView mToolbarSearchView;
  private SearchListener mListener;
  private GeoElement mSelectedElement;

  /**
   * Graphics built from locator or lat/long results, or null when there are none. Only non-empty
   * lists ever replace it.
   */
  private List<GeoElement> mPlacesResults;

  /**
   * Sections currently shown. Callers treat "non-empty" as "a search has results", for example
   * clearSearch and createView.
   */
  private final List<SectionedContent.Section> mResults = new ArrayList<>();

  /**
   * Keyed by search-info instance. FeatureLayerSearchInfo does not override equals or hashCode, so
   * lookups match by reference.
   */
  private final Map<FeatureLayerSearchInfo, FeatureQueryResult> mFeatureResults =
          Collections.synchronizedMap(new HashMap<FeatureLayerSearchInfo, FeatureQueryResult>());

  private Collection<SupplementarySuggestion> mSupplementarySuggestions;
  /**
   * Set just before the query text is changed from code, so the resulting onQueryTextChange
   * neither clears the results nor reloads suggestions. onQueryTextChanged resets it after the
   * first skipped call.
   */
  private boolean mIgnoreNextQueryTextChanged = false;
  /**
   * Text of the last completed search. It is put back into the search view when the view is
   * recreated, and reset to null by clears and new searches.
   */
  private String mLastSearchString;
  private SearchSettings mWebMapSearchSettings;
  /**
   * Created lazily and then reused. getLocatorSearch refreshes its center and spatial references
   * on every call.
   */
  private FindPlaceParameters mLocatorSearch;

  /**
   * Built once in the constructor and sorted so that infos for layers later in the map's
   * operational list come first.
   */
  private final List<FeatureLayerSearchInfo> mLayerSearchInfos;

  public interface SearchListener {
    void onResultsReady(PlaceSearchPresenter presenter, @NonNull List<SectionedContent.Section> results);
    void onSearchCleared(PlaceSearchPresenter presenter);
    void onSupplementaryClicked();
    void onElementSelected(GeoElement element, ElementPresenter elementPresenter);
  }

  /**
   * Pairs a matched feature layer with its search config and presenter. Several infos can share
   * one layer when the config names the same layer id more than once, and buildResults merges
   * those into a single section.
   */
  class FeatureLayerSearchInfo {
    public FeatureLayer featureLayer;
    public SearchLayerConfig searchLayer;
    public ElementPresenter presenter;

    public FeatureLayerSearchInfo(FeatureLayer featureLayer, SearchLayerConfig searchLayer, ElementPresenter presenter) {
      this.featureLayer = featureLayer;
      this.searchLayer = searchLayer;
      this.presenter = presenter;
    }
  }

  public PlaceSearchPresenter(@NonNull MapViewController mapViewController, @NonNull GraphicPresenter placeResultsPresenter) {
    mMapViewController = mapViewController;
    mPlaceResultsPresenter = placeResultsPresenter;

    // The locator task and search settings are read once here. The operational layers present at
    // construction decide which layers are searched.
    mLocatorTask = mMapViewController.getLocatorTask();

    mWebMapSearchSettings = getWebMapSearchSettings(mapViewController.getMap());
    mLayerSearchInfos = createLayerSearchInfos();
  }

  public void setListener(SearchListener listener) {
    mListener = listener;
  }

  /**
   * A non-null element is shown on mSearchMapView, so createView must already have run.
   */
  public void setSelectedElement(GeoElement element) {
    if (element != null) {
      mSearchMapView.showElement(element);
    }
    mSelectedElement = element;
  }

  public void clearSearch() {
    // Does nothing when there are no results, so onSearchCleared fires only after a search
    // produced sections and mLastSearchString stays as it was.
    if (!mResults.isEmpty()) {
      clearResults();
      mSearchMapView.clearResults();
      mLastSearchString = null;

      if (mListener != null) {
        mListener.onSearchCleared(this);
      }
    }
  }

  public void setSupplementarySuggestions(Collection<SupplementarySuggestion> supplementarySuggestions) {
    mSupplementarySuggestions = supplementarySuggestions;
  }

  @Subscribe
  public void onGeoElementRemoved(GeoElementMessage message) {
    final GeoElement element = message != null ? message.getElement() : null;
    // containsElement also removes the element from its section, so the section no longer contains
    // it when it is shown with the message text.
    if (containsElement(mResults, element)) {
      mSearchMapView.showElementWithText(element, message.getMessage());

      if (ElementUtils.isSameElement(mSelectedElement, element)) {
        mSelectedElement = null;
      }
    }
  }

  /**
   * Stops at the first section whose removeElement succeeds. Despite the name, it changes the
   * section.
   */
  private static boolean containsElement(List<SectionedContent.Section> results, GeoElement element) {
    if (results != null && element != null) {
      for (SectionedContent.Section section : results) {
        if (section.removeElement(element)) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public View createView(ViewGroup parent, Bundle savedInstanceState) {
    mSearchMapView = (SearchMapView) getHost().getLayoutInflater().inflate(R.layout.eaf_search_map_view, parent, false);
    mSearchMapView.setListener(createSearchMapListener());

    Toolbar toolbar = getToolbar();
    if (toolbar == null) {
      Log.e(TAG, "No toolbar");
    } else {
      // The search view is inflated with the toolbar as parent for layout params but not attached,
      // then added explicitly below.
      final SearchView searchView = (SearchView) getHost().getLayoutInflater().inflate(R.layout.eaf_search_map_search_view, toolbar, false);
      final String queryHint = mWebMapSearchSettings != null ? mWebMapSearchSettings.getSearchHint() : null;

      if (StringUtils.isNotEmpty(queryHint)) {
        searchView.setQueryHint(queryHint);
      }

      styleSearchView(searchView);
      toolbar.addView(searchView);

      // Restores the previous query without submitting it. This happens before the text listener
      // is attached, so setting the text does not clear the restored results.
      if (StringUtils.isNotEmpty(mLastSearchString)) {
        searchView.setQuery(mLastSearchString, false);

        // Posted so the cursor, focus and keyboard changes run on a later pass after the view has
        // been added to the toolbar.
        searchView.post(new Runnable() {
          @Override
          public void run() {
            moveCursorToStart();
            requestSearchFocus();
            DeviceUtils.hideKeyboard(searchView);
          }
        });
      }

      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          // Focus is cleared before submitting, then the view's current query is searched.
          searchView.clearFocus();
          submitQuery(searchView.getQuery().toString());
          return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          onQueryTextChanged(newText);
          return true;
        }
      });

      mToolbarSearchView = searchView;
    }

    // On recreation the previous results and selection come back. Otherwise a null filter shows
    // supplementary suggestions and unfiltered recents.
    if (!mResults.isEmpty()) {
      mSearchMapView.setResults(mResults, mLastSearchString);

      if (mSelectedElement != null) {
        setSelectedElement(mSelectedElement);
      }
    } else {
      showSuggestions(null);
    }

    try {
      EventBus.getInstance().register(this);
    }
    catch (IllegalArgumentException ex) { // can be thrown if already registered
      Log.e(TAG, "Already registerd with bus");
    }

    return mSearchMapView;
  }

  @Override
  public void destroyView() {
    super.destroyView();

    // Balances the registration done in createView.
    EventBus.getInstance().unregister(this);

    // Hide the keyboard
    DeviceUtils.hideKeyboard(getActivity());
  }

  protected static void styleSearchView(SearchView searchView) {
    SearchViewStyler.setColorResources(searchView,
            R.color.eaf_search_map_searchview_plate_active,
            R.color.eaf_search_map_searchview_plate_inactive);

    SearchViewStyler.setTextColors(searchView,
            R.color.eaf_search_map_searchview_text,
            R.color.eaf_search_map_searchview_hint_text);

    SearchViewStyler.hideMagnifyIcon(searchView);
    SearchViewStyler.setCursorDrawable(searchView, R.drawable.eaf_search_view_widget_cursor);
  }

  @NonNull
  private List<FeatureLayerSearchInfo> createLayerSearchInfos() {
    // No settings or no configured search layers means no feature layer is ever searched, only the
    // locator.
    final List<SearchLayerConfig> searchLayers = mWebMapSearchSettings != null ? mWebMapSearchSettings.getSearchLayers() : null;
    List<FeatureLayerSearchInfo> layerSearchInfos;

    if (searchLayers == null || searchLayers.isEmpty()) {
      layerSearchInfos = Collections.emptyList();
    }
    else {
      final LayerList mapLayers = mMapViewController.getMap().getOperationalLayers();
      if (mapLayers == null || mapLayers.isEmpty()) {
        layerSearchInfos = Collections.emptyList();
      }
      else {
        layerSearchInfos = new ArrayList<>();
        for (SearchLayerConfig searchLayer : searchLayers) {
          final String searchLayerId = searchLayer.getLayerId();
          // Config entries without a layer id are skipped. Entries whose id matches no feature
          // layer are also dropped, without a log.
          if (StringUtils.isEmpty(searchLayerId)) {
            Log.w(TAG, "createLayerSearchInfos: web map search layer id is empty!");
            continue;
          }

          for (Layer layer : mapLayers) {
            if ((layer instanceof FeatureLayer) && StringUtils.areEqual(layer.getId(), searchLayerId)) {
              // Reuse the layer's presenter
              ElementPresenter presenter = mMapViewController.getLayerPresenter(layer);

              // A layer with no registered presenter gets a FeaturePresenter that uses the place
              // results' accessory.
              if (presenter == null) {
                // Use default presenter for other layers
                presenter = new FeaturePresenter((FeatureLayer) layer, mLocatorTask);
                ((FeaturePresenter)presenter).setAccessory(mPlaceResultsPresenter.getAccessory());
              }
              // Inner break: each config entry yields at most one info, for the first feature
              // layer with that id.
              layerSearchInfos.add(new FeatureLayerSearchInfo((FeatureLayer) layer, searchLayer, presenter));
              break;
            }
          }
        }

        // Reversing makes the last operational layer index 0. For layers [A, B, C], infos for A
        // and C sort as C, then A.
        final List<Layer> layers = Lists.reverse(mapLayers);

        // Collections.sort is stable, so infos for the same layer keep their config order. Every
        // info's layer came from mapLayers, so indexOf never returns -1 here.
        Collections.sort(layerSearchInfos, new Comparator() {
          @Override
          public int compare(Object left, Object right) {
            return compareLayerIndex((FeatureLayerSearchInfo) left, (FeatureLayerSearchInfo) right);
          }

          public int compareLayerIndex(FeatureLayerSearchInfo left, FeatureLayerSearchInfo right) {
            final int leftIdx = layers.indexOf(left.featureLayer);
            final int rightIdx = layers.indexOf(right.featureLayer);
            return leftIdx < rightIdx ? -1 : (leftIdx == rightIdx ? 0 : 1);
          }
        });
      }
    }

    return layerSearchInfos;
  }

  private SearchMapView.Listener createSearchMapListener() {
    return new SearchMapView.Listener() {
      @Override
      public void onElementAction(GeoElement element, ElementPresenter presenter) {
        mSelectedElement = element;

        if (mListener != null) {
          mListener.onElementSelected(element, presenter);
        }
      }

      @Override
      public void onRecentSelected(String query) {
        // Suppresses the text-change handling that setQueryText would trigger, then runs the full
        // search for the recent entry.
        mIgnoreNextQueryTextChanged = true;
        setQueryText(query);
        submitQuery(query);
      }

      @Override
      public void onFindPlaceSelected(FindPlaceResult result) {
        if (result != null) {
          // The flag is set only when the text is actually replaced. selectPlace still runs either
          // way.
          mIgnoreNextQueryTextChanged = true;
          setQueryText(result.getSearchString());
        }

        selectPlace(result);
      }

      @Override
      public void onSupplementarySelected(@NonNull SupplementarySuggestion supplementary) {
        if (mListener != null) {
          mListener.onSupplementaryClicked();
        }
      }

      @Override
      public void onSuggestionSelected(@NonNull SuggestResult suggestion) {
        selectSuggestion(suggestion);
      }

      private void setQueryText(String label) {
        if (mToolbarSearchView != null) {
          mToolbarSearchView.setQuery(label, false);
        }
      }
    };
  }

  private boolean hasPendingOperations() {
    return !mAsyncOperations.isEmpty();
  }

  private void onQueryTextChanged(String newText) {
    // Consumes the flag on the first change after a programmatic update. Any other change clears
    // results and shows suggestions for the trimmed text, so "  cafe " filters with "cafe" and
    // blank text shows all recents.
    if (mIgnoreNextQueryTextChanged) {
      mIgnoreNextQueryTextChanged = false; // reset
    }
    else {
      clearSearch();
      showSuggestions(newText.trim());
    }
  }

  private void cancelAsyncOperations() {
    // Clearing the list makes late callbacks from cancelled loaders fail the remove in
    // onOperationComplete and return early, so they cannot finish a newer search.
    synchronized (mAsyncOperations) {
      for (BaseLoader task : mAsyncOperations) {
        task.cancel();
      }
      mAsyncOperations.clear();
    }
  }

  private void submitQuery(String searchString) {
    // Previous results are wiped and mLastSearchString reset before anything runs, so a failed or
    // empty search never shows stale sections.
    DeviceUtils.hideKeyboard(mSearchMapView);

    mSearchMapView.clearResults();
    clearResults();
    mLastSearchString = null;

    performSearch(searchString);
  }

  private void clearResults() {
    mPlacesResults = null;
    mFeatureResults.clear();
    mResults.clear();
  }

  private boolean hasValidLocatorUri() {
    try {
      // A null locator task ends in the caught NullPointerException, giving false. A URI without a
      // host, such as a local locator, also gives false, so the offline check is skipped.
      Uri uri = Uri.parse(mLocatorTask.getUri());
      return uri != null && StringUtils.isNotEmpty(uri.getHost());
    }
    catch (NullPointerException ex) {
      // Ignore
    }
    return false;
  }

  private boolean isOnline() {
    return NetworkUtils.isNetworkAvailable(mSearchMapView.getContext());
  }

  private void performSearch(final String searchString) {
    // A lat/long string completes synchronously and skips both the locator and the layer searches.
    boolean matchFound = searchByExactMatch(searchString);

    if (!matchFound) {
      // The network error appears only for a remote locator while offline. Its retry runnable
      // resubmits the same string through submitQuery.
      if (hasValidLocatorUri() && !isOnline()) {
        mSearchMapView.showNetworkError(new Runnable() {
          @Override
          public void run() {
            submitQuery(searchString);
          }
        });
      }
      else {
        // Earlier loaders are cancelled before new ones are queued, so completion counting covers
        // only this search.
        cancelAsyncOperations();
        clearResults();

        final Handler handler = ThreadPools.getMainHandler();

        startFindPlace(handler, searchString);
        searchFeatureLayers(handler, searchString);

        // The busy indicator is shown only when at least one loader was queued.
        if (hasPendingOperations()) {
          mSearchMapView.setBusy(true);
        }
      }
    }
  }

  private void selectSuggestion(final SuggestResult suggestion) {
    mSearchMapView.clearResults();
    clearResults();
    mLastSearchString = null;

    findPlaceForSuggestion(suggestion);
  }


  private void findPlaceForSuggestion(final SuggestResult suggestion) {
    // Cancelling happens before the null check, so with no locator any pending work is still
    // stopped and the cleared results stay empty.
    cancelAsyncOperations();

    if (mLocatorTask == null) {
      return;
    }

    final FindPlaceTask findPlaceOperation = new FindPlaceTask(mLocatorTask);
    mAsyncOperations.add(findPlaceOperation);

    final Handler handler = ThreadPools.getMainHandler();

    final String searchString = suggestion.getLabel();
    findPlaceOperation.findPlaceForSuggestion(getContext(), suggestion, getLocatorSearch(), new FutureCallback() {
      @Override
      public void onSuccess(Object result) {
        onFindPlaceResults((List<FindPlaceResult>) result);
      }

      public void onFindPlaceResults(List<FindPlaceResult> results) {
        // Only the first found place is used, and it is titled with the suggestion label. The
        // label becomes mLastSearchString, while the place's JSON is what gets saved as the recent
        // search.
        if (!results.isEmpty()) {
          final FindPlaceResult suggestedPlace = results.get(0);
          suggestedPlace.setSearchString(searchString);
          setPlaceResults(Collections.singletonList(suggestedPlace));
          onOperationComplete(findPlaceOperation, handler, suggestedPlace.getSearchString(), suggestedPlace.toJson());
        }
        else {
          onOperationComplete(findPlaceOperation, handler, searchString);
        }
      }

      @Override
      public void onFailure(Throwable ex) {
        Log.e(TAG, "createFindPlaceCallback: onFailure: ", ex);
        onOperationComplete(findPlaceOperation, handler, searchString);
      }
    });
  }

  private void selectPlace(FindPlaceResult result) {
    // Runs only with a listener set. It passes a null task, so onOperationComplete skips the
    // removal check. The list was just emptied, so completion is posted immediately.
    if (mListener != null) {
      cancelAsyncOperations();
      clearResults();
      setPlaceResults(Collections.singletonList(result));
      onOperationComplete(null, ThreadPools.getMainHandler(), result.getSearchString(), result.toJson());
    }
  }

  private boolean searchByExactMatch(String searchString) {
    // Parsing uses the map's spatial reference. A null result means the text is not a coordinate.
    final LatLongSearchResult result = LatLongSearchResult.fromLatLongString(getContext(),
            searchString, mMapViewController.getSpatialReference());
    if (result != null) {
      setPlaceResults(result);
      // The typed text is used both as the displayed string and as the saved recent string.
      onSearchComplete(searchString, searchString);
      return true;
    }
    else {
      return false;
    }
  }

  private void startFindPlace(final Handler handler, final String searchString) {
    // Skipped when there is no locator or when the web map settings disable the place finder. In
    // that case only feature layers are searched.
    if (mLocatorTask == null || (mWebMapSearchSettings != null && mWebMapSearchSettings.isPlaceFinderDisabled())) {
      return;
    }

    final FindPlaceTask findPlaceOperation = new FindPlaceTask(mLocatorTask);
    mAsyncOperations.add(findPlaceOperation);

    findPlaceOperation.findPlace(getContext(), searchString, getLocatorSearch(), new FutureCallback() {
      @Override
      public void onSuccess(Object result) {
        onFindPlaceResults((List<FindPlaceResult>) result);
      }

      public void onFindPlaceResults(List<FindPlaceResult> results) {
        // Results are stored before completion is reported, so buildResults sees them when this is
        // the last loader.
        setPlaceResults(results);
        onOperationComplete(findPlaceOperation, handler, searchString);
      }

      @Override
      public void onFailure(Throwable ex) {
        Log.e(TAG, "createFindPlaceCallback: onFailure: ", ex);
        onOperationComplete(findPlaceOperation, handler, searchString);
      }
    });
  }

  private void searchFeatureLayers(final Handler handler, final String searchString) {
    final SpatialReference mapSR = mMapViewController.getSpatialReference();

    for (final FeatureLayerSearchInfo layerSearchInfo : mLayerSearchInfos) {
      // Unloaded or hidden layers get no task and therefore never count toward completion.
      if (layerSearchInfo.featureLayer.getLoadStatus() != LoadStatus.LOADED) {
        Log.d(TAG, "searchForFeatures: layer (" + layerSearchInfo.featureLayer.getName() +
                ") is not loaded (status: " + layerSearchInfo.featureLayer.getLoadStatus() + ")");
        continue;
      }
      if (!layerSearchInfo.featureLayer.isVisible()) {
        Log.d(TAG, "searchForFeatures: layer (" + layerSearchInfo.featureLayer.getName() + ") is not visible");
        continue;
      }

      final FeatureSearchTask findFeaturesOperation = new FeatureSearchTask(layerSearchInfo.featureLayer, layerSearchInfo.searchLayer);
      mAsyncOperations.add(findFeaturesOperation);

      findFeaturesOperation.searchFeatures(searchString, mapSR, new FutureCallback() {
        @Override
        public void onSuccess(Object result) {
          onFeatureResult((FeatureQueryResult) result);
        }

        public void onFeatureResult(FeatureQueryResult results) {
          putFeatureResult(layerSearchInfo, results);
          onOperationComplete(findFeaturesOperation, handler, searchString);
        }

        @Override
        public void onFailure(Throwable ex) {
          onOperationComplete(findFeaturesOperation, handler, searchString);
        }
      });
    }
  }

  private FindPlaceParameters getLocatorSearch() {
    if (mLocatorSearch == null) {
      mLocatorSearch = new FindPlaceParameters();
    }

    // Refreshed on each call, so each find uses the currently visible map center.
    mLocatorSearch.setCenterPoint(mMapViewController.getMapState().getVisibleCenter());

    mLocatorSearch.setOutputSpatialReference(mMapViewController.getSpatialReference());

    mLocatorSearch.setInputSpatialReference(mMapViewController.getSpatialReference());

    return mLocatorSearch;
  }

  @NonNull
  private List<GeoElement> toGraphics(List<FindPlaceResult> places) {
    List<GeoElement> graphics;

    // Null or empty input yields an immutable empty list, which setPlaceResults then ignores.
    if (places != null && !places.isEmpty()) {
      graphics = new ArrayList<>(places.size());

      for (FindPlaceResult place : places) {
        Graphic graphic = new Graphic(place.getGeometry());
        ElementUtils.setTitle(graphic, place.getTitle());
        ElementUtils.setDetail(graphic, place.getDetail());
        ElementUtils.setEnvelope(graphic, place.getExtent());
        ElementUtils.setDistance(graphic, place.getDistance());
        ElementUtils.setAddress(graphic, place.getAddress());
        // Place type, phone and URL are stored as plain attributes under these fixed keys.
        ElementUtils.setAttribute(graphic, "search_result_place_type", place.getPlaceType());
        ElementUtils.setAttribute(graphic, "search_result_phone", place.getPhone());
        ElementUtils.setAttribute(graphic, "search_result_url", place.getUrl());
        graphics.add(graphic);
      }
    }
    else {
      graphics = Collections.emptyList();
    }

    return graphics;
  }

  @NonNull
  private List<GeoElement> toGraphics(@NonNull LatLongSearchResult result) {
    Graphic graphic = new Graphic(result.getGeometry());
    ElementUtils.setTitle(graphic, result.getTitle());
    ElementUtils.setDetail(graphic, result.getDetail());
    ElementUtils.setEnvelope(graphic, result.getEnvelope());

    return Collections.<GeoElement>singletonList(graphic);
  }

  private void setPlaceResults(@NonNull LatLongSearchResult result) {
    List<GeoElement> graphics = toGraphics(result);

    // toGraphics always returns one graphic here, so mPlacesResults is always replaced.
    if (!graphics.isEmpty()) {
      mPlacesResults = graphics;
    }
  }

  private void setPlaceResults(List<FindPlaceResult> places) {
    List<GeoElement> graphics = toGraphics(places);

    // An empty locator result keeps the current value. Callers clear results first, so it stays
    // null.
    if (!graphics.isEmpty()) {
      mPlacesResults = graphics;
    }
  }

  private void putFeatureResult(FeatureLayerSearchInfo layerSearchInfo, FeatureQueryResult results) {
    // A null result is not stored, and createResultGroup treats that info as having no results.
    if (results != null) {
      mFeatureResults.put(layerSearchInfo, results);
    }
  }

  private void onOperationComplete(BaseLoader task, @NonNull Handler handler, String searchString) {
    // The displayed string and the recent-search string are the same here.
    onOperationComplete(task, handler, searchString, searchString);
  }

  private void onOperationComplete(BaseLoader task, @NonNull Handler handler, final String searchString, final String searchStringToSave) {
    // Removal and the emptiness check share one lock, so exactly one completion sees an empty
    // list. With a find-place task and two layer queries, the first two completions return early
    // and the third posts.
    synchronized (mAsyncOperations) {
      if (task != null && !mAsyncOperations.remove(task)) {
        return;
      }
      if (hasPendingOperations()) {
        return;
      }
    }

    // Posted to the main handler so that building results and updating the view happen on the main
    // thread, whichever thread the callback used.
    handler.post(new Runnable() {
      @Override
      public void run() {
        onSearchComplete(searchString, searchStringToSave);
      }
    });
  }

  /**
   * Creates a SectionedContent.Section for a given feature layer
   */
  private SectionedContent.Section createResultGroup(@NonNull List<FeatureLayerSearchInfo> featureLayerInfos) {
    SectionedContent.Section group;

    // A single info becomes its layer's features in query order. Several infos for one layer are
    // merged, dropping repeated object ids.
    if (featureLayerInfos.size() == 1) {
      final FeatureLayerSearchInfo layerInfo = featureLayerInfos.get(0);
      final FeatureQueryResult json = mFeatureResults.get(layerInfo);

      if (json != null) {
        // The transform only widens each Feature to GeoElement.
        final List<GeoElement> elements = FluentIterable.from(json).transform(new Function<Feature, GeoElement>() {
          public GeoElement apply(Feature feature) {
            return feature;
          }
        }).copyInto(new ArrayList<GeoElement>());

        // Empty results produce null, so no empty section is ever added.
        group = elements.isEmpty() ? null : new SectionedContent.Section(layerInfo.presenter, elements);
      }
      else {
        group = null;
      }
    }
    else {
      // Dedupe (by objectid) duplicates across the layer's search infos
      final List<GeoElement> elements = new ArrayList<>();
      final Set<Long> objectIds = new HashSet<>();
      ElementPresenter presenter = null; // use the presenter from the first layer with results

      for (FeatureLayerSearchInfo layerInfo : featureLayerInfos) {
        FeatureQueryResult result = mFeatureResults.get(layerInfo);
        if (result != null) {
          for (Feature feature : result) {
            final Long objectId = FeatureUtils.getObjectId(feature);
            // Handle possible null
            if (objectId != null) {
              if (objectIds.contains(objectId)) {
                continue;
              }
              objectIds.add(objectId);
            }
            elements.add(feature);
          }

          // The section uses the presenter of the first info that had a stored result.
          presenter = presenter != null ? presenter : layerInfo.presenter;
        }
      }

      group = elements.isEmpty() ? null : new SectionedContent.Section(presenter, elements);
    }

    return group;
  }

  private void buildResults() {
    // Works on a copy because whole groups are removed from it on each pass. This appends to
    // mResults without clearing, so callers clear first.
    final List<FeatureLayerSearchInfo> layerInfos = new ArrayList<>(mLayerSearchInfos);

    while (!layerInfos.isEmpty()) {
      // Groups by layer reference in sorted order. Infos [L1a, L2, L1b] give the groups {L1a,
      // L1b}, then {L2}.
      FeatureLayer layer = layerInfos.get(0).featureLayer;
      List<FeatureLayerSearchInfo> layerGroup = new ArrayList<>();

      for (FeatureLayerSearchInfo layerInfo : layerInfos) {
        if (layerInfo.featureLayer == layer) {
          layerGroup.add(layerInfo);
        }
      }
      SectionedContent.Section group = createResultGroup(layerGroup);
      if (group != null) {
        mResults.add(group);
      }

      layerInfos.removeAll(layerGroup);
    }

    if (mPlacesResults != null && !mPlacesResults.isEmpty()) {
      // Place results always form the last section, after every feature layer section.
      mResults.add(new SectionedContent.Section(mPlaceResultsPresenter, mPlacesResults));
    }
  }

  private void onSearchComplete(String searchString, String searchStringToSave) {
    // mLastSearchString is set even when nothing was found, so the view can show the empty result
    // for that text.
    mLastSearchString = searchString;

    buildResults();

    mSearchMapView.setBusy(false);
    mSearchMapView.setResults(mResults, mLastSearchString);

    // Recent-search saving and listener notification happen only when at least one section exists.
    if (!mResults.isEmpty()) {
      saveRecentSearch(searchStringToSave);

      if (mListener != null) {
        mListener.onResultsReady(this, mResults);
      }
    }
  }

  private void saveRecentSearch(String searchString) {
    AccountManager2 accountManager = AccountManager2.getInstance();
    PortalAccount account = accountManager.getActiveAccount();

    // Without an active account nothing is saved. A failed save is only logged.
    if (account != null) {
      account.getRecentSearches().addRecentItem(searchString);

      try {
        accountManager.saveAccount(account);
      }
      catch (Exception ex) {
        Log.d(TAG, "Error saving account.", ex);
      }
    }
  }

  private void showSuggestions(String filter) {
    // Recents are read before cancelling so they can be shown right away or captured by the
    // suggestion callbacks.
    final List<String> recentSearches = getRecentSearches(filter);

    cancelAsyncOperations();
    mSearchMapView.setBusy(false);

    // An empty or null filter shows supplementary suggestions and recents without asking the
    // locator.
    if (StringUtils.isEmpty(filter)) {
      mSearchMapView.setSuggestionsAndRecents(mSupplementarySuggestions, null, recentSearches);
    }
    else if (mLocatorTask != null) {
      // if the locator task isn't loaded, show supplementary suggestions and recents right away
        if (mLocatorTask.getLoadStatus() != LoadStatus.LOADED) {
          mSearchMapView.setSuggestionsAndRecents(mSupplementarySuggestions, null, recentSearches);
        }

      // request suggestions from the locator
      final Handler handler = ThreadPools.getMainHandler();
      final SuggestTask suggestTask = new SuggestTask(mLocatorTask);

      // This task's callbacks never call onOperationComplete, so it stays listed until the next
      // cancelAsyncOperations.
      mAsyncOperations.add(suggestTask);
      suggestTask.suggest(filter, MAX_SUGGESTIONS, mMapViewController.getMapState().getVisibleCenter(),
              new FutureCallback()
              {
                @Override
                public void onSuccess(Object result) {
                  onSuggestions((List<SuggestResult>) result);
                }

                public void onSuggestions(final List<SuggestResult> suggestions) {
                  // The result is posted to the main handler before mSearchMapView is updated. A
                  // failure falls back to recents and supplementary suggestions only.
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      mSearchMapView.setSuggestionsAndRecents(mSupplementarySuggestions, suggestions, recentSearches);
                    }
                  });
                }

                @Override
                public void onFailure(Throwable ex) {
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      mSearchMapView.setSuggestionsAndRecents(mSupplementarySuggestions, null, recentSearches);
                    }
                  });
                }
              });
    }
  }

  /**
   * Returns an empty list with no active account. The filter is a case-insensitive substring match that uses the
   * default locale, and null entries are dropped.
   */
  private List<String> getRecentSearches(String filter) {
    AccountManager2 accountManager = AccountManager2.getInstance();
    PortalAccount account = accountManager.getActiveAccount();
    if (account == null) {
      return new ArrayList<>();
    }
    Collection<String> searches = account.getRecentSearches().getItems();

    // Apply the filter if one is set
    if (filter != null) {
      final String filterLC = filter.toLowerCase();
      searches = Collections2.filter(searches, new Predicate<String>() {
        public boolean apply(String item) {
          return item != null ? item.toLowerCase().contains(filterLC) : false;
        }
      });
    }

    // Copy up to the max number of recent items
    final int maxSize = getContext().getResources().getInteger(R.integer.eaf_max_recent_searches);
    final List<String> copy = new ArrayList<>();

    for (String s : searches) {
      copy.add(s);
      // Stops at the configured maximum. With a maximum of 0 or less the check never matches, and
      // every matching search is copied.
      if (copy.size() == maxSize) {
        break;
      }
    }

    return copy;
  }

  private void moveCursorToStart() {
    if (mToolbarSearchView != null && getContext() != null) {
      final EditText textView = SearchViewStyler.getSearchEditText(mToolbarSearchView);
      if (textView != null) {
        // Places the cursor at position 0, so a restored long query shows its beginning.
        textView.setSelection(0);
      }
    }
  }

  private void requestSearchFocus() {
    if (mSearchMapView != null) {
      mSearchMapView.requestFocus();
    }
  }

  private SearchSettings getWebMapSearchSettings(ArcGISMap map) {
    // Returns null when the map has no application properties or viewing options. Callers then use
    // no hint, no search layers and an enabled place finder.
    ApplicationProperties appProps = ApplicationProperties.fromWebMap(map);
    ViewingOptions viewOpts  = appProps != null ? appProps.getViewingOptions() : null;

    return viewOpts != null ?  viewOpts.getSearchSettings() : null;
  }
}
