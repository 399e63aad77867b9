/*
 * Builds and runs a map screen. createView inflates the layout, hands the map to the map view and
 * viewport helper, replays stored graphics overlays, attaches the touch handler, fills the toolbar
 * from the map's and tools' menu configs and tells each tool the map is ready. Tools and overlays
 * may be added before or after the view exists: with a map view they are applied at once,
 * otherwise createView applies them. showResults and showElement set the selection state and
 * replace the sliding panel's content through showPanel, which always hides the previous panel
 * first. destroy stops the removal listener, deactivates the tools, closes both panels and pauses
 * the map view.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base view controller of a map: the map view and its viewport, the map tools and their toolbar
 * items, the touch handler that identifies on a tap, the selection and the sliding panel that
 * shows it, a side panel for pushed view controllers, the locator task and the location display.
 */
public abstract class MapViewController extends BaseController {

  private static final String TAG = MapViewController.class.getSimpleName();

  /**
   * Null until createView runs, which is why many methods below check it before use.
   */
  protected MapView mMapView;
  /**
   * One helper serves as both the map state and the map navigator; both getters return this same
   * instance.
   */
  protected final MapViewportHelper mViewport = new MapViewportHelper();

  private final MapInfo mMapInfo;
  /**
   * Insertion order is the order in which tools get onMapReady and in which their menus reach the
   * toolbar; addTool keeps it free of duplicates.
   */
  private final List<MapTool> mTools = new ArrayList<>();
  /**
   * Kept so that overlays added before the view exists can be added to the map view in createView.
   */
  private final List<GraphicsOverlay> mGraphicsOverlays = new ArrayList<>();
  /**
   * These three maps are the presenters isSelectable consults; a map's values may be null and are
   * skipped there.
   */
  private final Map<Layer, ElementPresenter> mLayerPresenters = new HashMap<>();
  private final Map<ArcGISSublayer, ElementPresenter> mSublayerPresenters = new HashMap<>();
  private final Map<GraphicsOverlay, ElementPresenter> mOverlayPresenters = new HashMap<>();
  /**
   * Given this controller; started at the end of createView and stopped first in destroy.
   */
  private final GeoElementRemovedListener mGeoElementRemovedListener = new GeoElementRemovedListener(this);
  /**
   * Bound to the main looper, so post always runs its runnable on the UI thread.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());

  private MapViewTouchController mTouchHandler;
  private LocatorTask mLocatorTask;
  private DependencyContainer mDependencyContainer;
  private ViewGroup mRootView;
  private View mLocationButton;
  private SlidingUpPanelLayout mSlidingPanel;
  private ViewGroup mPanelContainer;
  private ViewGroup mSidePanelContainer;
  private ViewGroup mBannerContainer;
  private ViewController mPanelContent;
  private PanelConfig mPanelConfig;
  private ViewController mSidePanelContent;

  private SectionedContent mContent;
  private SectionedContent.ContentItem mSelectedItem;
  /**
   * Always replaced with a new list, never changed in place.
   */
  private List<GeoElement> mSelectedElements = new ArrayList<>();

  /**
   * createTouchHandler runs inside this constructor, so a subclass override runs before that
   * subclass's own fields are initialized and must not rely on them.
   */
  public MapViewController(@NonNull MapInfo mapInfo) {
    mMapInfo = mapInfo;
    // Created here so that subclasses can keep the default handler before any view exists.
    mTouchHandler = createTouchHandler();
  }

  @LayoutRes
  protected abstract int getLayoutId();

  /**
   * The menu the map shows besides its tools' menus; -1 for none.
   */
  protected int getMenuResId() {
    // populateToolbar adds this menu only when the id is above zero, so zero also means none.
    return -1;
  }

  @Override
  public View createView(ViewGroup container, Bundle savedInstanceState) {
    // The layout's root must be a ViewGroup, since it is kept as mRootView; it is inflated without
    // being attached to the container.
    View view = getHost().getLayoutInflater().inflate(getLayoutId(), container, false);
    mRootView = (ViewGroup) view;

    mMapView = (MapView) view.findViewById(R.id.eaf_map_view_controller_mapView);
    // The map is set before the viewport helper gets the view, so the helper sees a view that
    // already shows the map.
    mMapView.setMap(getMap());
    mViewport.setMapView(mMapView);
    Viewpoint viewpoint = getDefaultViewpoint();
    // A null default viewpoint leaves the map view at whatever viewpoint it chooses for the map.
    if (viewpoint != null) {
      mMapView.setViewpoint(viewpoint);
    }
    // Overlays added through addGraphicsOverlay before the view existed are added here.
    for (GraphicsOverlay overlay : mGraphicsOverlays) {
      mMapView.getGraphicsOverlays().add(overlay);
    }

    mSlidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.eaf_map_view_controller_slidingPanel);
    // The panel starts hidden; only showPanel sets another state.
    mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    mPanelContainer = (ViewGroup) view.findViewById(R.id.eaf_map_view_controller_panel_frameLayout);
    mSidePanelContainer = (ViewGroup) view.findViewById(R.id.eaf_map_view_controller_side_panel_frameLayout);
    mBannerContainer = (ViewGroup) view.findViewById(R.id.eaf_map_view_controller_banner_frameLayout);

    mLocationButton = view.findViewById(R.id.eaf_map_view_controller_location_fab);
    mLocationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        centerAtLocation();
      }
    });

    // Attached only now because the map view exists only now; setTouchHandler before this point
    // merely swaps the field.
    mTouchHandler.attachToMapView(mMapView);

    Toolbar toolbar = (Toolbar) getToolbarView();
    // Without a toolbar container no menus are applied and onToolbarCreated is not called.
    if (toolbar != null) {
      populateToolbar(toolbar);
      onToolbarCreated(toolbar);
    }

    // Covers tools added before the view existed; addTool calls onMapReady itself for tools added
    // later.
    for (MapTool tool : mTools) {
      tool.onMapReady(getMap());
    }

    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                 int oldRight, int oldBottom) {
        onLayoutChanged();
      }
    });

    // Started last so that removal messages reach a controller whose panels and content fields are
    // already set up.
    mGeoElementRemovedListener.start();
    onViewCreated(view);
    return view;
  }

  /**
   * Called at the end of createView with the inflated root view.
   */
  protected void onViewCreated(View root) {
  }

  /**
   * Called whenever the root view is laid out again.
   */
  protected void onLayoutChanged() {
  }

  /**
   * Called once the toolbar is populated in createView.
   */
  protected void onToolbarCreated(@NonNull Toolbar toolbar) {
  }

  /**
   * Stops the location display, the tools and the touch handler and closes the panels.
   */
  public void destroy() {
    mGeoElementRemovedListener.stop();
    // Iterates a copy, so a deactivate that changes the tool list does not disturb the loop.
    for (MapTool tool : new ArrayList<>(mTools)) {
      tool.deactivate();
    }
    // Tears down the sliding panel's behaviours and content before the side panel's content is
    // destroyed.
    hidePanel();
    if (mSidePanelContent != null) {
      mSidePanelContent.destroyView();
      mSidePanelContent = null;
    }
    // The touch handler and location display exist on a view only after createView, so both are
    // stopped only then.
    if (mMapView != null) {
      mTouchHandler.detachFromMapView();
      mMapView.getLocationDisplay().stop();
      mMapView.pause();
    }
  }

  protected ViewGroup getRootView() {
    return mRootView;
  }

  protected void post(Runnable runnable) {
    mHandler.post(runnable);
  }

  /**
   * Sets the container that view controllers shown by the map (panel content, pushed controllers)
   * get as their host.
   */
  protected void setDependencyContainer(DependencyContainer dependencyContainer) {
    mDependencyContainer = dependencyContainer;
  }

  private DependencyContainer getChildHost() {
    // Child view controllers get the container set by setDependencyContainer, or this controller's
    // own host when none is set.
    return mDependencyContainer != null ? mDependencyContainer : getHost();
  }

  public ActivityHolder getActivityHolder() {
    // Null when no host has been set.
    return getHost() != null ? getHost().getActivityProvider() : null;
  }

  @Override
  public Activity getActivity() {
    return super.getActivity();
  }

  @Override
  public android.content.Context getContext() {
    return super.getContext();
  }

  public boolean isSmallScreen() {
    // Anything that DeviceUtils does not report as a tablet counts as a small screen.
    return !DeviceUtils.isTablet(getContext());
  }

  // ////////////////////////////////////////////////////////////////////
  // map
  // ////////////////////////////////////////////////////////////////////

  public ArcGISMap getMap() {
    return mMapInfo.getMap();
  }

  public List<Layer> getLayers() {
    // A copy, so callers may change the list without changing the map's operational layers.
    return new ArrayList<>(getMap().getOperationalLayers());
  }

  public SpatialReference getSpatialReference() {
    // The map view's spatial reference once it has one; before createView, or while the view
    // reports none, the map's own.
    SpatialReference spatialReference = mMapView != null ? mMapView.getSpatialReference() : null;
    return spatialReference != null ? spatialReference : getMap().getSpatialReference();
  }

  /**
   * The viewpoint the map opens at: the map's initial viewpoint.
   */
  protected Viewpoint getDefaultViewpoint() {
    return getMap().getInitialViewpoint();
  }

  public MapViewportHelper getMapState() {
    return mViewport;
  }

  public MapViewportHelper getMapNavigator() {
    return mViewport;
  }

  public android.graphics.Point toScreenPoint(Point mapPoint) {
    return mMapView.locationToScreen(mapPoint);
  }

  public Point toMapPoint(android.graphics.Point screenPoint) {
    return mMapView.screenToLocation(screenPoint);
  }

  public double getRotation() {
    // Zero before the map view exists.
    return mMapView != null ? mMapView.getMapRotation() : 0;
  }

  public void setRotation(int degrees) {
    // Keeps the current center and scale and changes only the rotation: setRotation(90) builds a
    // viewpoint at the visible extent's center, the current scale and 90 degrees. Nothing happens
    // while there is no visible extent.
    Envelope extent = mViewport.getVisibleExtent();
    if (extent != null) {
      mMapView.setViewpoint(new Viewpoint(extent.getCenter(), mMapView.getMapScale(), degrees));
    }
  }

  public void addGraphicsOverlay(GraphicsOverlay overlay) {
    // Always stored, so createView can add it later; added to the view at once when it already
    // exists.
    mGraphicsOverlays.add(overlay);
    if (mMapView != null) {
      mMapView.getGraphicsOverlays().add(overlay);
    }
  }

  public LocatorTask getLocatorTask() {
    // Created on first use and cached for every later call.
    if (mLocatorTask == null) {
      // The signed-in account's geocoder, else the default geocode service.
      mLocatorTask = CredentialSerializer.getLocatorTask();
      if (mLocatorTask == null) {
        mLocatorTask = GeocodeLocator.forPortal(null).getLocator();
      }
    }
    return mLocatorTask;
  }

  public LocationDisplay getLocationDisplay() {
    return mMapView != null ? mMapView.getLocationDisplay() : null;
  }

  protected View getLocationButton() {
    return mLocationButton;
  }

  private void centerAtLocation() {
    final LocationDisplay display = getLocationDisplay();
    // When the display is not started, a one-shot listener waits for the first location change,
    // removes itself so later fixes do not zoom, and posts the zoom to the main thread; startAsync
    // then starts the display and the method returns without zooming.
    if (!display.isStarted()) {
      display.addLocationChangedListener(new LocationDisplay.LocationChangedListener() {
        @Override
        public void onLocationChanged(LocationDisplay.LocationChangedEvent event) {
          display.removeLocationChangedListener(this);
          post(new Runnable() {
            @Override
            public void run() {
              Point location = display.getMapLocation();
              if (location != null) {
                mViewport.zoomTo(location);
              }
            }
          });
        }
      });
      display.startAsync();
      return;
    }
    // Already started: zoom at once, but only when a location is known.
    Point location = display.getMapLocation();
    if (location != null) {
      mViewport.zoomTo(location);
    }
  }

  // ////////////////////////////////////////////////////////////////////
  // tools, toolbar and touch
  // ////////////////////////////////////////////////////////////////////

  public <T extends MapTool> T getTool(Class<T> type) {
    // Returns the first tool, in insertion order, that is an instance of the type, or null when
    // none is.
    for (MapTool tool : mTools) {
      if (type.isInstance(tool)) {
        return type.cast(tool);
      }
    }
    return null;
  }

  public List<MapTool> getTools() {
    // The live list, not a copy; changes made through it bypass addTool and removeTool.
    return mTools;
  }

  public void addTool(MapTool tool) {
    // A tool already in the list is ignored, so it is neither given the controller again nor
    // re-added to the toolbar.
    if (!mTools.contains(tool)) {
      mTools.add(tool);
      tool.setMapViewController(this);
      // With a view, the tool gets onMapReady and the whole toolbar is rebuilt; without one,
      // createView does both later.
      if (mMapView != null) {
        tool.onMapReady(getMap());
        populateToolbar((Toolbar) getToolbarView());
      }
    }
  }

  public void removeTool(MapTool tool) {
    // Only a tool that was in the list is deactivated; its menu items are then removed from the
    // toolbar by the ids in a fresh menu config from the tool.
    if (mTools.remove(tool)) {
      tool.deactivate();
      Toolbar toolbar = (Toolbar) getToolbarView();
      MenuConfig menuConfig = tool.createMenu();
      if (toolbar != null && menuConfig != null) {
        for (MenuItemConfig itemConfig : menuConfig.getItemConfigs()) {
          toolbar.getMenu().removeItem(itemConfig.getId());
        }
      }
    }
  }

  /**
   * The toolbar of the toolbar container in this controller's view, or null.
   */
  protected View getToolbarView() {
    // Null before createView, or when the layout has no toolbar container.
    ToolbarContainerView container = mRootView == null ? null
      : (ToolbarContainerView) mRootView.findViewById(R.id.eaf_extended_height_toolbar_container);
    return container != null ? container.getToolbar() : null;
  }

  /**
   * Puts the map's menu and each tool's menu on the toolbar.
   */
  protected void populateToolbar(Toolbar toolbar) {
    if (toolbar == null) {
      return;
    }
    List<MenuConfig> menuConfigs = new ArrayList<>();
    // The map's own menu goes first, then each tool's menu in tool order; tools whose createMenu
    // returns null add nothing.
    if (getMenuResId() > 0) {
      menuConfigs.add(new MenuConfig().setMenuResourceId(getMenuResId()));
    }
    for (MapTool tool : mTools) {
      MenuConfig menuConfig = tool.createMenu();
      if (menuConfig != null) {
        menuConfigs.add(menuConfig);
      }
    }
    new MenuConfigApplier().applyMenuConfigs(toolbar, menuConfigs);
  }

  public MenuItem findMenuItem(int itemId) {
    Toolbar toolbar = (Toolbar) getToolbarView();
    return toolbar != null ? toolbar.getMenu().findItem(itemId) : null;
  }

  protected MapViewTouchController createTouchHandler() {
    return new MapViewTouchController(this);
  }

  protected MapViewTouchController getTouchHandler() {
    return mTouchHandler;
  }

  protected void setTouchHandler(MapViewTouchController touchHandler) {
    // Setting the current handler again does nothing. With a view, the old handler is detached
    // before the new one is attached, so the two are never attached together.
    if (touchHandler == mTouchHandler) {
      return;
    }
    if (mMapView != null) {
      mTouchHandler.detachFromMapView();
      touchHandler.attachToMapView(mMapView);
    }
    mTouchHandler = touchHandler;
  }

  // ////////////////////////////////////////////////////////////////////
  // presenters
  // ////////////////////////////////////////////////////////////////////

  public void setLayerPresenter(Layer layer, ElementPresenter presenter) {
    mLayerPresenters.put(layer, presenter);
  }

  public ElementPresenter getLayerPresenter(Layer layer) {
    return mLayerPresenters.get(layer);
  }

  public ElementPresenter getSublayerPresenter(ArcGISSublayer sublayer) {
    return mSublayerPresenters.get(sublayer);
  }

  public void setGraphicsOverlay(GraphicsOverlay overlay, GraphicPresenter presenter) {
    mOverlayPresenters.put(overlay, presenter);
  }

  public ElementPresenter getGraphicsOverlayPresenter(GraphicsOverlay overlay) {
    return mOverlayPresenters.get(overlay);
  }

  // ////////////////////////////////////////////////////////////////////
  // selection
  // ////////////////////////////////////////////////////////////////////

  /**
   * An element is selectable when one of the map's presenters can show it.
   */
  public boolean isSelectable(GeoElement element) {
    // Gathers the presenters of layers, sublayers and graphics overlays; the element is selectable
    // as soon as any one of them can show it.
    List<ElementPresenter> presenters = new ArrayList<>(mLayerPresenters.values());
    presenters.addAll(mSublayerPresenters.values());
    presenters.addAll(mOverlayPresenters.values());
    for (ElementPresenter presenter : presenters) {
      if (presenter != null && presenter.canShowElement(element)) {
        return true;
      }
    }
    return false;
  }

  public SectionedContent getContent() {
    return mContent;
  }

  public SectionedContent.ContentItem getSelectedItem() {
    return mSelectedItem;
  }

  public boolean hasSelection() {
    return mSelectedItem != null;
  }

  public void selectElement(GeoElement element, ElementPresenter presenter) {
    // A null element clears the selected item; otherwise the item pairs the element with the
    // presenter given.
    mSelectedItem = element == null ? null : new SectionedContent.ContentItem(presenter, element);
  }

  public void setSelectedElements(List<GeoElement> elements, ElementPresenter presenter) {
    mSelectedElements = new ArrayList<>(elements);
  }

  /**
   * Selects the element and shows its details.
   */
  public void showElement(GeoElement element, ElementPresenter presenter) {
    // Selects the element, makes it the only selected element, then replaces the panel with its
    // details.
    selectElement(element, presenter);
    setSelectedElements(java.util.Collections.singletonList(element), presenter);
    showElementDetails(element, presenter);
  }

  /**
   * Shows results in the compact results list.
   */
  public void showResults(SectionedContent content) {
    showResults(content, false, false);
  }

  /**
   * Shows the content. With selectFirst the first element is selected; with showSingle a content
   * of one element shows that element's details instead of the results list.
   */
  public void showResults(SectionedContent content, boolean selectFirst, boolean showSingle) {
    mContent = content;
    // mContent is set first, but clearSelection sets it back to null, so empty content is not kept
    // and the panel is hidden.
    if (content.isEmpty()) {
      clearSelection();
      return;
    }
    // The first item is used both for selectFirst and for the single-element case.
    SectionedContent.ContentItem first = content.getItems().get(0);
    if (selectFirst) {
      selectElement(first.getElement(), first.getPresenter());
      setSelectedElements(java.util.Collections.singletonList(first.getElement()), first.getPresenter());
    }
    // Example: with showSingle true, content of one element shows its details; content of two
    // elements, or showSingle false, shows the compact results list.
    if (showSingle && content.getElementCount() == 1) {
      showElementDetails(first.getElement(), first.getPresenter());
    } else {
      final CompactResultsViewController results = new CompactResultsViewController(this, content);
      results.setSummaryViewClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A click on the summary view shows the element currently selected in the results list,
          // replacing the results panel with its details.
          SectionedContent.ContentItem item = results.getSelectedElement();
          showElement(item.getElement(), item.getPresenter());
        }
      });
      showPanel(new PanelConfig(results));
    }
  }

  public void clearSelection() {
    // Clears the selected item, selected elements and shown content together, then hides the
    // sliding panel.
    mSelectedItem = null;
    mSelectedElements = new ArrayList<>();
    mContent = null;
    hidePanel();
  }

  /**
   * Shows the selected element's details again.
   */
  protected void refreshSelectedElement() {
    // Rebuilds the detail panel for the current selection; with nothing selected nothing changes.
    if (mSelectedItem != null) {
      showElementDetails(mSelectedItem.getElement(), mSelectedItem.getPresenter());
    }
  }

  /**
   * Removes the element from the shown content; the selection is cleared when it was selected.
   */
  public void handleGeoElementRemoved(GeoElementMessage message) {
    GeoElement element = message.getElement();
    // The content is told about the removal along with the message's text.
    if (mContent != null) {
      mContent.removeElement(element, message.getMessage());
    }
    // ElementUtils decides whether the removed element is the selected one; if it is, the whole
    // selection and its panel are cleared.
    if (mSelectedItem != null && ElementUtils.isSameElement(mSelectedItem.getElement(), element)) {
      clearSelection();
    }
  }

  // ////////////////////////////////////////////////////////////////////
  // panels
  // ////////////////////////////////////////////////////////////////////

  protected ElementDetailViewController createAdapter() {
    return new ElementDetailViewController();
  }

  protected void showElementDetails(GeoElement element, ElementPresenter presenter) {
    // Subclasses may override createAdapter to supply their own detail controller, which is bound
    // before its panel is shown.
    ElementDetailViewController controller = createAdapter();
    controller.bindElement(presenter, element);
    showPanel(configureActions(new PanelConfig(controller), controller));
  }

  /**
   * Adds the panel behaviours every map panel gets: the map follows the panel's extent, the
   * selected item's banner and the panel's shadow.
   */
  @NonNull
  protected PanelConfig configureActions(@NonNull PanelConfig config, Ranged ranged) {
    // Each call adds three new behaviours to the config; all of them use the config's anchor point
    // except the shadow, which uses the sliding panel.
    config.getBehaviors().add(new ExtentPanelListener(this, config.getAnchorPoint()));
    config.getBehaviors().add(new BannerPanelListener(this, mBannerContainer, config.getAnchorPoint()));
    config.getBehaviors().add(new ShadowPanelListener(mSlidingPanel));
    return config;
  }

  private void showPanel(PanelConfig config) {
    // The previous panel is always torn down first; without a view the new config is not shown at
    // all.
    hidePanel();
    if (mSlidingPanel == null) {
      return;
    }
    mPanelConfig = config;
    mPanelContent = config.getViewController();
    // The host is set before createView, so the content's view is built with the child host.
    mPanelContent.setHost(getChildHost());
    mPanelContainer.addView(mPanelContent.createView(mPanelContainer, null));
    mSlidingPanel.setAnchorPoint(config.getAnchorPoint());
    mSlidingPanel.setTouchEnabled(config.getSlideable());
    if (config.getSlideListener() != null) {
      mSlidingPanel.addPanelSlideListener(config.getSlideListener());
    }
    // Every behaviour is registered as a slide listener and activated with the initial state
    // before the panel moves to that state.
    for (PanelStateListener2 behavior : config.getBehaviors()) {
      mSlidingPanel.addPanelSlideListener(behavior);
      behavior.activate(config.getInitialState());
    }
    mSlidingPanel.setPanelState(config.getInitialState());
  }

  private void hidePanel() {
    // Behaviours are deactivated and unregistered, then the slide listener, so none of them sees
    // the panel being hidden below.
    if (mPanelConfig != null) {
      for (PanelStateListener2 behavior : mPanelConfig.getBehaviors()) {
        behavior.deactivate();
        mSlidingPanel.removePanelSlideListener(behavior);
      }
      if (mPanelConfig.getSlideListener() != null) {
        mSlidingPanel.removePanelSlideListener(mPanelConfig.getSlideListener());
      }
      mPanelConfig = null;
    }
    // The content's view is destroyed before its views are removed from the container.
    if (mPanelContent != null) {
      mPanelContent.destroyView();
      mPanelContainer.removeAllViews();
      mPanelContent = null;
    }
    // Hidden even when no panel was shown, as long as the view exists.
    if (mSlidingPanel != null) {
      mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }
  }

  protected SlidingUpPanelLayout getSlidingPanel() {
    return mSlidingPanel;
  }

  /**
   * Shows the view controller in the side panel.
   */
  public void pushViewController(ViewController viewController) {
    // The previous side content's view is destroyed before the new controller takes its place.
    if (mSidePanelContent != null) {
      mSidePanelContent.destroyView();
    }
    mSidePanelContent = viewController;
    // The host is set before createView, and the container is emptied first so it holds only the
    // new view.
    viewController.setHost(getChildHost());
    mSidePanelContainer.removeAllViews();
    mSidePanelContainer.addView(viewController.createView(mSidePanelContainer, null));
    mSidePanelContainer.setVisibility(View.VISIBLE);
  }

  protected boolean isSidePanelOpen() {
    // Open means the side panel container exists and is visible.
    return mSidePanelContainer != null && mSidePanelContainer.getVisibility() == View.VISIBLE;
  }

  protected ViewController getSidePanelContent() {
    return mSidePanelContent;
  }
}
