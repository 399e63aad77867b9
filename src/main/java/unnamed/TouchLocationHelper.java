package unnamed;

import android.graphics.Point;
import android.location.Location;

/**
 * A location helper that uses user touch input in place of GPS for location data. Simulates movement
 * of the location as the user drags.
 *
 * Only reports location on completed drag.
 *
 */

public class TouchLocationHelper extends AbstractLocationHelper implements MapDragListener {

  private MapViewTouchController mTouchListener;
  /**
   * Location of the last finished drag; null until the first drag ends.
   */
  private Location mLastKnownLocation;

  public TouchLocationHelper(MapViewTouchController mapViewTouchController) {
    mTouchListener = mapViewTouchController;
  }

  @Override
  public void start() {
    // Touch input is observed only between start() and stop().
    mTouchListener.addTapListener(this);
  }

  @Override
  public void stop() {
    mTouchListener.removeTapListener(this);
  }

  @Override
  public boolean onDragStart(Point screen, com.esri.arcgisruntime.geometry.Point map) {
    // Every drag is accepted; nothing is reported until it ends.
    return true;
  }

  @Override
  public void onDragEnd(Point screen, com.esri.arcgisruntime.geometry.Point map) {
    // The map point where the drag was released becomes the reported location.
    mLastKnownLocation = LocationUtils.pointToLocation(map);
    notifyListeners(mLastKnownLocation);
  }

  @Override
  public void onAttach(MapViewTouchController mapViewTouchController) {
    //nothing to do
  }

  @Override
  public void onDetach(MapViewTouchController mapViewTouchController) {
    //nothing to do
  }
}
