package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Custom map view touch listener that forwards touch
 * gestures to a delegate before the default map
 * interaction is called. A single tap identifies the
 * map elements at the tapped location.
 */
public class MapViewTouchListener extends DefaultMapViewOnTouchListener implements Attachable<Object> {
    private static final String TAG = MapViewTouchListener.class.getSimpleName();

    /**
     * Screen tolerance and per-call result cap passed to every identify.
     */
    private static final double SEARCH_TOLERANCE = 5;
    private static final int SEARCH_MAXIMUM_RESULT_COUNT = 1000;

    /**
     * Parent touch map gesture delegate.
     */
    public interface TouchGestureDelegate {

        /**
         * Called when a single tap is detected.
         * @param screenPoint in device pixels.
         * @param mapPoint in map coordinates.
         * @return true when the event is handled.
         */
        boolean onTap(android.graphics.Point screenPoint, Point mapPoint);

        boolean onLongPressBegin(android.graphics.Point screenPoint, Point mapPoint);

        /**
         * Called when the long-press interaction is over. This gives
         * consumers a chance to stop drag operations.
         * @param screenPoint in device pixels.
         * @param mapPoint in map coordinates.
         * @return true when the event is handled.
         */
        boolean onLongPressEnd(android.graphics.Point screenPoint, Point mapPoint);

        boolean onRotate(android.graphics.Point screenPoint, Point mapPoint, double rotationAngle);

        boolean isScrollEnabled();

        boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY);

        boolean isFlingEnabled();

        boolean onFling(MotionEvent event, MotionEvent event1, float distanceX, float distanceY);
    }

    // //////////////////////////////////////////////////////////////////////
    // instance members.
    // //////////////////////////////////////////////////////////////////////

    private final MapViewTouchController mMapViewControllerTouchListener;
    private IdentifyOperation mIdentifyOperation;

    private TouchGestureDelegate mDelegate;
    /**
     * Set after a long press that a begin handler took; onUp reads and clears it.
     */
    protected boolean mInLongPress;
    protected MapView mMapView;

    // //////////////////////////////////////////////////////////////////////
    // instance construction.
    // //////////////////////////////////////////////////////////////////////

    public MapViewTouchListener(Context context, MapView mapView, MapViewTouchController mapViewControllerTouchListener) {
        super(context, mapView);
        mMapView = mapView;
        mMapViewControllerTouchListener = mapViewControllerTouchListener;
    }

    public void setDelegate(TouchGestureDelegate delegate) {
        mDelegate = delegate;
    }

    // //////////////////////////////////////////////////////////////////////
    // Attachable impl.
    // //////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Object attacher) {
        // nothing to do here.
    }

    /**
     * Cancelling here keeps identify results from arriving after the listener leaves the map view.
     */
    @Override
    public void onDetach(Object attacher) {
        // cancel any running identify operation.
        cancelIdentify();
    }

    // //////////////////////////////////////////////////////////////////////
    // DefaultMapViewOnTouchListener impl.
    // //////////////////////////////////////////////////////////////////////

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // cancel any current running identify operations.
        cancelIdentify();

        final android.graphics.Point screenPoint = toScreenPoint(event);
        final Point mapPoint = toMapPoint(screenPoint);

        // create a new identify operation.
        mIdentifyOperation = createIdentifyOperation();
        // The delegate's onTap is reached only when identify yields nothing to show. On failure
        // the error is logged and the tap is not passed on.
        mIdentifyOperation.identify(screenPoint, SEARCH_TOLERANCE, SEARCH_MAXIMUM_RESULT_COUNT, new FutureCallback<IdentifyOperation.IdentifyResults>() {
            @Override
            public void onSuccess(IdentifyOperation.IdentifyResults result) {
                handleResults(result);
            }

            public void handleResults(IdentifyOperation.IdentifyResults results) {
                // if results are handled, we're done here.
                if (handleIdentifyResults(mapPoint, results)) {
                    return;
                }

                // pass the touch to other handlers.
                if (mDelegate != null) {
                    mDelegate.onTap(screenPoint, mapPoint);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.w(TAG, "onSingleTapConfirmed: identify failed!", t);
            }
        });

        // Always consumes the tap synchronously; the delegate is reached only later, from the
        // identify callback.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Default long-press handling runs only when no begin handler takes the event.
        if (hasLongPressBeginHandler(event)) {
            // memorize whether the (default) in long-press
            // event is already consumed.
            mInLongPress = true;
        } else {
            super.onLongPress(event);
        }
    }

    @Override
    public boolean onUp(MotionEvent event) {
        // The flag is read and cleared first, so every up resets it whether or not an end handler
        // runs.
        boolean wasInLongPress = mInLongPress;
        mInLongPress = false;

        // End handlers are asked only after a long press that a begin handler took. Otherwise the
        // default up handling runs.
        if (wasInLongPress && hasLongPressEndHandler(event)) {
            return true;
        }

        return super.onUp(event);
    }

    @Override
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        if (mDelegate != null) {
            android.graphics.Point screenPoint = toScreenPoint(event);
            Point mapPoint = toMapPoint(screenPoint);
            if (mDelegate.onRotate(screenPoint, mapPoint, rotationAngle)) {
                return true;
            }
        }
        return super.onRotate(event, rotationAngle);
    }

    @Override
    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        if (mDelegate != null) {
            // When scrolling is disabled, returning false without calling super keeps the map from
            // panning.
            if (!mDelegate.isScrollEnabled()) {
                return false;
            }
            if (mDelegate.onScroll(from, to, distanceX, distanceY)) {
                return true;
            }
        }
        return super.onScroll(from, to, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        if (mDelegate != null) {
            // Disabled fling skips the default fling the same way.
            if (!mDelegate.isFlingEnabled()) {
                return false;
            }
            if (mDelegate.onFling(from, to, velocityX, velocityY)) {
                return true;
            }
        }
        return super.onFling(from, to, velocityX, velocityY);
    }

    // //////////////////////////////////////////////////////////////////////
    // protected methods.
    // //////////////////////////////////////////////////////////////////////

    protected android.graphics.Point toScreenPoint(MotionEvent event) {
        // Truncates toward zero, e.g. (10.7, 3.2) becomes (10, 3).
        return new android.graphics.Point((int) event.getX(), (int) event.getY());
    }

    protected Point toMapPoint(android.graphics.Point screenPoint) {
        // May return null; hasLongPressBeginHandler skips handlers for a null map point.
        return mMapView.screenToLocation(screenPoint);
    }

    protected IdentifyOperation createIdentifyOperation() {
        return new IdentifyOperation(mMapView);
    }

    protected void cancelIdentify() {
        // Clearing the reference makes a later cancel or detach do nothing.
        if (mIdentifyOperation != null) {
            mIdentifyOperation.cancelFutures(true);
            mIdentifyOperation = null;
        }
    }

    /**
     * Invoked when an identify operation completes.
     * @param mapPoint point of the operation.
     * @param identifyResults results of the operation.
     * @return true when the identify results were shown.
     */
    protected boolean handleIdentifyResults(Point mapPoint, IdentifyOperation.IdentifyResults identifyResults) {
        // build sectioned content with identify results.
        SectionedContent sectionedContent = buildIdentifyResult(mapPoint, identifyResults);

        // when identify results is not empty, show these results.
        if (sectionedContent.isEmpty()) {
            Log.d(TAG, "handleIdentifyResults: no results");
            // No results clears the selection and returns false, so the tap goes on to the
            // delegate.
            mMapViewControllerTouchListener.getMapViewController().clearSelection();
            return false;
        }

        // show the identify results.
        mMapViewControllerTouchListener.getMapViewController().showResults(sectionedContent, true, true);

        // the tap is handled.
        return true;
    }

    /**
     * Builds sectioned content for candidate results.
     * @param mapPoint point of the operation.
     * @param identifyResults results of the operation.
     * @return sectioned content.
     */
    protected SectionedContent buildIdentifyResult(Point mapPoint, IdentifyOperation.IdentifyResults identifyResults) {
        // Null results give empty content, which the caller treats as no results.
        SectionedContent sections = new SectionedContent();
        if (identifyResults == null) {
            return sections;
        }

        // each graphics overlay with a presenter gets its own section.
        for (IdentifyOperation.OverlayGraphicsResult overlayResult : identifyResults.overlayGraphics) {

            // Overlays without a presenter contribute no section.
            final ElementPresenter presenter = mMapViewControllerTouchListener.getMapViewController().getGraphicsOverlayPresenter(overlayResult.graphicsOverlay);
            if (presenter != null) {

                List<GeoElement> elements = FluentIterable.from(overlayResult.graphics).transform(new Function<Graphic, GeoElement>() {
                    @Override
                    public GeoElement apply(Graphic graphic) {
                        return toGeoElement(graphic);
                    }

                    public GeoElement toGeoElement(Graphic graphic) {
                        // A Graphic is a GeoElement; the transform only widens the type.
                        return graphic;
                    }
                }).filter(new Predicate<GeoElement>() {
                    @Override
                    public boolean apply(GeoElement geoElement) {
                        return canShow(geoElement);
                    }

                    public boolean canShow(GeoElement geoElement) {
                        return presenter.canShowElement(geoElement);
                    }
                }).toList();

                // An overlay whose graphics are all filtered out adds no section.
                if (!elements.isEmpty()) {
                    List<GeoElement> sorted = sortByDistance(mapPoint, elements);
                    sections.getSections().add(new SectionedContent.Section(presenter, sorted));

                }
            }
        }

        // Overlay sections come first, then each layer's section followed by its sublayer
        // sections, in sorted layer order.
        List<IdentifyOperation.LayerElements> sortedLayerElements = sortLayerElements(identifyResults.layerElements);
        // group features in the same layer and sort by distance (tap -> feature).
        for (IdentifyOperation.LayerElements layerElements : sortedLayerElements) {
            // add layers with popup definition.
            ElementPresenter presenter = mMapViewControllerTouchListener.getMapViewController().getLayerPresenter(layerElements.layer);
            if (presenter != null) {
                List<GeoElement> filteredElements = filterElements(layerElements.elements, presenter, mapPoint);
                if (!filteredElements.isEmpty()) {
                    sections.getSections().add(new SectionedContent.Section(presenter, filteredElements));
                }
            }

            for (IdentifyOperation.SublayerElements sublayerElements : layerElements.sublayerElements) {
                // Each sublayer gets its own section after its parent layer, even when the parent
                // added none.
                presenter = mMapViewControllerTouchListener.getMapViewController().getSublayerPresenter(sublayerElements.sublayer);
                List<GeoElement> filteredElements = filterElements(sublayerElements.elements, presenter, mapPoint);
                if (!filteredElements.isEmpty()) {
                    sections.getSections().add(new SectionedContent.Section(presenter, filteredElements));
                }
            }
        }


        return sections;
    }
    private List<GeoElement> filterElements(List<GeoElement> sourceElements, final ElementPresenter presenter, Point mapPoint) {
        List<GeoElement> elements = FluentIterable.from(sourceElements).filter(new Predicate<GeoElement>() {
            @Override
            public boolean apply(GeoElement geoElement) {
                return canShow(geoElement);
            }

            public boolean canShow(GeoElement geoElement) {
                return presenter.canShowElement(geoElement);
            }
        }).toList();
        // Filters by presenter first, then orders the rest by distance from the tap.
        return sortByDistance(mapPoint, elements);
    }

    protected List<IdentifyOperation.LayerElements> sortLayerElements(List<IdentifyOperation.LayerElements> layerElements) {
        // get ordered indexed layers.
        final List<Layer> mapLayers = mMapViewControllerTouchListener.getMapViewController().getLayers();

        // sorted ordered layers copy.
        ArrayList<IdentifyOperation.LayerElements> sorted = new ArrayList<>(layerElements);
        Collections.sort(sorted, new Comparator<IdentifyOperation.LayerElements>() {
            @Override
            public int compare(IdentifyOperation.LayerElements lhs, IdentifyOperation.LayerElements rhs) {
                return compareLayerElements(lhs, rhs);
            }

            public int compareLayerElements(IdentifyOperation.LayerElements lhs, IdentifyOperation.LayerElements rhs) {
                // Taking rhs's index on the left reverses the order IntComparator would give for
                // lhs against rhs. A layer missing from the map list has index -1.
                int leftIndex = mapLayers.indexOf(rhs.layer);
                int rightIndex = mapLayers.indexOf(lhs.layer);
                return IntComparator.compare(leftIndex, rightIndex);
            }
        });

        return sorted;
    }

    /**
     * Orders by ascending geodetic distance from mapPoint. Elements without a point or distance go
     * last in input order. For example, distances 30, 10, NaN, 10 for a, b, c, d give b, d, a, c.
     */
    protected List<GeoElement> sortByDistance(@NonNull Point mapPoint, @NonNull List<GeoElement> geoElements) {
        List<GeoElement> unknownDistance = new ArrayList<>();
        // Keys iterate in ascending order; elements at exactly the same distance share a bucket in
        // input order.
        TreeMap<Double, List<GeoElement>> distanceToElement = new TreeMap<>();

        // build sorted list of elements.
        for (GeoElement element : geoElements) {
            // No geometry or extent means no point; such elements go to the end.
            Point geometryPoint = getGeometryPoint(element.getGeometry());
            if (geometryPoint == null) {
                unknownDistance.add(element);
                continue;
            }

            // calculate the distance in meters.
            double distance = GeometryUtils.distanceGeodeticMeters(mapPoint, geometryPoint);

            // elements without a valid distance are pushed
            // to the end of the resulting sorted list.
            if (Double.isNaN(distance)) {
                unknownDistance.add(element);
                continue;
            }

            if (!distanceToElement.containsKey(distance)) {
                distanceToElement.put(distance, new ArrayList<GeoElement>());
            }
            distanceToElement.get(distance).add(element);
        }

        // store the same number of elements.
        List<GeoElement> sorted = new ArrayList<>(geoElements.size());
        for (Double distanceKey : distanceToElement.keySet()) {
            sorted.addAll(distanceToElement.get(distanceKey));
        }

        // add all elements that have no distance (yet).
        sorted.addAll(unknownDistance);
        return sorted;
    }

    protected Point getGeometryPoint(Geometry geometry) {
        Point geometryPoint;
        if (geometry == null) {
            geometryPoint = null;
        } else if (geometry instanceof Point) {
            // the geometry is the point.
            geometryPoint = (Point) geometry;
        } else {
            // use the center of the geometry extent.
            Envelope extent = geometry.getExtent();
            // For non-point geometry, a line from (0,0) to (10,4) gives the extent center (5,2). A
            // null extent yields null.
            geometryPoint = extent != null ? extent.getCenter() : null;
        }
        return geometryPoint;
    }

    protected boolean hasLongPressBeginHandler(MotionEvent event) {
        if (mDelegate != null) {
            android.graphics.Point screenPoint = toScreenPoint(event);
            Point mapPoint = toMapPoint(screenPoint);
            // With a null map point the begin handlers are not asked and the result is false.
            if (mapPoint != null) {
                if (mDelegate.onLongPressBegin(screenPoint, mapPoint)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean hasLongPressEndHandler(MotionEvent event) {
        if (mDelegate != null) {
            android.graphics.Point screenPoint = toScreenPoint(event);
            Point mapPoint = toMapPoint(screenPoint);
            // The delegate's answer is returned directly; the map point is passed even when null.
            return mDelegate.onLongPressEnd(screenPoint, mapPoint);
        }
        return false;
    }
}
