package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This listener sets the extent in an attempt to approximate the transition between the attached {@link
 * MapViewController}'s visible map extent and the extent of the currently selected element (the
 * "info extent").
 * <p>
 * The initial center and scale are captured when dragging starts and used as the basis for interpolation
 * during panel sliding events.
 * <p>
 * Attempts to account for multi-touch by ignoring slide events if one has just occurred (within the threshold).
 *
 */
public class ExtentPanelListener extends SlidingPanelListener
{
    private static final String TAG = ExtentPanelListener.class.getSimpleName();

    // Minimum allowed time between extent animations in order to avoid multi-touch panel slide contention
    private static long MIN_SET_EXTENT_THRESHOLD_MILLIS = 300;

    /*
     * Fixed scale used for the selected result
     */
    private static double RESULT_DEFAULT_SCALE = 10000;

    private MapViewController mMapViewController;
    private float mAnchoredPosition;
    private Pair<Point, Double> mInitialCenterAndScale;
    private Pair<Point, Double> mFinalCenterAndScale;
    /**
     * Wall-clock time of the last setExtentForSlide call; 0 means none since deactivation, so the
     * next slide is never treated as recent.
     */
    private long mSetExtentTimeMillis;

    /**
     * @param mapViewController the controller of the map whose extent is changed
     * @param anchoredPosition the anchored position of the sliding panel
     */
    public ExtentPanelListener(@NonNull MapViewController mapViewController,
            @FloatRange(from=0.0, to=1.0) float anchoredPosition)
    {
        mMapViewController = mapViewController;
        mAnchoredPosition = anchoredPosition;
    }

    /**
     * if the panel has not been recently set, set the extent for the slide offset
     */
    @Override
    public void onSlide(View panel, @FloatRange(from=0.0, to=1.0) float slideOffset)
    {
        // If a slide event occurred close to a setExtent, this may be part of the same gesture (multi-touch) so ignore it
        if(isRecentlySet()) {
            // Drops any slide within 300 ms of the last extent change, including changes made by
            // ANCHORED or COLLAPSED state events.
            return;
        }

        setExtentForSlide(slideOffset);
    }

    /**
     * if the panel is collapsed or anchored, call {@link #setExtentForSlide(double)} with 0 or the anchored
     * position. If the panel is in a state of dragging and has not yet captured its initial center/scale from
     * the map, capture it.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState)
    {
        switch(newState) {
        case ANCHORED:
            setExtentForSlide(mAnchoredPosition);
            break;
        case COLLAPSED:
            // Clearing the initial extent makes the next drag capture a fresh starting point from
            // the map.
            setExtentForSlide(0);
            mInitialCenterAndScale = null;
            break;
        case DRAGGING:
            // Captures only once per drag sequence; later DRAGGING events keep the first capture
            // until a collapse or deactivation.
            if(isActivated() && mInitialCenterAndScale == null) {
                captureInitialExtent(mMapViewController, previousState);
            }
            break;
        }
    }

    /**
     * Reset all previously set values
     */
    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();
        mInitialCenterAndScale = null;
        mFinalCenterAndScale = null;
        mSetExtentTimeMillis   = 0;
    }

    // If coming from an anchored state, use the selected element's center and the default scale;
    // otherwise use the map's current center and scale
    private void captureInitialExtent(@NonNull MapViewController mapViewController,
            SlidingUpPanelLayout.PanelState previousState)
    {
        Point initialCenter;
        double initialScale;

        // Leaving ANCHORED, the map already sits at the final extent that the ANCHORED case
        // applied, so that extent is reused instead of reading the map.
        if(previousState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            initialCenter = currentCenter();
            initialScale = RESULT_DEFAULT_SCALE;
        } else {
            initialCenter = mapViewController.getMapNavigator().getViewportCenter();
            initialScale = mapViewController.getMapNavigator().getMapScale();
        }

        mInitialCenterAndScale = Pair.create(initialCenter, initialScale);
    }

    private Pair<Point, Double> getInitialCenterAndScale()
    {
        return mInitialCenterAndScale;
    }

    /*
     * Capture the center of the selected element's extent with the default scale, if there is a selection.
     */
    private void updateFinalExtent()
    {
        // The final extent is recomputed on every set, so it follows the current selection. It
        // becomes null when nothing is selected.
        Point centerPoint = currentCenter();

        if(centerPoint == null) {
            mFinalCenterAndScale = null;
        } else {
            mFinalCenterAndScale = Pair.create(centerPoint, RESULT_DEFAULT_SCALE);
        }
    }

    private Pair<Point, Double> getFinalCenterAndScale()
    {
        return mFinalCenterAndScale;
    }

    private double getInitialScale()
    {
        return mInitialCenterAndScale.second;
    }

    private double getFinalScale()
    {
        return mFinalCenterAndScale.second;
    }

    private Point getInitialCenter()
    {
        return mInitialCenterAndScale.first;
    }

    private Point getFinalCenter()
    {
        return mFinalCenterAndScale.first;
    }

    private Point currentCenter()
    {
        SectionedContent.ContentItem item = mMapViewController.getSelectedItem();
        if(item == null
            || item.getElement() == null) {
            return null;
        }
        return item.getElement().getGeometry().getExtent().getCenter();
    }

    /*
     * Moves the map between the initial and the final center and scale according to the slide offset
     * relative to the anchor point. Offsets at or above the anchor point use the final center and scale.
     */
    private void setExtentForSlide(double slideOffset)
    {
        if(!isActivated()) {
            return;
        }

        mSetExtentTimeMillis = now();

        updateFinalExtent();

        // Normalises to the anchor and caps at 1. For example, with an anchor of 0.5, an offset of
        // 0.25 gives 0.5, and 0.8 gives 1.6, which is capped to 1.
        double ranged = Math.min(slideOffset/ mAnchoredPosition, 1f);
        Pair<Point, Double> centerAndScale = interpolateExtent(ranged);
        // No map change until both an initial extent has been captured and a selection exists.
        if(centerAndScale != null) {
            mMapViewController.getMapNavigator().setViewpointCenterAndScale(centerAndScale.first, centerAndScale.second, true);
        }
    }

    public Pair<Point, Double> interpolateExtent(double ranged)
    {
        // Returns null when either end of the interpolation is missing or cannot be projected.
        if(getInitialCenterAndScale() == null
            || getFinalCenterAndScale() == null) {
            return null;
        }

        Point resultCenter = GeometryUtils2.interpolate(getInitialCenter(), getFinalCenter(), ranged);
        if (resultCenter == null) {
            return null;
        }
        double resultScale = lerp(getInitialScale(), getFinalScale(), ranged);

        return Pair.create(resultCenter, resultScale);
    }

    // r = (b - a) * t + a
    private double lerp(double initialValue, double finalValue, double ranged)
    {
        // For example, with an initial scale of 50000, a final scale of 10000 and ranged 0.5, the
        // result is 30000.
        return (finalValue - initialValue) * ranged + initialValue;
    }

    private boolean isRecentlySet()
    {
        final long timeSinceLastSetMillis = now() - mSetExtentTimeMillis;
        // Math.abs also treats a clock that moved backwards within 300 ms as recent.
        return Math.abs(timeSinceLastSetMillis) < MIN_SET_EXTENT_THRESHOLD_MILLIS;
    }

    private long now()
    {
        return System.currentTimeMillis();
    }
}
