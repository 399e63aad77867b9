package unnamed;

import android.util.DisplayMetrics;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * Helps to position the viewport within the MapView.
 */
public class MapViewportHelper {

    /**
     * Pixel insets covered by widgets drawn over the map. Start and end follow layout direction
     * and are mapped to left or right with DeviceUtils.isRightToLeft wherever they are used.
     */
    public class Padding {
        public int top;
        public int bottom;
        public int start;
        public int end;

        @Override
        public String toString() {
            return "top: " + top +
                    " bottom: " + bottom +
                    " start: " + start +
                    " end: " + end;
        }
    }

    private static final String TAG = MapViewportHelper.class.getSimpleName();

    private MapView mMapView;
    private final Padding mPadding = new Padding();

    /**
     * Sets the {@code MapView} that will be used to do the positioning.
     *
     * @param mapView to use
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Sets the number of pixels from the end side that the action widgets take up.
     *
     * @param value in pixels
     */
    public void setPaddingEnd(int value) {
        mPadding.end = value;
    }

    /**
     * Sets the number of pixels from the start side that a side panel takes up.
     *
     * @param value in pixels
     */
    public void setSidePanelOffset(int value) {
        mPadding.start = value;
    }

    /**
     * Sets the number of pixels from the bottom side that the action widgets take up.
     *
     * @param value in pixels
     */
    public void setPaddingBottom(int value) {
        mPadding.bottom = value;
    }

    /**
     * Returns the map scale of the {@code MapView}, or 0 if no {@code MapView} is set.
     *
     * @return the map scale
     */
    public double getMapScale() {
        // Stays 0 when no MapView is set, so callers can tell "no map" apart from a real scale.
        double mapScale = 0;
        if (mMapView != null) {
            mapScale = mMapView.getMapScale();
        }
        return mapScale;
    }

    /**
     * Returns the envelope—a bounding rectangle—of the current visible area of
     * the {@code MapView}, in map units, without taking padding into consideration.
     *
     * @return the visible extent of the map
     */
    public Envelope getVisibleExtent() {
        // Null when no MapView is set or it has no visible area yet. Every method built on this
        // passes the null on.
        Envelope visibleExtent = null;
        if (mMapView != null) {
            Polygon visibleArea = mMapView.getVisibleArea();
            if (visibleArea != null) {
                visibleExtent = visibleArea.getExtent();
            }
        }
        return visibleExtent;
    }

    /**
     * Returns the current center of the {@code MapView}'s visible area.
     *
     * @return the visible center of the {@code MapView} in map units
     */
    public Point getVisibleCenter() {
        Point center = null;
        Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent != null) {
            center = visibleExtent.getCenter();
        }
        return center;
    }

    /**
     * Returns the envelope—a bounding rectangle—of the actual viewport of the {@code MapView},
     * in map units, discounting padding.
     *
     * @return the actual extent of the map
     */
    public Envelope getViewport() {
        Envelope actualExtent = null;
        Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent == null) {
            Log.w(TAG, "getViewport: visible extent is null!");
        } else {
            // mMapView cannot be null here, because getVisibleExtent returns null in that case and
            // the branch above is taken.
            int width = mMapView.getWidth();
            int height = mMapView.getHeight();
            // Guards the ratio divisions below. A view that has not been measured would otherwise
            // give infinite or NaN coordinates.
            if (width == 0 || height == 0) {
                Log.w(TAG, "getViewport: MapView width/height is zero!");
            } else {
                double visibleWidth = visibleExtent.getWidth();
                double visibleHeight = visibleExtent.getHeight();
                // Each padding becomes a fraction of the view size, which is then applied to the
                // extent. Example: width 1000 px, end 200 px and visible width 5000 units give
                // rightRatio 0.2, so maxX moves in by 1000 units. In RTL the end side is on the
                // left, so the two ratios swap.
                double leftRatio = (double) mPadding.start / width;
                double rightRatio = (double) mPadding.end / width;
                double topRatio = (double) mPadding.top / height;
                double bottomRatio = (double) mPadding.bottom / height;
                final boolean rtl = DeviceUtils.isRightToLeft(mMapView.getContext());
                double minX = visibleExtent.getXMin() + visibleWidth * (rtl ? rightRatio : leftRatio);
                double maxX = visibleExtent.getXMax() - visibleWidth * (rtl ? leftRatio : rightRatio);
                // Map Y grows upward, so bottom padding raises minY and top padding lowers maxY.
                double minY = visibleExtent.getYMin() + visibleHeight * bottomRatio;
                double maxY = visibleExtent.getYMax() - visibleHeight * topRatio;
                actualExtent = createEnvelope(visibleExtent.getSpatialReference(), minX, minY, maxX, maxY);
            }
        }
        return actualExtent;
    }

    /**
     * Returns the center of the actual viewport.
     *
     * @return the viewport of the {@code MapView} in map units
     */
    public Point getViewportCenter() {
        Point center = null;
        Envelope actualExtent = getViewport();
        if (actualExtent != null) {
            center = actualExtent.getCenter();
        }
        return center;
    }

    /**
     * Moves the center of the viewport to the map point without changing the scale ratio.
     *
     * @param point to zoom to
     */
    public void zoomTo(Point point) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointCenterAsync(): MapView is null!");
        } else {
            // The offset between the padded viewport centre and the full view centre is constant
            // at a fixed scale. Moving the map centre to point minus offset puts the point at the
            // viewport centre. Example: offset (100, 50) and point (500, 500) give a new centre of
            // (400, 450). The offset is in the map's spatial reference, so point must use that
            // same reference.
            Point visibleCenter = getVisibleCenter();
            Point viewportCenter = getViewportCenter();
            if (visibleCenter == null || viewportCenter == null) {
                Log.w(TAG, "zoomTo: visible/viewport center is null!");
            } else {
                double offsetX = viewportCenter.getX() - visibleCenter.getX();
                double offsetY = viewportCenter.getY() - visibleCenter.getY();
                Point actualPoint = new Point(point.getX() - offsetX, point.getY() - offsetY, point.getSpatialReference());
                mMapView.setViewpointCenterAsync(actualPoint);
            }
        }
    }

    /**
     * Zooms to the extent of the geometry, expanded for the viewport padding, using
     * a pixel value as a constant barrier along each edge of the extent set on the viewpoint.
     *
     * @param geometry        to center on
     * @param paddingInPixels to apply a barrier on
     */
    public void zoomToGeometry(Geometry geometry, int paddingInPixels) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointGeometryExtentAsync(): MapView is null!");
        } else {
            // geometry must be non-null. Its extent is first grown so that it fills only the
            // padded area, and the MapView then adds paddingInPixels on each edge.
            Envelope geoEnvelope = projectViewportExtent(geometry.getExtent());
            if (geoEnvelope == null) {
                Log.d(TAG, "zoomToGeometry: projected envelope is null!");
            } else {
                mMapView.setViewpointGeometryAsync(geoEnvelope, paddingInPixels);
            }
        }
    }

    /**
     * Changes the viewport center and scale ratio for the MapView, coordinating padding into
     * these calculations.
     *
     * @param point     in map units which will be the new center
     * @param scale     the new scale ratio
     * @param animate   whether the transition should be animated
     */
    public void setViewpointCenterAndScale(Point point, double scale, boolean animate) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointCenter(): MapView is null!");
        } else {
            // Example with only end padding of 200 px: the envelope spans x to x + 200u, where u
            // is map units per pixel at the target scale. Its centre x + 100u becomes the map
            // centre, which puts the point 100 px left of centre, in the middle of the unpadded
            // width.
            Envelope paddedEnvelope = getPaddedExtent(point, scale);
            if (paddedEnvelope == null) {
                Log.d(TAG, "setViewpointCenter: projected envelope is null!");
            } else {
                Point actualPoint = paddedEnvelope.getCenter();
                if (animate) {
                    mMapView.setViewpointCenterAsync(actualPoint, scale);
                } else {
                    mMapView.setViewpoint(new Viewpoint(actualPoint, scale));
                }
            }
        }
    }

    /**
     * Changes the viewport to encompass the target geometry, if applicable, and then
     * adjusts the viewpoint to incorporate any padding in those calculations.
     *
     * @param viewpoint to change the extent for
     * @param animate   whether the transition should be animated
     */
    public void setViewpointWithPadding(Viewpoint viewpoint, boolean animate) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpoint(): MapView is null!");
        } else {
            Envelope viewpointExtent = getViewpointExtent(viewpoint);
            if (viewpointExtent != null) {
                Camera camera = viewpoint.getCamera();
                double rotation = viewpoint.getRotation();
                Viewpoint actualViewpoint;
                // A point target cannot be fitted to an extent, so it keeps the viewpoint's target
                // scale and is centred in the padded area. Growth in projectViewportExtent is proportional to
                // extent size, so a point extent comes back unchanged. Rotation and camera carry
                // over in both branches.
                if (GeometryUtils.isPointEnvelope(viewpointExtent)) {
                    double scale = viewpoint.getTargetScale();
                    Point actualPoint = getPaddedExtent(viewpointExtent.getCenter(), scale).getCenter();
                    if (camera != null) {
                        actualViewpoint = new Viewpoint(actualPoint, scale, rotation, camera);
                    } else {
                        actualViewpoint = new Viewpoint(actualPoint, scale, rotation);
                    }
                } else {
                    if (camera != null) {
                        actualViewpoint = new Viewpoint(viewpointExtent, rotation, camera);
                    } else {
                        actualViewpoint = new Viewpoint(viewpointExtent, rotation);
                    }
                }
                if (animate) {
                    mMapView.setViewpointAsync(actualViewpoint);
                } else {
                    mMapView.setViewpoint(actualViewpoint);
                }
            }
        }
    }

    /**
     * Creates a new envelope with the given coordinates.
     *
     * @param spatialReference to use
     * @param minX             minimum x-coordinate
     * @param minY             minimum y-coordinate
     * @param maxX             maximum x-coordinate
     * @param maxY             maximum y-coordinate
     * @return a new envelope object
     */
    protected static Envelope createEnvelope(SpatialReference spatialReference, double minX, double minY, double maxX, double maxY) {
        EnvelopeBuilder builder = new EnvelopeBuilder(spatialReference);
        builder.setXMin(minX);
        builder.setXMax(maxX);
        builder.setYMin(minY);
        builder.setYMax(maxY);
        return builder.toGeometry();
    }

    /**
     * Gets the extent of the given geometry, if it is valid.
     *
     * @param geometry to obtain the extent of
     * @return the extent of the geometry, or {@code null} if invalid
     */
    protected Envelope getGeometryExtent(Geometry geometry) {
        return geometry != null ? geometry.getExtent() : null;
    }

    /**
     * Returns the map units per pixel scaled by the ratio of the given value to the current
     * map scale of the {@code MapView}.
     *
     * @param pixels the scale to relate to the current map scale
     * @return the resulting value in map units
     */
    protected double pixelsToMapUnits(double pixels) {
        // Returns map units per pixel multiplied by pixels / current scale. When passed a target
        // scale it gives map units per pixel at that scale. Example: 0.5 units/px at scale 10000
        // with target 20000 gives 1.0. A MapView must be set, because getMapUnitsPerDip
        // dereferences it.
        double pixelsPerMapUnit = getMapUnitsPerDip();
        double mapUnitsForXPixels = pixels / getMapScale();
        return pixelsPerMapUnit * mapUnitsForXPixels;
    }

    /**
     * Returns the number of map units per screen pixel.
     *
     * @return the number of map units per screen pixel
     */
    protected double getMapUnitsPerDip() {
        // Example: 1.0 unit per dp at density 2.0 gives 0.5 units per physical pixel.
        DisplayMetrics metrics = mMapView.getContext().getResources().getDisplayMetrics();
        // Convert from density-independent pixels to screen pixels.
        return mMapView.getUnitsPerDensityIndependentPixel() / metrics.density;
    }

    /**
     * Expands the supplied extent by the padding so that it fills the padded viewport
     * of the {@code MapView}.
     *
     * @param extent to adjust
     * @return the new adjusted extent
     */
    protected Envelope projectViewportExtent(Envelope extent) {
        Envelope newExtent = null;
        Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent == null) {
            Log.w(TAG, "projectViewportExtentToActualExtent: visible extent is null!");
        } else {
            int width = mMapView.getWidth();
            int height = mMapView.getHeight();
            if (width == 0 || height == 0) {
                Log.w(TAG, "projectViewportExtentToActualExtent: MapView width/height is zero!");
            } else {
                // This inverts getViewport. Example: width 1000, end 200 gives
                // actualPercentageWidth 0.8. An extent 4000 units wide then needs the full view to
                // span 5000, so maxX grows by 5000 × 0.2 = 1000 and the extent lands in the left
                // 800 px.
                int actualWidth = width - mPadding.start - mPadding.end;
                int actualHeight = height - mPadding.top - mPadding.bottom;
                double leftRatio = (double) mPadding.start / width;
                double rightRatio = (double) mPadding.end / width;
                double topRatio = (double) mPadding.top / height;
                double bottomRatio = (double) mPadding.bottom / height;
                double actualPercentageWidth = (double) actualWidth / width;
                double actualPercentageHeight = (double) actualHeight / height;
                double actualWidthForExtent = extent.getWidth() / actualPercentageWidth;
                double actualHeightForExtent = extent.getHeight() / actualPercentageHeight;
                final boolean rtl = DeviceUtils.isRightToLeft(mMapView.getContext());
                double minX = extent.getXMin() - actualWidthForExtent * (rtl ? rightRatio : leftRatio);
                double maxX = extent.getXMax() + actualWidthForExtent * (rtl ? leftRatio : rightRatio);
                double minY = extent.getYMin() - actualHeightForExtent * bottomRatio;
                double maxY = extent.getYMax() + actualHeightForExtent * topRatio;
                newExtent = new Envelope(minX, minY, maxX, maxY, extent.getSpatialReference());
            }
        }
        return newExtent;
    }

    /**
     * Calculates an {@code Envelope} for the given geometry at the scale ratio, and then
     * adjusts this envelope for left, right, top, and bottom padding.
     *
     * @param geometry making up the extent
     * @param scale    to approximate
     * @return an envelope that will cover the geometry with padding
     */
    protected Envelope getPaddedExtent(Geometry geometry, double scale) {
        // Returns null only for a null geometry. A MapView must be set, since it is dereferenced
        // for the layout direction and the unit conversion.
        Envelope projected = getGeometryExtent(geometry);
        Envelope envelope = null;
        if (projected != null) {
            final boolean rtl = DeviceUtils.isRightToLeft(mMapView.getContext());
            double offset = pixelsToMapUnits(scale);
            double newMinY = projected.getYMin() - mPadding.bottom * offset;
            double newMaxY = projected.getYMax() + mPadding.top * offset;
            double newMinX = projected.getXMin() - (rtl ? mPadding.end : mPadding.start) * offset;
            double newMaxX = projected.getXMax() + (rtl ? mPadding.start : mPadding.end) * offset;
            envelope = createEnvelope(projected.getSpatialReference(), newMinX, newMinY, newMaxX, newMaxY);
        }
        return envelope;
    }

    /**
     * Obtains the padded extent for the given viewpoint's target geometry, if applicable.
     *
     * @param viewpoint to extract an extent from
     * @return the viewpoint's padded target extent, or {@code null} if one does not exist
     */
    protected Envelope getViewpointExtent(Viewpoint viewpoint) {
        Envelope viewpointExtent = null;
        if (viewpoint != null) {
            Geometry targetGeometry = viewpoint.getTargetGeometry();
            if (targetGeometry != null) {
                // Null when there is no viewpoint or target geometry, or when the view has no
                // visible extent or size yet.
                viewpointExtent = projectViewportExtent(targetGeometry.getExtent());
            }
        }
        return viewpointExtent;
    }
}
