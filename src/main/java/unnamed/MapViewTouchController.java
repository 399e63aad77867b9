package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Controller for the map view touch interactions. This includes tap and long-press
 * interactions and some custom interactions such as rotate and scroll.
 */
public class MapViewTouchController implements MapViewTouchListener.TouchGestureDelegate {
    private static final String TAG = MapViewTouchController.class.getSimpleName();

    // //////////////////////////////////////////////////////////////////////
    // instance members.
    // //////////////////////////////////////////////////////////////////////

    private final MapViewController mMapViewController;
    private MapView mMapView;
    /**
     * Kept so detachFromMapView can restore the listener the map view had before.
     */
    private View.OnTouchListener mPreviousOnTouchListener;

    /**
     * Copy-on-write sets let listeners be added or removed while an event is being dispatched.
     */
    private Set<MapDragListener> mOnTapListeners = new CopyOnWriteArraySet<>();
    private Set<MapDragListener> mOnLongPressBeginListeners = new CopyOnWriteArraySet<>();
    private Set<MapDragListener> mOnLongPressEndListeners = new CopyOnWriteArraySet<>();

    /**
     * Plain sets; onRotate and onScroll iterate a copy so handlers may change the set during
     * dispatch.
     */
    private HashSet<MapTapListener> mRotateTouchHandlers = new HashSet<>();
    private HashSet<MapFlingListener> mScrollTouchHandlers = new HashSet<>();

    /**
     * Both start enabled; isFlingEnabled also follows mScrollEnabled.
     */
    private boolean mRotationEnabled = true;
    private boolean mScrollEnabled = true;
    private boolean mEnabled = true;

    // //////////////////////////////////////////////////////////////////////
    // instance construction.
    // //////////////////////////////////////////////////////////////////////

    public MapViewTouchController(MapViewController mapViewController) {
        mMapViewController = mapViewController;
    }

    // //////////////////////////////////////////////////////////////////////
    // api methods.
    // //////////////////////////////////////////////////////////////////////

    /**
     * Attaches to the specified map view and sets a new map view touch listener.
     *
     * @param mapView to attach to.
     */
    void attachToMapView(MapView mapView) {
        // The current listener is read before the new one is installed. A second attach without a
        // detach would therefore store this controller's own listener as the previous one.
        synchronized (this) {
            mPreviousOnTouchListener = mapView.getOnTouchListener();
            MapView.OnTouchListener mapViewTouchListener = createTouchListener(mMapViewController.getContext(), mapView);
            mapView.setOnTouchListener(mapViewTouchListener);
            // onAttach is called only when the created listener implements Attachable.
            if (mapViewTouchListener instanceof Attachable) {
                ((Attachable) mapViewTouchListener).onAttach(this);
            }
            mMapView = mapView;
        }
    }

    /**
     * Detaches the current map view touch listener from the map view and restores the (default) previous ones.
     */
    void detachFromMapView() {
        // Calling again after a detach only logs.
        if (mMapView == null) {
            Log.d(TAG, "already detached.");
            return;
        }

        // notify the listener and restore previous on touch listener.
        if (mMapView.getOnTouchListener() instanceof Attachable) {
            ((Attachable) mMapView.getOnTouchListener()).onDetach(this);
        }
        // Restores the listener captured at attach time, which may be null.
        mMapView.setOnTouchListener(mPreviousOnTouchListener);

        // clear current state.
        mPreviousOnTouchListener = null;
        mMapView = null;
    }

    public MapViewController getMapViewController() {
        return mMapViewController;
    }


    /**
     * While disabled, taps and long presses reach no tap listener.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        mRotationEnabled = rotationEnabled;
    }


    public void addTapListener(@NonNull MapDragListener listener) {
        mOnTapListeners.add(listener);
        // onAttach runs even when the listener was already in the set.
        listener.onAttach(this);
    }

    public void removeTapListener(@NonNull MapDragListener listener) {
        // onDetach runs only when the listener was actually registered.
        if (mOnTapListeners.remove(listener)) {
            listener.onDetach(this);
        }
    }

    public void addRotateTouchHandler(@NonNull MapTapListener listener) {
        mRotateTouchHandlers.add(listener);
        listener.onAttach(this);
    }

    public void removeRotateTouchHandler(@NonNull MapTapListener listener) {
        if (mRotateTouchHandlers.remove(listener)) {
            listener.onDetach(this);
        }
    }



    // //////////////////////////////////////////////////////////////////////
    // TouchGestureDelegate impl.
    // //////////////////////////////////////////////////////////////////////

    @Override
    public boolean onTap(android.graphics.Point screenPoint, Point mapPoint) {
        return dispatchToListeners(mOnTapListeners, screenPoint, mapPoint);
    }

    @Override
    public boolean onLongPressBegin(android.graphics.Point screenPoint, Point mapPoint) {
        return dispatchToListeners(mOnLongPressBeginListeners, screenPoint, mapPoint);
    }

    @Override
    public boolean onLongPressEnd(android.graphics.Point screenPoint, Point mapPoint) {
        return dispatchToListeners(mOnLongPressEndListeners, screenPoint, mapPoint);
    }

    @Override
    public boolean onRotate(android.graphics.Point screenPoint, Point mapPoint, double rotationAngle) {
        if (!mRotationEnabled) {
            // rotation disabled, consume the event so
            // no extra interactions take place.
            return true;
        }

        // The first handler returning true consumes the event. HashSet order is unspecified, so
        // which handler wins among several is too.
        if (!mRotateTouchHandlers.isEmpty()) {
            // dispatch to a copy of the rotate handlers.
            HashSet<MapTapListener> localReference = new HashSet<>(mRotateTouchHandlers);
            for (MapTapListener rotateTouchHandler : localReference) {
                if (rotateTouchHandler.onMapTap(screenPoint, mapPoint, rotationAngle)) {
                    return true;
                }
            }
        }

        // the map view handler is responsible for rotating the map view.
        return false;
    }

    @Override
    public boolean isScrollEnabled() {
        return mScrollEnabled;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        // Same dispatch rule as rotation: the first handler returning true consumes the scroll.
        if (!mScrollTouchHandlers.isEmpty()) {
            // dispatch to a copy of the scroll handlers.
            HashSet<MapFlingListener> localReference = new HashSet<>(mScrollTouchHandlers);
            for (MapFlingListener fling : localReference) {
                if (fling.onFling(event, event1, distanceX, distanceY)) {
                    return true;
                }
            }
        }

        // the map view handler is responsible for scrolling the map view.
        return false;
    }

    @Override
    public boolean isFlingEnabled() {
        // Fling shares the scroll flag.
        return mScrollEnabled;
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        // not supported.
        return false;
    }

    // //////////////////////////////////////////////////////////////////////
    // event handling: create default touch listener.
    // //////////////////////////////////////////////////////////////////////

    protected MapView.OnTouchListener createTouchListener(Context context, MapView mapView) {
        // This controller is passed both as owner and as gesture delegate.
        MapViewTouchListener touchListener = new MapViewTouchListener(context, mapView, this);
        touchListener.setDelegate(this);
        return touchListener;
    }

    /**
     * Returns true when at least one listener accepts onDragStart. onDragEnd is sent only when
     * exactly one accepts; with two accepting listeners the result is true and no onDragEnd is
     * sent.
     */
    private boolean dispatchToListeners(@NonNull Collection<MapDragListener> listeners, final android.graphics.Point screenPoint, final Point mapPoint) {
        if (!mEnabled) {
            return false;
        }
        // by default we'll return true when we handled the event.
        boolean eventHandled = false;
        if (!listeners.isEmpty()) {
            // collect all valid listeners.
            Collection<MapDragListener> validListeners = new ArrayList<>(Collections2.filter(listeners, new Predicate<MapDragListener>() {
                @Override
                public boolean apply(MapDragListener listener) {
                    return handleListener(listener);
                }

                public boolean handleListener(MapDragListener listener) {
                    return listener.onDragStart(screenPoint, mapPoint);
                }
            }));

            // The filtered view is copied once, so onDragStart is called once per listener for
            // one event.
            if (validListeners != null && !validListeners.isEmpty()) {
                // we'll only dispatch the event when there is a single consumer.
                if (validListeners.size() == 1) {
                    MapDragListener listener = validListeners.iterator().next();
                    listener.onDragEnd(screenPoint, mapPoint);
                }
                eventHandled = true;
            }
        }
        return eventHandled;
    }
}
