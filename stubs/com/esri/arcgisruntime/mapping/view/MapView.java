// Stand-in for the mapping runtime's MapView, written from the app's calls (the runtime is not
// served). It is a plain stand-in of a renderer: it draws nothing of the map, but keeps the
// viewpoint and converts between screen and map points by arithmetic over its size.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.ResultFuture;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view of an {@link ArcGISMap}. The viewpoint is a center in the map's spatial reference, a scale
 * and a rotation (degrees, counterclockwise). A density-independent pixel is 1/160 inch, so at
 * scale S one dp covers S × 0.0254 / 160 meters on the ground.
 */
public class MapView extends GeoView {

  private static final double METERS_PER_INCH = 0.0254;
  private static final double DP_PER_INCH = 160;
  /** Meters per degree along the equator of the WGS84 spheroid. */
  private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;
  /** The scale used when a map has no initial viewpoint: about the whole world on a phone. */
  private static final double DEFAULT_SCALE = 1.5e8;

  private final List<GraphicsOverlay> mGraphicsOverlays = new CopyOnWriteArrayList<>();
  private final List<ViewpointChangedListener> mViewpointChangedListeners = new CopyOnWriteArrayList<>();
  private final List<Callout> mCallouts = new CopyOnWriteArrayList<>();
  private final LocationDisplay mLocationDisplay;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private OnTouchListener mOnTouchListener;
  private final MapViewImpl mMapViewImpl = new MapViewImpl();
  private ArcGISMap mMap;
  private SketchEditor mSketchEditor;

  private Point mCenter;
  private double mScale = Double.NaN;
  private double mRotation;

  private Viewpoint mPendingViewpoint;
  private double mPendingPadding;
  private ResultFuture<Boolean> mPendingFuture;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mGeoViewImpl = mMapViewImpl;
    mOnTouchListener = new DefaultMapViewOnTouchListener(context, this);
    mLocationDisplay = new LocationDisplay(this);
    applyCreationAttributes(context);
  }

  @Override
  protected CoreGeoView createCoreView(Context context) {
    // the stand-in keeps its state itself
    return null;
  }

  // ---------------------------------------------------------------- map and overlays

  public ArcGISMap getMap() {
    return mMap;
  }

  /**
   * Shows the map, loading it first if needed. Once it has loaded, a viewpoint set before is
   * applied, else the map's initial viewpoint.
   */
  public void setMap(final ArcGISMap map) {
    if (map != mMap) {
      // another map shows its own initial viewpoint, in its own spatial reference
      mCenter = null;
      mScale = Double.NaN;
      mRotation = 0;
    }
    mMap = map;
    if (map == null) {
      return;
    }
    map.loadAsync();
    map.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        mMainHandler.post(new Runnable() {
          @Override
          public void run() {
            onMapLoaded(map);
          }
        });
      }
    });
  }

  private void onMapLoaded(ArcGISMap map) {
    if (map != mMap || map.getLoadStatus() != LoadStatus.LOADED) {
      return;
    }
    if (mPendingViewpoint == null && mCenter == null) {
      Viewpoint initial = map.getInitialViewpoint();
      if (initial == null && map.getSpatialReference() != null) {
        initial = new Viewpoint(new Point(0, 0, map.getSpatialReference()), DEFAULT_SCALE);
      }
      if (initial != null) {
        applyViewpoint(initial, 0, null);
        return;
      }
    }
    applyPending();
  }

  public List<GraphicsOverlay> getGraphicsOverlays() {
    return mGraphicsOverlays;
  }

  public LocationDisplay getLocationDisplay() {
    return mLocationDisplay;
  }

  /**
   * The view's sketch editor, made and attached to this view on first use.
   */
  public SketchEditor getSketchEditor() {
    if (mSketchEditor == null) {
      mSketchEditor = new SketchEditor();
      mSketchEditor.attachMapView(this, mMapViewImpl);
    }
    return mSketchEditor;
  }

  public boolean isMagnifierEnabled() {
    return false;
  }

  @Override
  public SpatialReference getSpatialReference() {
    ArcGISMap map = mMap;
    return map != null && map.getLoadStatus() == LoadStatus.LOADED ? map.getSpatialReference() : null;
  }

  @Override
  public void pause() {
    mMapViewImpl.pause();
  }

  @Override
  public void resume() {
    mMapViewImpl.resume();
  }

  // ---------------------------------------------------------------- viewpoint

  public void addViewpointChangedListener(ViewpointChangedListener listener) {
    mViewpointChangedListeners.add(listener);
  }

  public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
    return mViewpointChangedListeners.remove(listener);
  }

  public double getMapScale() {
    return mCenter == null ? Double.NaN : mScale;
  }

  public double getMapRotation() {
    return mRotation;
  }

  /**
   * Map units that one density-independent pixel covers at the current scale.
   */
  public double getUnitsPerDensityIndependentPixel() {
    if (mCenter == null) {
      return Double.NaN;
    }
    return mScale * METERS_PER_INCH / DP_PER_INCH / metersPerUnit(mCenter.getSpatialReference());
  }

  public void setViewpoint(Viewpoint viewpoint) {
    applyViewpoint(viewpoint, 0, null);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    ResultFuture<Boolean> future = new ResultFuture<>();
    applyViewpoint(viewpoint, 0, future);
    return future;
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
    return setViewpointCenterAsync(center, Double.NaN);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    ResultFuture<Boolean> future = new ResultFuture<>();
    applyViewpoint(center == null ? null : new Viewpoint(center, scale, mRotation), 0, future);
    return future;
  }

  /**
   * Fits the geometry's extent into the view, leaving the padding (pixels) free on each side.
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
    ResultFuture<Boolean> future = new ResultFuture<>();
    Envelope extent = boundingGeometry == null ? null : boundingGeometry.getExtent();
    applyViewpoint(extent == null ? null : new Viewpoint(extent, mRotation), padding, future);
    return future;
  }

  /**
   * The viewpoint that shows what the view shows now: the extent of the visible area.
   */
  public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
    Polygon visibleArea = getVisibleArea();
    return visibleArea == null ? null : new Viewpoint(visibleArea.getExtent(), mRotation);
  }

  /**
   * The area the view shows: the map points of its four corners.
   */
  public Polygon getVisibleArea() {
    int width = getWidth();
    int height = getHeight();
    if (mCenter == null || width == 0 || height == 0) {
      return null;
    }
    PointCollection corners = new PointCollection(mCenter.getSpatialReference());
    int[][] screen = {{0, 0}, {width, 0}, {width, height}, {0, height}};
    for (int[] corner : screen) {
      double[] map = toMap(corner[0], corner[1]);
      corners.add(map[0], map[1]);
    }
    return new Polygon(corners);
  }

  /**
   * The map point under a screen point (pixels from the view's top left), or null while the view
   * has no viewpoint or size.
   */
  public Point screenToLocation(android.graphics.Point screenPoint) {
    if (mCenter == null || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    double[] map = toMap(screenPoint.x, screenPoint.y);
    return new Point(map[0], map[1], mCenter.getSpatialReference());
  }

  /**
   * The screen point (pixels from the view's top left) of a map point, or null while the view has
   * no viewpoint or size.
   */
  public android.graphics.Point locationToScreen(Point location) {
    if (mCenter == null || location == null || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    Point point = (Point) project(location, mCenter.getSpatialReference());
    double unitsPerPixel = unitsPerPixel();
    double mapDx = (point.getX() - mCenter.getX()) / unitsPerPixel;
    double mapDy = (point.getY() - mCenter.getY()) / unitsPerPixel;
    double angle = Math.toRadians(mRotation);
    double dx = mapDx * Math.cos(angle) - mapDy * Math.sin(angle);
    double dy = mapDx * Math.sin(angle) + mapDy * Math.cos(angle);
    return new android.graphics.Point((int) Math.round(getWidth() / 2.0 + dx),
        (int) Math.round(getHeight() / 2.0 - dy));
  }

  private double[] toMap(double screenX, double screenY) {
    double unitsPerPixel = unitsPerPixel();
    // screen y grows downward, map y upward
    double dx = (screenX - getWidth() / 2.0) * unitsPerPixel;
    double dy = (getHeight() / 2.0 - screenY) * unitsPerPixel;
    double angle = Math.toRadians(mRotation);
    return new double[]{
        mCenter.getX() + dx * Math.cos(angle) + dy * Math.sin(angle),
        mCenter.getY() - dx * Math.sin(angle) + dy * Math.cos(angle)};
  }

  private double unitsPerPixel() {
    return getUnitsPerDensityIndependentPixel() / getResources().getDisplayMetrics().density;
  }

  /**
   * Meters in one unit of the spatial reference: geographic references (well-known ids 4000 to
   * 4999) count in degrees, the others in meters.
   */
  static double metersPerUnit(SpatialReference spatialReference) {
    int wkid = spatialReference == null ? 0 : spatialReference.getWkid();
    return wkid >= 4000 && wkid < 5000 ? METERS_PER_DEGREE : 1;
  }

  private static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    SpatialReference from = geometry.getSpatialReference();
    if (from == null || spatialReference == null || from.equals(spatialReference)) {
      return geometry;
    }
    return GeometryEngine.project(geometry, spatialReference);
  }

  private void applyViewpoint(Viewpoint viewpoint, double padding, ResultFuture<Boolean> future) {
    if (viewpoint == null || viewpoint.getTargetGeometry() == null) {
      complete(future, false);
      return;
    }
    if (getSpatialReference() == null || getWidth() == 0 || getHeight() == 0) {
      // kept until the map has loaded and the view has a size; a newer one replaces it
      complete(mPendingFuture, false);
      mPendingViewpoint = viewpoint;
      mPendingPadding = padding;
      mPendingFuture = future;
      return;
    }
    Geometry target = project(viewpoint.getTargetGeometry(), getSpatialReference());
    double scale = viewpoint.getTargetScale();
    double rotation = viewpoint.getRotation();
    Point center;
    if (target instanceof Point) {
      center = (Point) target;
    } else {
      Envelope extent = target.getExtent();
      center = extent.getCenter();
      scale = fitScale(extent, rotation, padding, center.getSpatialReference());
    }
    if (Double.isNaN(scale) || scale <= 0) {
      scale = Double.isNaN(mScale) ? DEFAULT_SCALE : mScale;
    }
    mCenter = center;
    mScale = scale;
    mRotation = rotation;
    complete(future, true);
    viewpointChanged();
  }

  /**
   * The scale at which the extent, turned by the rotation, just fits inside the padded view; NaN
   * for an extent without size.
   */
  private double fitScale(Envelope extent, double rotation, double padding, SpatialReference spatialReference) {
    double angle = Math.toRadians(rotation);
    double width = Math.abs(extent.getWidth() * Math.cos(angle)) + Math.abs(extent.getHeight() * Math.sin(angle));
    double height = Math.abs(extent.getWidth() * Math.sin(angle)) + Math.abs(extent.getHeight() * Math.cos(angle));
    if (width == 0 && height == 0) {
      return Double.NaN;
    }
    double availableWidth = Math.max(1, getWidth() - 2 * padding);
    double availableHeight = Math.max(1, getHeight() - 2 * padding);
    double unitsPerPixel = Math.max(width / availableWidth, height / availableHeight);
    double unitsPerDp = unitsPerPixel * getResources().getDisplayMetrics().density;
    return unitsPerDp * metersPerUnit(spatialReference) * DP_PER_INCH / METERS_PER_INCH;
  }

  private void applyPending() {
    if (mPendingViewpoint != null && getSpatialReference() != null && getWidth() > 0 && getHeight() > 0) {
      Viewpoint viewpoint = mPendingViewpoint;
      ResultFuture<Boolean> future = mPendingFuture;
      mPendingViewpoint = null;
      mPendingFuture = null;
      applyViewpoint(viewpoint, mPendingPadding, future);
    }
  }

  private static void complete(ResultFuture<Boolean> future, boolean done) {
    if (future != null) {
      future.set(done);
    }
  }

  private void viewpointChanged() {
    ViewpointChangedEvent event = new ViewpointChangedEvent(this);
    for (ViewpointChangedListener listener : mViewpointChangedListeners) {
      listener.viewpointChanged(event);
    }
    if (!mCallouts.isEmpty()) {
      requestLayout();
    }
  }

  /**
   * Moves the map by a distance on the screen, as a finger drag does: the map point that was
   * (dx, dy) pixels from the center comes to the center.
   */
  void panBy(float dx, float dy) {
    if (mCenter != null && getWidth() > 0) {
      double[] map = toMap(getWidth() / 2.0 + dx, getHeight() / 2.0 + dy);
      mCenter = new Point(map[0], map[1], mCenter.getSpatialReference());
      viewpointChanged();
    }
  }

  /**
   * Zooms in by the factor (below 1 zooms out), keeping the map point under the focus in place.
   */
  void zoomBy(double factor, float focusX, float focusY) {
    if (mCenter != null && getWidth() > 0 && factor > 0) {
      double[] focus = toMap(focusX, focusY);
      mCenter = new Point(focus[0] + (mCenter.getX() - focus[0]) / factor,
          focus[1] + (mCenter.getY() - focus[1]) / factor, mCenter.getSpatialReference());
      mScale = mScale / factor;
      viewpointChanged();
    }
  }

  /**
   * Turns the map counterclockwise by the angle (degrees) around the view's center.
   */
  void rotateBy(double angle) {
    if (mCenter != null) {
      mRotation = ((mRotation + angle) % 360 + 360) % 360;
      viewpointChanged();
    }
  }

  // ---------------------------------------------------------------- identify

  /**
   * The graphics of each graphics overlay that lie within the tolerance (dp) of the screen point,
   * at most maximumResults of each overlay; overlays without such graphics are left out.
   */
  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
    List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
    Point location = screenToLocation(screenPoint);
    if (location != null) {
      double distance = toleranceInMapUnits(tolerance);
      for (GraphicsOverlay overlay : mGraphicsOverlays) {
        List<Graphic> graphics = new ArrayList<>();
        for (Graphic graphic : overlay.getGraphics()) {
          if (graphics.size() < maximumResults && isNear(graphic, location, distance)) {
            graphics.add(graphic);
          }
        }
        if (!graphics.isEmpty()) {
          results.add(new IdentifyGraphicsOverlayResult(overlay, graphics));
        }
      }
    }
    return ResultFuture.of(results);
  }

  /**
   * The features of a feature layer that are shown (they meet its definition expression and are
   * not hidden) and lie within the tolerance (dp) of the screen point, at most maximumResults.
   * Other layers have nothing to identify here.
   */
  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(final Layer layer,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, final int maximumResults) {
    final Point location = screenToLocation(screenPoint);
    if (!(layer instanceof FeatureLayer) || location == null || !layer.isVisible()) {
      return ResultFuture.of(new IdentifyLayerResult(layer, Collections.<GeoElement>emptyList()));
    }
    final FeatureLayer featureLayer = (FeatureLayer) layer;
    final double distance = toleranceInMapUnits(tolerance);
    final ResultFuture<IdentifyLayerResult> result = new ResultFuture<>();
    FeatureTable table = featureLayer.getFeatureTable();
    QueryParameters query = new QueryParameters();
    query.setWhereClause(featureLayer.getDefinitionExpression());
    final ListenableFuture<FeatureQueryResult> queried = table.queryFeaturesAsync(query);
    queried.addDoneListener(new Runnable() {
      @Override
      public void run() {
        try {
          List<GeoElement> elements = new ArrayList<>();
          for (Feature feature : queried.get()) {
            if (elements.size() < maximumResults && featureLayer.isFeatureVisible(feature)
                && isNear(feature, location, distance)) {
              elements.add(feature);
            }
          }
          result.set(new IdentifyLayerResult(layer, elements));
        } catch (Exception e) {
          result.setException(e.getCause() != null ? e.getCause() : e);
        }
      }
    });
    return result;
  }

  private double toleranceInMapUnits(double tolerance) {
    return Math.max(tolerance, 0) * getUnitsPerDensityIndependentPixel();
  }

  private boolean isNear(GeoElement element, Point location, double distance) {
    Geometry geometry = element.getGeometry();
    if (geometry == null || geometry.isEmpty()) {
      return false;
    }
    return GeometryEngine.distanceBetween(project(geometry, location.getSpatialReference()), location) <= distance;
  }

  // ---------------------------------------------------------------- touch and callouts

  public OnTouchListener getOnTouchListener() {
    return mOnTouchListener;
  }

  @Override
  public void setOnTouchListener(OnTouchListener onTouchListener) {
    mOnTouchListener = onTouchListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return mOnTouchListener != null ? mOnTouchListener.onTouch(this, event) : super.onTouchEvent(event);
  }

  void showCallout(Callout callout) {
    if (!mCallouts.contains(callout)) {
      mCallouts.add(callout);
      addView(callout.getContent());
    }
  }

  void dismissCallout(Callout callout) {
    if (mCallouts.remove(callout)) {
      removeView(callout.getContent());
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if (mPendingViewpoint != null) {
      applyPending();
    } else if (mCenter != null) {
      viewpointChanged();
    } else if (mMap != null) {
      onMapLoaded(mMap);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
  }

  /**
   * A callout's content sits centered above its location; a callout whose location is not on a
   * shown map sits at the top left.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    for (Callout callout : mCallouts) {
      View content = callout.getContent();
      android.graphics.Point anchor = locationToScreen(callout.getLocation());
      int width = content.getMeasuredWidth();
      int height = content.getMeasuredHeight();
      int x = anchor == null ? 0 : anchor.x - width / 2;
      int y = anchor == null ? 0 : anchor.y - height;
      content.layout(x, y, x + width, y + height);
    }
  }
}
