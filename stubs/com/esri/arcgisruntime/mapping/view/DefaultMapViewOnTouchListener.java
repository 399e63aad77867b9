// Stand-in for the mapping runtime's DefaultMapViewOnTouchListener, written from the callers (the
// runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The map view's gestures: a drag pans, a pinch zooms around its focus, a double tap zooms in
 * twice, a two-finger turn rotates. Subclasses take taps and long presses by overriding the
 * handlers and calling these for the default.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

  protected final MapView mMapView;
  private final GestureDetector mGestureDetector;
  private final ScaleGestureDetector mScaleGestureDetector;
  /** Angle (degrees) of the line between the first two fingers at the last event; NaN without two. */
  private double mPointerAngle = Double.NaN;

  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    mMapView = mapView;
    mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent event) {
        return DefaultMapViewOnTouchListener.this.onDown(event);
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent event) {
        return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(event);
      }

      @Override
      public boolean onDoubleTap(MotionEvent event) {
        return DefaultMapViewOnTouchListener.this.onDoubleTap(event);
      }

      @Override
      public void onLongPress(MotionEvent event) {
        DefaultMapViewOnTouchListener.this.onLongPress(event);
      }

      @Override
      public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        return DefaultMapViewOnTouchListener.this.onScroll(from, to, distanceX, distanceY);
      }

      @Override
      public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        return DefaultMapViewOnTouchListener.this.onFling(from, to, velocityX, velocityY);
      }
    });
    mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        return DefaultMapViewOnTouchListener.this.onScale(detector);
      }
    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    mScaleGestureDetector.onTouchEvent(event);
    trackRotation(event);
    if (!mScaleGestureDetector.isInProgress()) {
      mGestureDetector.onTouchEvent(event);
    }
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      onUp(event);
    }
    return true;
  }

  private void trackRotation(MotionEvent event) {
    if (event.getPointerCount() < 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
      mPointerAngle = Double.NaN;
      return;
    }
    double angle = Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    if (!Double.isNaN(mPointerAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      double delta = angle - mPointerAngle;
      onRotate(event, delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta);
    }
    mPointerAngle = angle;
  }

  public boolean onSingleTapConfirmed(MotionEvent event) {
    return false;
  }

  public boolean onDoubleTap(MotionEvent event) {
    mMapView.zoomBy(2, event.getX(), event.getY());
    return true;
  }

  public void onLongPress(MotionEvent event) {
  }

  public boolean onDown(MotionEvent event) {
    return true;
  }

  public boolean onUp(MotionEvent event) {
    return false;
  }

  public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
    mMapView.panBy(distanceX, distanceY);
    return true;
  }

  public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
    return false;
  }

  public boolean onScale(ScaleGestureDetector detector) {
    mMapView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    return true;
  }

  /**
   * Turns the map by the angle the fingers turned (degrees, counterclockwise).
   */
  public boolean onRotate(MotionEvent event, double rotationAngle) {
    mMapView.rotateBy(rotationAngle);
    return true;
  }
}
