// Stand-in for the mapping runtime's DefaultSceneViewOnTouchListener, written from its caller in this tree (the
// in-tree SceneView and its interaction methods).
package com.esri.arcgisruntime.mapping.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The scene view's gestures: a drag pans, a pinch zooms around its focus, a double tap zooms in, a two-finger turn
 * rotates, a fling keeps the camera moving; the scene view is told when an interaction starts and ends.
 */
public class DefaultSceneViewOnTouchListener implements View.OnTouchListener {

  private final SceneView mSceneView;
  private final GestureDetector mGestureDetector;
  private final ScaleGestureDetector mScaleGestureDetector;
  /** Angle (degrees) of the line between the first two fingers at the last event; NaN without two. */
  private double mPointerAngle = Double.NaN;

  public DefaultSceneViewOnTouchListener(SceneView sceneView) {
    mSceneView = sceneView;
    mGestureDetector = new GestureDetector(sceneView.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent event) {
        mSceneView.interactionSetInteractionOrigin(event.getX(), event.getY());
        mSceneView.interactionSetInteracting(true);
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent event) {
        mSceneView.interactionZoomInAnimated(event.getX(), event.getY());
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        mSceneView.interactionPan(distanceX, distanceY);
        return true;
      }

      @Override
      public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        mSceneView.interactionActivateFlick();
        return true;
      }
    });
    mScaleGestureDetector = new ScaleGestureDetector(sceneView.getContext(),
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            mSceneView.interactionSetInteractionOrigin(detector.getFocusX(), detector.getFocusY());
            mSceneView.interactionZoomToOrigin(detector.getScaleFactor());
            return true;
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
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      mSceneView.interactionSetInteracting(false);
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
      mSceneView.interactionRotate(delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta);
    }
    mPointerAngle = angle;
  }
}
