/*
 * Provides a map tool that opens a place search UI, a full-screen dialog on small screens and a
 * pushed view controller otherwise, and then handles the search presenter's listener callbacks.
 * Results are drawn as graphics in a graphics overlay shared with the map view controller; on
 * larger screens the first result is selected, and on small screens the search closes and a result
 * list is shown. A single PlaceSearchPresenter is created on the first activation and reused after
 * that. A web map whose search settings are disabled marks the tool unavailable.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SearchTool extends MapTool implements PlaceSearchPresenter.SearchListener {

    private static final String DIALOG_KEY_SEARCH_MAP = "searchMapDialog";
    private static final String TAG = SearchTool.class.getSimpleName();

    /**
     * Attribute keys for extra search result data, read back by SearchResultPresenter when it
     * builds the detail rows.
     */
    public static final String ELEMENT_ATTRIBUTE_PHONE = "search_result_phone";
    public static final String ELEMENT_ATTRIBUTE_PLACE_TYPE = "search_result_place_type";
    public static final String ELEMENT_ATTRIBUTE_URL = "search_result_url";

    private DependencyContainer mDependencyContainer;
    private MapViewController mMapViewController;
    private PlaceSearchPresenter mSearchMapViewController;
    private ViewControllerDialog mViewControllerDialog;
    private Symbol mPinSymbol;
    private GraphicsOverlay mGraphicsOverlay;
    private final GraphicPresenter mPresenter;
    private ElementAccessory mSummaryAccessory;
    private List<GeoElement> mSearchResults;
    private Collection<SupplementarySuggestion> mSupplementarySuggestions;

    public SearchTool(DependencyContainer dependencyContainer,
                      MapViewController mapViewController,
                      GraphicsOverlay graphicsOverlay,
                      GraphicPresenter presenter) {
        super(R.menu.eaf_search_tool_menu, new int[] { R.id.eaf_search_tool_menu_item });

        mDependencyContainer = dependencyContainer;
        mMapViewController = mapViewController;

        mGraphicsOverlay = graphicsOverlay;
        mPresenter = presenter;
        // Hands the overlay and its presenter to the map view controller before any search result
        // is drawn.
        mMapViewController.setGraphicsOverlay(mGraphicsOverlay, mPresenter);
    }

    @Override
    public void onMapReady(ArcGISMap map) {
        SearchSettings searchSettings = findSearchSettings(map);
        // Only a present, disabled setting marks the tool unavailable; missing settings leave the
        // status as it was, and nothing in this method sets it back.
        if (searchSettings != null && searchSettings.isDisabled()) {
            this.mStatus = Status.Unavailable;
        }
    }

    @Override
    public boolean activate() {
        boolean result = super.activate();

        PlaceSearchPresenter searchController = getSearchMapViewController();
        // Clears any selection left over from an earlier activation before the search UI is shown.
        searchController.setSelectedElement(null);

        if (mMapViewController.isSmallScreen()) {
            mViewControllerDialog = new ViewControllerDialog.Builder(searchController)
                    .setFullScreen(true)
                    .setHasCloseButton(true)
                    .setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the field on dismiss keeps dismissViewControllerDialog from
                            // acting on a dialog that is already gone.
                            mViewControllerDialog = null;
                        }
                    })
                    .showDialog();
        } else {
            mMapViewController.pushViewController(searchController);
        }

        AnalyticsTracker.getInstance().trackToolUse("Search In Map");
        return result;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        dismissViewControllerDialog();
    }

    @Override
    public MenuConfig createMenu() {
        MenuConfig menuConfig = super.createMenu();

        // Forces every item of this tool's menu to show as an action, never in the overflow menu.
        for (MenuItemConfig itemConfig : menuConfig.getItemConfigs()) {
            itemConfig.setActionEnum(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return menuConfig;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.eaf_search_tool_menu_item) {
            // Activates and still passes the click to the base class, whose return value is what
            // this method returns.
            activate();
        }

        return super.onMenuItemClick(item);
    }

    @Override
    public void onResultsReady(PlaceSearchPresenter searchPresenter, @NonNull List<SectionedContent.Section> sections) {

        // Old results are removed first so the overlay holds only this set; the new graphics are
        // collected and then added in a single addAll.
        mGraphicsOverlay.getGraphics().clear();
        List<Graphic> graphics = new ArrayList<Graphic>();
        for (SectionedContent.Section section : sections) {
            ElementPresenter elementPresenter = section.getPresenter();
            if (elementPresenter instanceof BaseElementInfoProvider) {
                ((BaseElementInfoProvider) elementPresenter).setAccessory(mSummaryAccessory);
            }
            for (GeoElement element : section.getElements()) {
                // Only Graphic elements are drawn; other elements remain in the sections for the
                // list. A graphic without a symbol gets mPinSymbol if one is set, else the symbol
                // the overlay renderer gives it, else it stays without a symbol.
                if (element instanceof Graphic) {
                    Graphic graphic = (Graphic)element;
                    if (graphic.getSymbol() == null) {
                        if (mPinSymbol != null) {
                            graphic.setSymbol(mPinSymbol);
                        } else {
                            Renderer renderer = mGraphicsOverlay.getRenderer();
                            if (renderer != null) {
                                graphic.setSymbol(renderer.getSymbol(graphic));
                            }
                        }
                    }
                    graphics.add(graphic);
                }
            }
        }
        if (!graphics.isEmpty()) {
            mGraphicsOverlay.getGraphics().addAll(graphics);
        }

        SectionedContent sectionedContent = new SectionedContent(sections);

        // Small screens close the search dialog and show the sections as a list. Otherwise the
        // first element of the first section is selected on the map and in the search list, and
        // its details open only when it is the only result.
        if (mMapViewController.isSmallScreen()) {
            deactivate();
            mMapViewController.showResults(sectionedContent);
        } else {
            if (!sectionedContent.isEmpty()) {
                SectionedContent.Section first = Iterables.getFirst(sectionedContent.getSections(), null);
                ElementPresenter presenter = first.getPresenter();
                GeoElement firstElement = Iterables.getFirst(first.getElements(), null);

                mMapViewController.selectElement(firstElement, presenter);
                mMapViewController.setSelectedElements(Collections.singletonList(firstElement), presenter);
                mSearchMapViewController.setSelectedElement(firstElement);

                if (sectionedContent.getElementCount() == 1) {
                    mMapViewController.showElement(firstElement, presenter);
                }
            }
        }
    }

    @Override
    public void onSearchCleared(PlaceSearchPresenter searchPresenter) {
        mGraphicsOverlay.getGraphics().clear();
        // Clears the drawn graphics, the stored results and the map selection together.
        mSearchResults = null;
        mMapViewController.clearSelection();
    }

    @Override
    public void onElementSelected(GeoElement element, ElementPresenter presenter) {
        // On small screens the full-screen search is closed before the chosen element is shown.
        if (mMapViewController.isSmallScreen()) {
            deactivate();
        }

        mMapViewController.showElement(element, presenter);
    }

    @Override
    public void onSupplementaryClicked() {
        // Only the dialog is dismissed here; deactivate is not called.
        if (mMapViewController.isSmallScreen()) {
            dismissViewControllerDialog();
        }
    }

    /**
     * Follows the web map's application properties down to the search settings and returns null
     * when any level is missing.
     */
    private SearchSettings findSearchSettings(ArcGISMap map) {
        ApplicationProperties appProperties = ApplicationProperties.fromWebMap(map);

        if (appProperties != null) {
            ViewingOptions viewingOptions = appProperties.getViewingOptions();
            if (viewingOptions != null) {
                return viewingOptions.getSearchSettings();
            }
        }
        return null;
    }

    private PlaceSearchPresenter getSearchMapViewController() {
        // Reuses a single search controller instance across activations
        if (mSearchMapViewController == null) {
            mSearchMapViewController = new PlaceSearchPresenter(mMapViewController, mPresenter);
            mSearchMapViewController.setListener(this);
        }
        // Host and supplementary suggestions are set again on every call, including for the reused
        // instance, so it always gets the current values.
        mSearchMapViewController.setHost(mDependencyContainer);
        mSearchMapViewController.setSupplementarySuggestions(mSupplementarySuggestions);
        return mSearchMapViewController;
    }

    private void dismissViewControllerDialog() {
        // Does nothing when no dialog is showing.
        if (mViewControllerDialog != null) {
            mViewControllerDialog.dismiss();
        }
    }
}
