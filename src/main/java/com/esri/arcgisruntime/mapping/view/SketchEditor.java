package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.internal.mapping.view.SketchEditorImpl;
import com.esri.arcgisruntime.internal.mapping.view.SketchEditorTypes;

import java.util.concurrent.ExecutionException;

/**
 * Provides graphical input for geometries on a {@link MapView}.
 * <p>
 * A {@link Geometry} can be assigned to the {@code SketchEditor} and rendered
 * in the {@link MapView}. Users can then manipulate and configure
 * the geometry using graphical elements rendered inside the {@code MapView}.
 * <p>
 * {@link Geometry}s can also be created graphically, advising the
 * {@code SketchEditor} that the {@link SketchCreationMode} advises the
 * type of {@link Geometry}.
 * <p>
 * In order to create or edit geometries, input is managed by the
 * {@code SketchEditor} if active through a {@link SketchTouchListener}.
 */
public final class SketchEditor {

    /**
     * Internal implementation of this public class.
     */
    private final SketchEditorImpl mSketchEditorImpl;
    /**
     * MapView that is attached to.
     */
    private MapView mMapView;
    /**
     * Save reference to the original touch event handler, it will be replaced
     * and restored when the sketch editor starts or stops.
     */
    private View.OnTouchListener mTouchListenerToRestore;
    /**
     * Callout offering actions on the sketch, such as removing a vertex or clearing a part.
     */
    private Callout mSketchEditorCallout;

    /**
     * Constructs a {@code SketchEditor} object.
     */
    public SketchEditor() {
        // Constructs implementation of this public class
        mSketchEditorImpl = new SketchEditorImpl(this);
    }

    /**
     * Starts interactive editing based on the given type of geometry.
     *
     * @param geometryType Type of geometry.
     */
    public void start(SketchCreationMode geometryType) {
        // attachMapView must have run first, because updateTouchListener dereferences mMapView.
        mSketchEditorImpl.startWithMode(geometryType);
        updateTouchListener(true);
    }

    /**
     * Starts interactive editing of a geometry. The type of geometry is set automatically
     * based on the given geometry.
     *
     * @param geometry Geometry to start editing.
     */
    public void start(Geometry geometry) {
        mSketchEditorImpl.startWithGeometry(geometry);
        updateTouchListener(true);
    }

    /**
     * Starts interactive editing of a geometry of the provided type.
     *
     * @param geometry Geometry to start editing.
     * @param type     Type of geometry.
     */
    public void start(Geometry geometry, SketchCreationMode type) {
        mSketchEditorImpl.startWithGeometryAndMode(geometry, type);
        updateTouchListener(true);
    }

    /**
     * Clear the geometry if the geometry can be replaced.
     */
    public void clearGeometry() {
        mSketchEditorImpl.clearGeometry();
    }

    /**
     * Replace the geometry if it can be replaced.
     * <p>
     * The SketchCreationMode is not changed in this case. Use {@link SketchEditor#start(SketchCreationMode)}, or
     * {@link SketchEditor#start(Geometry, SketchCreationMode)} to change the creation mode.
     *
     * @param geometry New geometry to use.
     */
    public void replaceGeometry(Geometry geometry) {
        mSketchEditorImpl.replaceGeometry(geometry);
    }

    /**
     * Checks if the sketch is valid and has enough vertices to validate a geometry.
     *
     * @return {@code true} if the current geometry is valid, {@code false} otherwise
     */
    public boolean isSketchValid() {
        return mSketchEditorImpl.isSketchValid();
    }

    /**
     * Stops interactive editing.
     */
    public void stop() {
        // The impl is stopped before the callout is hidden and the saved listener is restored.
        mSketchEditorImpl.stop();
        hideCallout();
        updateTouchListener(false);
    }

    /**
     * Uses the visibility property of the {@link SketchEditor}. If the
     * visibility is set to {@code false}, touch input is not handled by the {@link SketchEditor}.
     *
     * @return `true` if the {@link SketchEditor} is visible, otherwise `false`
     */
    public boolean isVisible() {
        return mSketchEditorImpl.isVisible();
    }

    /**
     * Sets the visibility of the {@link SketchEditor}.
     *
     * @param isVisible `true` for showing the {@link SketchEditor}, otherwise `false`
     */
    public void setVisible(boolean isVisible) {
        mSketchEditorImpl.setVisible(isVisible);
    }

    /**
     * Sets the opacity for geometries rendered by the {@link SketchEditor}.
     *
     * @param geometryopacity range from (0.0 to 1.0)
     */
    public void setOpacity(float geometryopacity) {
        mSketchEditorImpl.setOpacity(geometryopacity);
    }

    /**
     * Gets the opacity for geometries rendered by the {@link SketchEditor}.
     *
     * @return the opacity (from 0.0 to 1.0).
     */
    public float getOpacity() {
        return mSketchEditorImpl.getOpacity();
    }

    /**
     * Gets the geometry type for the {@link SketchEditor}.
     *
     * @return SketchCreationMode
     */
    public SketchCreationMode getSketchCreationMode() {
        return mSketchEditorImpl.getSketchCreationMode();
    }

    /**
     * Sets style for the appearance of geometries rendered by the {@link SketchEditor}.
     *
     * @param builder Sketch style.
     */
    public void setSketchStyle(SketchStyle builder) {
        mSketchEditorImpl.setSketchStyle(builder);
    }

    /**
     * Gets the sketch style for the {@link SketchEditor}.
     *
     * @return The SketchStyle.
     */
    public SketchStyle getSketchStyle() {
        return mSketchEditorImpl.getSketchStyle();
    }

    /**
     * Associates a {@code SketchGeometryChangedListener} instance to
     * this {@code SketchEditor} object.
     *
     * @param listener SketchGeometryChangedListener to be added
     */
    public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
        mSketchEditorImpl.addGeometryChangedListener(listener);
    }

    /**
     * Removes a {@code SketchGeometryChangedListener} previously added
     * to this {@code SketchEditor} object.
     *
     * @param listener SketchGeometryChangedListener to be removed
     *
     * @return {@code true} if the given listener was established as listener of {@code SketchEditor}, otherwise
     * {@code false}
     */
    public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
        return mSketchEditorImpl.removeGeometryChangedListener(listener);
    }

    /**
     * Gets the current geometry.
     *
     * @return the current geometry if it exists, otherwise null.
     */
    public Geometry getGeometry() {
        return mSketchEditorImpl.getGeometry();
    }

    /**
     * Associate this sketch editor to a map view.
     */
    void attachMapView(MapView mapView, MapViewImpl mapViewImpl) {
        mMapView = mapView;
        mSketchEditorImpl.setMapViewImpl(mapViewImpl);
    }

    /**
     * Shows the callout in the calculated position and associates the relevant action to execute when the content is pushed
     *
     * @param screenPoint Screen point
     * @param action      action to perform on the geometry
     */
    private void showCallout(Point screenPoint, SketchEditorTypes.SketchCalloutAction action) {
        TextView calloutContent;
        // The callout is built once and reused. On later calls the previous one is dismissed
        // before its text and click handler are replaced.
        if (mSketchEditorCallout == null) {
            mSketchEditorCallout = new Callout(mMapView);
            LayoutInflater layoutInflater = LayoutInflater.from(mMapView.getContext());
            View popupView =
                    layoutInflater.inflate(R.layout.arcgisruntime_sketcheditor_callout_layout, mMapView, false);
            mSketchEditorCallout.setContent(popupView);
            mSketchEditorCallout.getStyle().setLeaderPosition(Callout.Style.LeaderPosition.AUTOMATIC);
        } else {
            mSketchEditorCallout.dismiss();
        }
        // The cast assumes the root of the inflated callout layout is a TextView.
        calloutContent = (TextView) mSketchEditorCallout.getContent();
        com.esri.arcgisruntime.geometry.Point callOutLocation = mMapView.screenToLocation(screenPoint);

        switch (action) {
            case REMOVE_VERTEX:
                calloutContent.setText(R.string.arcgisruntime_sketcheditor_callout_remove_vertex);
                calloutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSketchEditorImpl.removeSelectedVertex();
                        mSketchEditorCallout.dismiss();
                    }
                });
                break;
            case CLEAR_PART:
                calloutContent.setText(R.string.arcgisruntime_sketcheditor_callout_clear);
                calloutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSketchEditorImpl.clearGeometry();
                        mSketchEditorCallout.dismiss();
                    }
                });
                break;
            // NONE returns without showing anything. A callout that already existed stays
            // dismissed from the else branch above.
            case NONE:
                return;
            // Any other action still shows the callout, keeping the text and click handler from
            // its last use.
            default:
                break;
        }
        mSketchEditorCallout.setLocation(callOutLocation);
        mSketchEditorCallout.show();
    }

    /**
     * Hides the callout
     */
    private void hideCallout() {
        if (mSketchEditorCallout != null && mSketchEditorCallout.isShowing()) {
            mSketchEditorCallout.dismiss();
        }
    }

    /**
     * attach/detach the sketchtouchlistener to override the map touch listeners
     *
     * @param connect true to attach, false to detach
     */
    private void updateTouchListener(boolean connect) {
        if (connect) {
            // This saves the current listener unless it is a sketch listener, so two starts without
            // a stop in between keep the original listener as the one to restore.
            View.OnTouchListener currentListener = mMapView.getOnTouchListener();
            if (!(currentListener instanceof SketchTouchListener)) {
                mTouchListenerToRestore = currentListener;
            }
            mMapView.setOnTouchListener(new SketchTouchListener(mMapView.getContext(), mMapView));
        } else {
            mMapView.setOnTouchListener(mTouchListenerToRestore);
        }
    }

    /**
     * Handles the touch events delegating additional information when it's possible
     */
    final class SketchTouchListener extends DefaultMapViewOnTouchListener {

        private SketchTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // The sketch sees a long press first, and the default map handling always runs
            // afterwards.
            if (isSketchActive())
                mSketchEditorImpl.handleLongPress(event.getX(), event.getY(), SketchEditorTypes.SketchInputSource.TOUCH);
            super.onLongPress(event);
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            if (isSketchActive()) {
                // A tap while the callout is showing only hides it and is not passed to the
                // sketch.
                if (mSketchEditorCallout != null && mSketchEditorCallout.isShowing()) {
                    hideCallout();
                } else {
                    // attaches a listener to show the callout
                    final ListenableFuture<SketchEditorTypes.SketchCalloutAction> future =
                            mSketchEditorImpl.handleSingleTap(event.getX(), event.getY(), SketchEditorTypes.SketchInputSource.TOUCH);
                    // A null future means no callout is shown for this tap.
                    if (future != null)
                        future.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                SketchEditorTypes.SketchCalloutAction action;
                                try {
                                    // Interruption or failure counts as NONE, so no callout is
                                    // shown.
                                    action = future.get();
                                } catch (InterruptedException | ExecutionException e) {
                                    action = SketchEditorTypes.SketchCalloutAction.NONE;
                                }
                                // The int cast truncates the coordinates, so 12.7 becomes 12.
                                Point screenPoint = new Point((int) event.getX(), (int) event.getY());
                                showCallout(screenPoint, action);
                            }
                        });
                }
            }
            // A single tap is always consumed, even when the sketch is inactive, so the default
            // handler never receives it.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return isSketchActive() ? mSketchEditorImpl.handleDown(event.getX(), event.getY(), SketchEditorTypes.SketchInputSource.TOUCH) : true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            boolean result;
            if (isSketchActive()) {
                result = mSketchEditorImpl.handleScroll(event2.getX(), event2.getY(), SketchEditorTypes.SketchInputSource.TOUCH);
                // Only a vertex drag without the magnifier blocks map panning. Otherwise the map
                // scrolls as well.
                if (mSketchEditorImpl.isDragging() && !mMapView.isMagnifierEnabled()) {
                    return result;
                }
            }
            result = super.onScroll(event1, event2, distanceX, distanceY);
            return result;
        }

        @Override
        public boolean onUp(MotionEvent event) {
            return isSketchActive() ? mSketchEditorImpl.handleUp(event.getX(), event.getY(), SketchEditorTypes.SketchInputSource.TOUCH) : false;
        }

        /**
         * Checks if the sketch is active and should handle events
         *
         * @return true when it should consume events, false to pass them down the chain
         */
        private boolean isSketchActive() {
            SketchEditor sketchEditor = mMapView.getSketchEditor();
            // The editor checked here is the one currently set on the map view, which may be a
            // different instance from this one. It is combined with this editor's started state.
            return sketchEditor != null && sketchEditor.isVisible() && mSketchEditorImpl.isStarted();
        }
    }
}
