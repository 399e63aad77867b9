// Stand-in for the mapping runtime's Callout, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;

/**
 * A view shown on a map view above a map location.
 */
public class Callout {

  /**
   * How a callout looks.
   */
  public static class Style {

    public enum LeaderPosition {
      AUTOMATIC
    }

    private LeaderPosition mLeaderPosition = LeaderPosition.AUTOMATIC;

    /**
     * The stub only stores the position and nothing reads it, so the content always sits centered
     * above its location, unlike the runtime, where it places the callout's leader.
     */
    public void setLeaderPosition(LeaderPosition leaderPosition) {
      mLeaderPosition = leaderPosition;
    }
  }

  private final MapView mMapView;
  private final Style mStyle = new Style();
  private View mContent;
  private Point mLocation;
  private boolean mShowing;

  public Callout(MapView mapView) {
    mMapView = mapView;
  }

  public void setContent(View content) {
    boolean showing = mShowing;
    dismiss();
    mContent = content;
    if (showing) {
      show();
    }
  }

  public View getContent() {
    return mContent;
  }

  public Style getStyle() {
    return mStyle;
  }

  public void setLocation(Point location) {
    mLocation = location;
    mMapView.requestLayout();
  }

  Point getLocation() {
    return mLocation;
  }

  public void show() {
    if (!mShowing && mContent != null) {
      if (mContent.getParent() instanceof ViewGroup) {
        ((ViewGroup) mContent.getParent()).removeView(mContent);
      }
      mShowing = true;
      mMapView.showCallout(this);
    }
  }

  public void dismiss() {
    if (mShowing) {
      mShowing = false;
      mMapView.dismissCallout(this);
    }
  }

  public boolean isShowing() {
    return mShowing;
  }
}
