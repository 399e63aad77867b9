/*
 * Builds the project map screen for a worker on top of the map controller base class, using a
 * WorkerMapModel for the map, the worker, the worker feature layer and the assignment layer.
 * createView lays out the toolbar, side panel, scale text, filter banner and compass, gives each
 * operational layer its own presenter, adds the map tools and subscribes to property changes on
 * every worker and assignment. destroy undoes those subscriptions in reverse. Property events are
 * routed by source type, either to refresh the details of the selected element or to track workers
 * and assignments as the model's sets change. A per-worker binder keeps distance text in list rows
 * current as the worker's location changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.appframework.common.Compass;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.AttachmentsRecyclerView;
import com.esri.appframework.views.InterceptTouchEventFrameLayout;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.workforce.R;
import com.esri.workforce.model.WorkerService;
import com.esri.workforce.views.FilterFeedbackView;
import com.google.common.base.Supplier;
import com.google.common.collect.Sets;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Subclass of {@link MapViewController} that wires up some extra panels such as a {@link
 * AssignmentLayerController} and a {@link WorkerCalloutContent} to the map.
 */
public class ProjectMapViewController extends MapViewController
  implements LocationStatusMonitor.LocationStatusListener, PropertyChangeListener {

  private static final String TAG = ProjectMapViewController.class.getSimpleName();

  /**
   * Started at the end of createView and stopped first in destroy, so its work spans exactly the
   * life of the view.
   */
  private final MapPreferenceSubscriber lifecycleHelper = new MapPreferenceSubscriber(this);
  /**
   * Touch controller that is swapped in by enableTouchHandler; the location helper built in the
   * constructor wraps this same instance.
   */
  private MapViewTouchController touchListener;
  /**
   * The base class's own touch handler, captured in the constructor so restoreDefaultTouch and
   * setSymbolMode(false) can switch back to it.
   */
  private MapViewTouchController defaultTouchListener;
  private BottomBanner.BannerClickListener actionListener;
  /**
   * When set, it supplies the viewpoint returned by getDefaultViewpoint instead of the base class
   * default.
   */
  private Supplier<Viewpoint> viewpointProvider;
  /**
   * Read only when the assignment presenter is built in createView, so setSelectionListener must
   * be called before the view is created to take effect.
   */
  private WorkerListener summaryListener;
  /**
   * Tool added and removed by setSymbolMode together with the location helper factory.
   */
  private MapTool defaultPanel;
  /**
   * Like summaryListener and actionListener, copied into the assignment presenter during
   * createView; later changes don't reach that presenter.
   */
  private ElementAccessory.OnAccessoryClickListener presenterCallbacks;
  @NonNull
  private final WorkerMapModel mapContext;
  @NonNull
  private final WorkerMapToolController panelManager;
  private InterceptTouchEventFrameLayout interceptTouchFrameLayout;
  @NonNull
  private final LocationStatusMonitor eventRegistry;
  /**
   * Found only on tablets in onViewCreated; while it is null, panel content gets a host but no
   * view is attached.
   */
  private ViewGroup assignmentListContent;
  private View sidePanelContainer;
  private ViewController panelContent;
  private GraphicsOverlay graphicsOverlay;
  private LocationHelperAdapter locationSymbolizer;
  private AddressClickHandler addressListener;
  private FilterFeedbackView filterFeedbackView;

  private WorkerCalloutContent workersPresenter;
  private AssignmentLayerController assignmentsPresenter;
  private TextView mapScaleTextView;
  private View.OnClickListener closeClickListener;
  /**
   * Fires the "selectedElement" property to listeners registered through addListener.
   */
  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  /**
   * Constructor.
   *
   * @param mapContext the WorkerMapModel
   */
  public ProjectMapViewController(@NonNull WorkerMapModel mapContext) {
    // The map's item id is passed only when the map has a portal item; an unsaved map gets null.
    super(new MapInfo(mapContext.getMap(), mapContext.getMap().getItem() != null
      ? mapContext.getMap().getItem().getItemId() : null, null));

    this.mapContext = mapContext;
    addressListener = new AddressClickHandler();

    defaultPanel = new LocationSimulationTool();
    panelManager = new WorkerMapToolController();
    // Starts the tool controller in the current worker's status; onWorkerChanged keeps it in step
    // afterwards.
    panelManager.setState(this.mapContext.getWorkerStatuses().getStatus());
    eventRegistry = new LocationStatusMonitor(getContext());

    // Must be read here, before any call to setTouchHandler, so it holds the base class handler
    // and not the custom one.
    defaultTouchListener = getTouchHandler();

    touchListener = new MapViewTouchController(this);
    // Couples the location helper to touchListener, so locations handed out by this helper come
    // from that controller while it is the active touch handler.
    locationSymbolizer = new TouchLocationHelper(touchListener);
  }

  public void refreshToolbar() {
    populateToolbar(getToolbar());
  }

  /**
   * For each tool it builds the tool's menu config and removes every item id listed there from the
   * toolbar menu; nothing happens when there is no toolbar.
   */
  public void removeToolbarItems() {
    // remove all action bar items from all tools that have them
    com.esri.appframework.views.Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      for (MapTool tool : getTools()) {
        MenuConfig menuConfig = tool.createMenu();

        for (MenuItemConfig menuItemConfig : menuConfig.getItemConfigs()) {
          toolbar.getMenu().removeItem(menuItemConfig.getId());
        }
      }
    }
  }

  /**
   * Returns the toolbar in the menu.
   */
  public com.esri.appframework.views.Toolbar getToolbar() {
    return (com.esri.appframework.views.Toolbar) getToolbarView();
  }

  public ToolbarContainerView getToolbarContainer() {
    View view = getRootView();
    return (ToolbarContainerView) view.findViewById(R.id.eaf_extended_height_toolbar_container);
  }

  @Override
  public void onProviderStatusChanged(String newProvider, boolean isEnabled) {
    // do nothing
  }

  @Override
  public void onLocationServicesStatusChanged(boolean isEnabled) {
    // Tools in panelManager follow location services, switching on when they come on and off when
    // they go off.
    if (isEnabled) {
      panelManager.activate();
    } else {
      panelManager.deactivate();
    }
  }

  @Override
  public View createView(ViewGroup container, Bundle savedInstanceState) {
    // The base view must exist first, since every lookup below searches inside it.
    View view = super.createView(container, savedInstanceState);

    // tell the toolbar that it should reserve space for the progress bar
    ToolbarContainerView toolbarContainer = (ToolbarContainerView) view
      .findViewById(R.id.eaf_extended_height_toolbar_container);
    View progressBar = LayoutInflater.from(toolbarContainer.getContext())
      .inflate(R.layout.progress_feature_progress_bar, toolbarContainer, false);
    // Putting the progress bar in the toolbar container's footer makes the container reserve its
    // height.
    toolbarContainer.setFooterView(progressBar);

    // shift the location fab down by the height of the progress bar
    ViewGroup.MarginLayoutParams fabLayoutParams = (ViewGroup.MarginLayoutParams) getLocationButton().getLayoutParams();
    // Only the top margin grows, by progress_bar_height; left, right and bottom margins are kept,
    // so the location button sits just under the footer.
    fabLayoutParams.setMargins(fabLayoutParams.leftMargin,
      fabLayoutParams.topMargin + getContext().getResources()
        .getDimensionPixelSize(R.dimen.progress_bar_height), fabLayoutParams.rightMargin,
      fabLayoutParams.bottomMargin);
    getLocationButton().setLayoutParams(fabLayoutParams);
    getLocationButton().invalidate();

    // The dependency container built here holds the toolbar container, for use by whatever
    // resolves dependencies through the host.
    DependencyContainer.ContainerBuilder builder = new DependencyContainer.ContainerBuilder(getHost());
    builder.addDependency(toolbarContainer);
    setDependencyContainer(builder.build());

    interceptTouchFrameLayout = (InterceptTouchEventFrameLayout) view.findViewById(R.id.eaf_map_frameLayout);
    sidePanelContainer = view.findViewById(R.id.side_panel_container_frameLayout);

    // Phones hide the side panel entirely; larger screens always show it.
    if (isSmallScreen()) {
      sidePanelContainer.setVisibility(View.GONE);
    } else {
      sidePanelContainer.setVisibility(View.VISIBLE);
    }

    mapScaleTextView = (TextView) view.findViewById(R.id.map_scale_textView);
    filterFeedbackView = (FilterFeedbackView) view.findViewById(R.id.project_map_view_controller_filterFeedbackView);

    // show the scale view only if the preference is enabled
    mapScaleTextView.setVisibility(PreferenceUtils.isMapScaleEnabled(getContext()) ? View.VISIBLE : View
      .GONE);

    // Closing the banner first fades it out, then passes the click to the listener from
    // setCloseClickListener, if one is set.
    filterFeedbackView.setCloseOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideFilterFeedback();
        if (closeClickListener != null) {
          closeClickListener.onClick(v);
        }
      }
    });
    // Must be created before setupLayers, which adds this overlay to the map and gives it to the
    // search tool.
    graphicsOverlay = createGraphicsOverlay();

    eventRegistry.addStatusListener(this);
    // The result is ignored here; the call only prompts the user to turn location on when it is
    // off.
    checkLocationPermission();

    setupLayers();

    // Touch handling stays off after layout; enableTouchHandler or setSymbolMode(false) sets a
    // handler later.
    getTouchHandler().setEnabled(false);
    // Chooses the location helper factory from the tap location simulation preference before
    // setupLocationDisplay below asks the same registry for a helper.
    setSymbolMode(PreferenceUtils.isTapLocationSimulationEnabled(getContext()));

    // The compass follows the map's rotation under either touch handler.
    Compass compass = (Compass) view.findViewById(R.id.project_map_view_controller_compass);
    // Both handlers get the compass, so it keeps turning with the map whichever handler is active.
    defaultTouchListener.addRotateTouchHandler(compass);
    touchListener.addRotateTouchHandler(compass);
    compass.setEnabled(true);

    mMapView.addViewpointChangedListener(new ViewpointChangedListener() {
      @Override
      public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        // The scale is rounded to a whole number before formatting, so a map scale of 24999.6 is
        // shown as 25000.
        mapScaleTextView
          .setText(getFormattedString(R.string.developer_setting_scale, Math.round(mViewport.getMapScale())));
      }
    });

    setupLocationDisplay();

    // Runs after the views it may touch have been found above.
    lifecycleHelper.start();

    // Every worker and assignment present now is subscribed here; ones added or removed later are
    // handled by onWorkerSetChanged and onWorkerServiceSetChanged.
    for (WorkerItem worker : mapContext.getWorkers()) {
      worker.addPropertyChangeListener(this);
    }
    for (Assignment feature : mapContext.getFeatures()) {
      feature.addPropertyChangeListener(this);
    }
    mapContext.addWorkerListener(this);
    mapContext.addListListener(this);

    return view;
  }

  public void setViewpointProvider(Supplier<Viewpoint> viewpointProvider) {
    this.viewpointProvider = viewpointProvider;
  }

  @Override
  protected Viewpoint getDefaultViewpoint() {
    // The supplier is consulted on each call, so it can give a different viewpoint every time.
    return viewpointProvider != null ? viewpointProvider.get() : super.getDefaultViewpoint();
  }

  /**
   * Listens to a property of this controller; "selectedElement" fires with the selected
   * {@link SectionedContent.ContentItem}, or null when the selection is cleared.
   */
  public void addListener(String propertyName, PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(propertyName, listener);
  }

  @Override
  public void selectElement(GeoElement element, ElementPresenter presenter) {
    // The old item is read before the base class replaces the selection; reading it afterwards
    // would report the new item as the old one.
    SectionedContent.ContentItem oldItem = getSelectedItem();
    super.selectElement(element, presenter);
    // PropertyChangeSupport drops the event when old and new items are equal and non-null, so
    // selecting the same element again notifies no one.
    changeSupport.firePropertyChange("selectedElement", oldItem, getSelectedItem());
  }

  @Override
  public void clearSelection() {
    SectionedContent.ContentItem oldItem = getSelectedItem();
    super.clearSelection();
    // Fires even when nothing was selected before, because PropertyChangeSupport only skips events
    // whose old and new values are equal and non-null.
    changeSupport.firePropertyChange("selectedElement", oldItem, null);
  }

  public AssignmentLayerController getAssignmentsPresenter() {
    return assignmentsPresenter;
  }

  public void updateScaleVisibility(ReadyState state) {
    // Shows the scale text while the state is active and hides it otherwise, overriding the
    // preference applied in createView.
    if (state.isActive()) {
      mapScaleTextView.setVisibility(View.VISIBLE);
    } else {
      mapScaleTextView.setVisibility(View.GONE);
    }
  }

  public void updateSidePanelVisibility(DoneState state) {
    // The state's expanded flag drives the tap location simulation mode.
    setSymbolMode(state.isExpanded());
  }

  /**
   * Enabled installs a factory that returns the single touch-driven locationSymbolizer for every
   * request, ignoring the tag, interval, distance and power arguments, and adds the simulation
   * tool. Disabled removes that tool, puts back the default touch handler and installs the default
   * factory.
   */
  private void setSymbolMode(boolean enabled) {
    if (enabled) {
      registerSymbolProvider(new LocationHelperAdapterFactory() {
        @Override
        public LocationHelperAdapter createAdapter(Context context,
                                                   String helperTag, long updateIntervalSeconds, float meters, boolean forceLowPower) {
          return locationSymbolizer;
        }
      });
      addTool(defaultPanel);
    } else {
      removeTool(defaultPanel);
      setTouchHandler(defaultTouchListener);
      registerSymbolProvider(new DefaultLocationHelperFactory());
    }
  }

  private void registerSymbolProvider(LocationHelperAdapterFactory provider) {
    // Changes the factory on the registry returned for this context, so later helper creation
    // through that registry uses the new factory.
    LocationHelperRegistry registry = LocationHelperRegistry.getInstance(getContext());
    registry.setAdapterFactory(provider);
  }

  public void enableTouchHandler() {
    setTouchHandler(touchListener);
  }

  public void restoreDefaultTouch() {
    setTouchHandler(defaultTouchListener);
  }

  private void setupLocationDisplay() {
    LocationDisplay display = getLocationDisplay();
    if (display != null) {
      // A high accuracy helper is fed into the location display through a data source in the map's
      // spatial reference; without a location display nothing is bound.
      LocationHelper helper = LocationHelperRegistry.getInstance(getContext()).createHighAccuracyHelper();
      // bind the helper to the location display
      HelperLocationDataSource locationDataSource = new HelperLocationDataSource(helper, getSpatialReference());
      LocationSourceSwitcher.switchFromCurrentLocationDataSource(display, locationDataSource, null);
    }
  }

  @Override
  public void destroy() {
    // Stops the preference subscriber before the view and listeners go away, reversing the last
    // step of createView.
    lifecycleHelper.stop();

    for (Assignment feature : mapContext.getFeatures()) {
      feature.removePropertyChangeListener(this);
    }
    for (WorkerItem worker : mapContext.getWorkers()) {
      worker.removePropertyChangeListener(this);
    }
    // Removes the two model listeners added at the end of createView.
    mapContext.removeWorkerListener(this);
    mapContext.removeListListener(this);

    // unhook this view controller from the lifecycle listener so it can be GC'd
    eventRegistry.removeStatusListener(this);

    // The panel content's view is destroyed here because this controller attached it in
    // attachPanelContent.
    if (panelContent != null) {
      panelContent.destroyView();
    }

    super.destroy();
  }

  @Override
  protected void refreshSelectedElement() {
    // The selection is resolved now, but the details are shown in a posted runnable on a later
    // pass of the message loop, using the assignment found at call time.
    final Assignment selected = findPresenterForSelection();
    post(new Runnable() {
      @Override
      public void run() {
        showDetails(selected);
      }
    });
  }

  public Assignment findPresenterForSelection() {
    Assignment assignmentPresenter = null;
    // Only with no content or at most one section is the selected element looked up as an
    // assignment; with two or more sections the result is null and showDetails does nothing.
    if (getContent() == null || getContent().getSections().size() <= 1) { // a single subject from one layer is selected
      SectionedContent.ContentItem contentItem = getSelectedItem();
      GeoElement element = contentItem != null ? contentItem.getElement() : null;
      assignmentPresenter = mapContext.findFeature(element);
    }

    return assignmentPresenter;
  }

  public void showDetails(Assignment assignmentPresenter) {
    if (assignmentPresenter != null) {
      // Always shown through the assignment presenter, even if the assignment's feature was found
      // from another layer.
      showElementDetails(assignmentPresenter.getFeature(), assignmentsPresenter);
    }
  }

  public void setSelectionListener(WorkerListener listener) {
    summaryListener = listener;
  }

  public void setAccessoryClickListener(ElementAccessory.OnAccessoryClickListener listener) {
    presenterCallbacks = listener;
  }

  public void setCloseClickListener(View.OnClickListener listener) {
    closeClickListener = listener;
  }

  public boolean checkLocationPermission() {
    // Despite its name, the result depends only on whether location is turned on: false when off,
    // after prompting the user for GPS settings, and true otherwise.
    boolean hasPermission = true;

    // if the location is turned off, ask to turn it on:
    if (!LocationUtils.isLocationEnabled(getContext())) {
      hasPermission = false;

      LocationUtils.requestGpsSettings(getActivity());
    }

    return hasPermission;
  }

  public void setPanelContent(ViewController panelContent) {
    this.panelContent = panelContent;

    // Before onViewCreated finds the tablet list container, this only sets the host; onViewCreated
    // attaches the view later.
    attachPanelContent();
  }

  public ViewController getActivePanelContent() {
    // Null while the side panel is closed; otherwise whatever the base class holds as side panel
    // content.
    return !isSidePanelOpen() ? null : getSidePanelContent();
  }

  private void attachPanelContent() {
    // Requires a non-null panelContent; both callers ensure that.
    panelContent.setHost(getHost());
    if (assignmentListContent != null) {
      View view = panelContent.createView(assignmentListContent, null);
      assignmentListContent.addView(view);
    }
  }

  public ViewController getPanelContent() {
    return panelContent;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // Events are routed by source type: single workers and assignments refresh details, while
    // AssignmentLayer and WorkerService events carry whole sets to re-subscribe. Sources of any
    // other type are ignored.
    Object source = event.getSource();
    if (source instanceof WorkerItem) {
      WorkerItem worker = (WorkerItem) source;
      onWorkerChanged(worker, event);
    } else if (source instanceof Assignment) {
      Assignment feature = (Assignment) source;
      onPresenterChanged(feature, event);
    } else if (source instanceof AssignmentLayer) {
      AssignmentLayer layer = (AssignmentLayer) source;
      onWorkerSetChanged(layer, event);
    } else if (source instanceof WorkerService) {
      WorkerService service = (WorkerService) source;
      onWorkerServiceSetChanged(service, event);
    }
  }

  public void setTouchListener(TouchInterceptor.TouchListener listener) {
    // Only valid after createView, since the frame layout is found there.
    interceptTouchFrameLayout.setInterceptTouchEventListener(listener);
  }

  public void zoomToLocation() {
    // Nothing happens when location is off apart from the settings prompt inside
    // checkLocationPermission.
    if (checkLocationPermission()) {
      LocationDisplay display = getLocationDisplay();
      Point point = display.getMapLocation();
      if (point != null) {
        // The device location is projected into the map's spatial reference before zooming; if
        // projection yields null the map doesn't move.
        Point projected = (Point) GeometryUtils.projectGeometry(point, getSpatialReference());
        if(projected != null) {
          mViewport.zoomTo(projected);
        }
      } else {
        // A missing fix shows an explanation dialog instead of zooming.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.no_location_dialog_message)
          .setTitle(R.string.no_location_dialog_title).setPositiveButton(R.string.eaf_ok, null).show();
      }
    }
  }

  public void setFilterText(CharSequence text) {
    filterFeedbackView.setText(text);
    // Any text change also fades the banner in, even when it is already showing.
    showFilterFeedback();
  }

  public void showFilterFeedback() {
    // The start action sets alpha to 0 and makes the view visible, so each show fades from fully
    // clear to opaque over 150 ms.
    filterFeedbackView.animate().setDuration(150).alpha(1).withStartAction(new Runnable() {
      @Override
      public void run() {
        filterFeedbackView.setAlpha(0);
        filterFeedbackView.setVisibility(View.VISIBLE);
      }
    }).start();
  }

  public void hideFilterFeedback() {
    // The view stays VISIBLE during the 150 ms fade and is set GONE only in the end action.
    filterFeedbackView.animate().setDuration(150).alpha(0).withEndAction(new Runnable() {
      @Override
      public void run() {
        filterFeedbackView.setVisibility(View.GONE);
      }
    }).start();
  }

  public boolean isFilterFeedbackVisible() {
    // False before createView, when the banner is still null; true during a hide fade until its
    // end action runs.
    return filterFeedbackView != null && filterFeedbackView.getVisibility() == View.VISIBLE;
  }

  public void setPanelState(SlidingUpPanelLayout.PanelState state) {
    this.getSlidingPanel().setPanelState(state);
  }

  @Override
  public boolean isSelectable(GeoElement element) {
    return super.isSelectable(element);
  }

  @Override
  protected ElementDetailViewController createAdapter() {
    // Detail views are built from the same WorkerMapModel and share this controller's host.
    ProjectFeatureViewController controller = new ProjectFeatureViewController(mapContext);
    controller.setHost(getHost());

    return controller;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.project_map_view_controller;
  }

  @Override
  protected int getMenuResId() {
    return -1;
  }

  @Override
  @NonNull
  protected PanelConfig configureActions(@NonNull PanelConfig config, Ranged ranged) {
    // The base behaviours are added first, then these five are appended after them.
    super.configureActions(config, ranged);

    ToolbarColorPanelListener colorListener = new ToolbarColorPanelListener(getToolbarContainer(), 0.7f, 0.4f);
    config.getBehaviors().add(colorListener);
    config.getBehaviors().add(new PanelTouchListener(this));
    config.getBehaviors().add(new PanelStateListener(this));
    config.getBehaviors().add(new ToolbarTitlePanelListener(getToolbar(), getString(R.string
      .eaf_details)));
    config.getBehaviors().add(new PanelVisibilityListener(this));

    return config;
  }

  public SlidingUpPanelLayout.PanelState getPanelState() {
    // Null when the sliding panel doesn't exist yet.
    return getSlidingPanel() == null ? null : getSlidingPanel().getPanelState();
  }

  @Override
  protected void onToolbarCreated(@NonNull Toolbar toolbar) {
    // intentionally empty
  }

  @Override
  protected MapViewTouchController createTouchHandler() {
    return new MapViewTouchController(this) {
      @Override
      protected MapView.OnTouchListener createTouchListener(Context context, MapView mapView) {
        MapViewTouchListener gestureDetector = new MapViewTouchListener(context, mapView, this) {
          @Override
          protected IdentifyOperation createIdentifyOperation() {
            // Identify is limited for this map: the worker and assignment layers are queried only
            // when loaded and visible, and any other layer only if it is a FeatureLayer the base
            // rule also accepts.
            return new IdentifyOperation(mMapView) {
              @Override
              protected boolean isIdentifiable(Layer layer) {

                if (layer == mapContext.getWorkerFeatureLayer() || layer == mapContext.getFeatureLayer()) {
                  return layer.getLoadStatus() == LoadStatus.LOADED && layer.isVisible();
                }

                return layer instanceof FeatureLayer && super.isIdentifiable(layer);
              }
            };
          }
        };
        // The anonymous touch controller becomes the gesture delegate, so gestures reach it and
        // not some other handler.
        gestureDetector.setDelegate(this);

        return gestureDetector;
      }
    };
  }

  protected GraphicsOverlay createGraphicsOverlay() {
    GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
    Renderer renderer = createRenderer();
    // Every graphic in the overlay, such as search results, is drawn with the same red pin marker.
    graphicsOverlay.setRenderer(renderer);
    return graphicsOverlay;
  }

  protected Renderer createRenderer() {
    return new SimpleRenderer(SymbolBitmaps.createMarkerSymbol(getActivity(), R.drawable.eaf_pin_circle_red_draft));
  }

  @Override
  protected void onViewCreated(View root) {
    super.onViewCreated(root);
    // Only tablets get the assignment list container and a viewport offset for the side panel.
    if (DeviceUtils.isTablet(getContext())) {
      assignmentListContent = (ViewGroup) root.findViewById(R.id.assignment_list_content_frameLayout);
      if (panelContent != null) {
        attachPanelContent();
      }
      // offset the viewport by the side panel width and margin
      int sidePanelWidth = (int) ResourceUtils.getDimension(R.dimen.project_map_side_panel_width);
      int sidePanelMargin = (int) ResourceUtils.getDimension(R.dimen.eaf_map_view_controller_side_panel_margin);
      // The viewport is offset by the side panel width plus its margin; for example a 320 px panel
      // with a 16 px margin gives an offset of 336 px.
      mViewport.setSidePanelOffset(sidePanelWidth + sidePanelMargin);
    }
  }

  @Override
  protected void onLayoutChanged() {
  }

  public void setActionListener(BottomBanner.BannerClickListener listener) {
    actionListener = listener;
  }

  private void setupLayers() {
    addGraphicsOverlay(graphicsOverlay);

    // Layers are matched to the model by identity: the worker layer gets the worker callout, the
    // assignment layer gets the assignment controller, any other FeatureLayer gets a generic
    // summary adapter, and layers of other kinds get no presenter.
    for (Layer layer : getMap().getOperationalLayers()) {
      if (mapContext.getWorkerFeatureLayer() == layer) {
        workersPresenter = createWorkersPresenter((FeatureLayer) layer);
        setLayerPresenter(layer, workersPresenter);
      } else if (mapContext.getFeatureLayer() == layer) {
        assignmentsPresenter = createAssignmentsPresenter((FeatureLayer) layer);
        setLayerPresenter(layer, assignmentsPresenter);
      } else if (layer instanceof FeatureLayer) {
        FeatureSummaryAdapter featureSummaryAdapter = new FeatureSummaryAdapter((FeatureLayer) layer, getLocatorTask());
        AttachmentsRecyclerView.AttachmentActionHandler attachmentHandler = new AttachmentsRecyclerView
          .AttachmentActionHandler(getActivity(), getRootView());
        featureSummaryAdapter.setAttachmentOnClickListener(attachmentHandler);
        setLayerPresenter(layer, featureSummaryAdapter);
      }
    }

    // Tools are added in order: the worker state tool, then search, after any simulation tool
    // setSymbolMode added earlier.
    addTool(panelManager);

    // Search results share the overlay built in createView, so they are drawn with its pin
    // renderer.
    SearchTool search = new SearchTool(getHost(), this, graphicsOverlay, new SearchResultsAdapter());
    addTool(search);
  }

  private WorkerCalloutContent createWorkersPresenter(FeatureLayer layer) {
    WorkerCalloutContent presenter = new WorkerCalloutContent(layer, getLocatorTask(), mapContext);
    // Taps on address attributes in worker callouts open a navigation app.
    presenter.setAttachmentOnClickListener(addressListener);
    presenter.setTitle(getString(R.string.workers_element_presenter_title));
    return presenter;
  }

  private AssignmentLayerController createAssignmentsPresenter(FeatureLayer layer) {
    SnackbarHelper helper = new SnackbarHelper();
    helper.setView(getRootView());
    AssignmentLayerController layerController = new AssignmentLayerController(layer, getHost(),
      helper, getLocatorTask(), mapContext);
    layerController.setTitle(getString(R.string.assignments_element_presenter_title));
    // Reads the listener fields as they are now, which is why their setters must run before
    // createView.
    layerController.setDetailListener(summaryListener);
    AttachmentsRecyclerView.AttachmentActionHandler attachmentHandler = new AttachmentsRecyclerView
      .AttachmentActionHandler(getActivity(), getRootView());
    // Three click listeners are passed in turn: the attachment handler, the caller's accessory
    // callbacks and the address handler.
    layerController.setAttachmentOnClickListener(attachmentHandler);
    layerController.setAttachmentOnClickListener(presenterCallbacks);
    layerController.setAttachmentOnClickListener(addressListener);
    layerController.setBannerListener(actionListener);
    return layerController;
  }

  private void onWorkerChanged(final WorkerItem worker, PropertyChangeEvent event) {
    // Only a "status" change on the current worker updates the tool state, posted to the UI
    // thread. Any other event, including other properties of the current worker, refreshes the
    // details when that worker is selected.
    if (worker.equals(mapContext.getWorkerStatuses()) && event.getPropertyName().equals
      ("status")) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          panelManager.setState(worker.getStatus());
        }
      });
    } else {
      final SectionedContent.ContentItem item = getSelectedItem();
      if (item != null && worker.equals(mapContext.findWorker(item.getElement()))) {
        // Re-showing the details of the selected worker makes them reflect the changed property.
        showElementDetails(worker.getFeature(), workersPresenter);
      }
    }
  }

  private void onPresenterChanged(Assignment feature, PropertyChangeEvent event) {
    final SectionedContent.ContentItem item = getSelectedItem();

    // Details are redrawn only when the changed assignment is the one currently selected.
    if (item != null && feature.equals(mapContext.findFeature(item.getElement()))) {
      showElementDetails(feature.getFeature(), assignmentsPresenter);
    }
  }

  private void onWorkerSetChanged(AssignmentLayer layer, PropertyChangeEvent event) {
    // Both old and new values must be sets of assignments; the unchecked casts and Sets.difference
    // depend on that.
    Set<Assignment> oldFeatures = (Set<Assignment>) event.getOldValue();
    Set<Assignment> newFeatures = (Set<Assignment>) event.getNewValue();
    // For example old {A, B} and new {B, C}: C gains this listener and A loses it, while B is left
    // alone so it isn't subscribed twice.
    Sets.SetView<Assignment> diff = Sets.difference(newFeatures, oldFeatures);
    for (Assignment feature : diff) {
      feature.addPropertyChangeListener(this);
    }
    for (Assignment feature : Sets.difference(oldFeatures, newFeatures)) {
      feature.removePropertyChangeListener(this);
    }
  }

  private void onWorkerServiceSetChanged(WorkerService service, PropertyChangeEvent event) {
    // Same diff as onWorkerSetChanged, applied to workers: new ones are subscribed and removed
    // ones unsubscribed.
    Set<WorkerItem> oldFeatures = (Set<WorkerItem>) event.getOldValue();
    Set<WorkerItem> newFeatures = (Set<WorkerItem>) event.getNewValue();
    Sets.SetView<WorkerItem> diff = Sets.difference(newFeatures, oldFeatures);
    for (WorkerItem worker : diff) {
      worker.addPropertyChangeListener(this);
    }
    for (WorkerItem worker : Sets.difference(oldFeatures, newFeatures)) {
      worker.removePropertyChangeListener(this);
    }
  }

  /**
   * Keeps distance text in summary rows current for one worker. It holds rows only weakly, listens
   * to the worker's "location" property only while at least one row is live, and recomputes each
   * row's second detail line on every location change.
   */
  static class ElementSummaryBinder {
    @NonNull
    private final WorkerItem workerService;
    @NonNull
    private final Collection<WeakReference<ElementSummaryView>> summaryViews;
    @NonNull
    private final PropertyChangeListener locationListener;
    @NonNull
    private final Context context;

    public ElementSummaryBinder(@NonNull Context context, @NonNull WorkerItem
      workerService) {
      this.context = context;
      this.workerService = workerService;
      this.summaryViews = new ArrayList<>();
      this.locationListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          Collection<WeakReference<ElementSummaryView>> toPurge = new ArrayList<>();
          // Locking on the list keeps adds and refresh passes from interleaving, since the
          // listener both reads and prunes it.
          synchronized (summaryViews) {
            for (WeakReference<ElementSummaryView> weak : summaryViews) {
              ElementSummaryView view = weak.get();
              if (view == null) {
                // Rows whose views were collected are gathered and removed after the loop, not
                // during it, so the list is not changed while it is iterated.
                toPurge.add(weak);
              } else {
                String detail = getLocationText(view.getElement());
                view.setDetail2(detail);
              }
            }
            summaryViews.removeAll(toPurge);
            // Once no rows are left, the location subscription ends; the next addSummaryView
            // subscribes again.
            if (summaryViews.isEmpty()) {
              ElementSummaryBinder.this.workerService.removePropertyListener("location",
                locationListener);
            }
          }
        }
      };
    }

    public void addSummaryView(ElementSummaryView view) {
      synchronized (summaryViews) {
        // The first row added after the list empties subscribes to "location", so the listener is
        // registered once and not once per row.
        if (summaryViews.isEmpty()) {
          workerService.addPropertyListener("location", locationListener);
        }
        summaryViews.add(new WeakReference<>(view));
      }
    }

    public String getLocationText(GeoElement element) {
      Geometry geometry = element.getGeometry();
      String detail;
      // Distances exist only for point geometries: the element's point is measured against the
      // worker's current location, and any other geometry gets the location_not_available text.
      if (geometry instanceof Point) {
        Point about = (Point) geometry;
        Point here = workerService.getLocation();
        detail = TimeFormatter.formatDistanceBetweenPoints(context, about, here);
      } else {
        detail = context.getString(R.string.location_not_available);
      }
      return detail;
    }
  }

  /**
   * Presenter for any feature layer other than the worker and assignment layers; its rows show the
   * distance from the current worker.
   */
  class FeatureSummaryAdapter extends FeaturePresenter {
    @NonNull
    private final ElementSummaryBinder binder;

    public FeatureSummaryAdapter(@NonNull FeatureLayer layer, LocatorTask
      geocoder) {
      super(layer, geocoder);
      this.binder = new ElementSummaryBinder(getContext(), mapContext
        .getWorkerStatuses());
    }

    @Override
    public void onViewAttached(View view, GeoElement element) {
      super.onViewAttached(view, element);
      ElementSummaryView summaryView = (ElementSummaryView) view;
      // The distance is set at once and the row then registered, so it shows a value before the
      // first location change arrives.
      summaryView.setDetail2(binder.getLocationText(summaryView.getElement()));
      binder.addSummaryView(summaryView);
    }
  }

  /**
   * Search results use the address handler for clicks and show the worker's distance to each
   * result in the same way.
   */
  class SearchResultsAdapter extends SearchResultPresenter {
    @NonNull
    private final ElementSummaryBinder binder;

    public SearchResultsAdapter() {
      super(getString(R.string.eaf_search_results), getLocatorTask());
      setListener(addressListener);
      this.binder = new ElementSummaryBinder(getContext(), mapContext
        .getWorkerStatuses());
    }

    @Override
    public void onViewAttached(View view, GeoElement element) {
      super.onViewAttached(view, element);
      ElementSummaryView summaryView = (ElementSummaryView) view;
      summaryView.setDetail2(binder.getLocationText(summaryView
        .getElement()));
      binder.addSummaryView(summaryView);
    }
  }

  /**
   * Opens an external navigation app for an address the user taps in a callout, result or
   * assignment.
   */
  class AddressClickHandler implements GraphicPresenter.OnAttributeClickListener, FeatureLocatorTool.ResultCallback {
    private AddressClickHandler() {
    }

    @Override
    public void onAttributeClick(Context context, GeoElement element, String value) {
      // open a navigator app for the clicked address
      Activity activity = getActivity();
      // Without an attached activity the click is only logged.
      if (activity != null) {
        Intent intent = IntentFactory.createNavigatorIntent(
          getContext(), element.getGeometry(), ElementUtils.getDisplayName(element));

        // A null intent and an intent that no installed activity can handle are both logged, not
        // started.
        if (intent == null) {
          Log.e(TAG, "onAddressClicked: error creating intent.");
        } else if (context.getPackageManager().queryIntentActivities(intent, 0).size()
          < 1) {
          // no app can handle the navigation intent
          Log.w(TAG, "onAddressClicked: Navigator is not installed.");
        } else {
          activity.startActivity(intent);
        }
      } else {
        Log.w(TAG, "onAddressClicked: no activity!");
      }
    }
  }
}
