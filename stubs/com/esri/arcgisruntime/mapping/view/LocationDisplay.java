// Stand-in for the mapping runtime's LocationDisplay, written from the app's calls (the runtime is
// not served).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the device location on a map view, fed by a {@link LocationDataSource}. Starting the
 * display starts its data source; the map location is the source's latest location in the map's
 * spatial reference. Nothing is drawn: the symbols are only kept.
 */
public class LocationDisplay {

  public enum AutoPanMode {
    OFF
  }

  /**
   * Told of each new location of the display's data source.
   */
  public interface LocationChangedListener {
    void onLocationChanged(LocationChangedEvent event);
  }

  public static final class LocationChangedEvent extends EventObject {
    LocationChangedEvent(LocationDisplay source) {
      super(source);
    }
  }

  private final MapView mMapView;
  private LocationDataSource mLocationDataSource;
  private boolean mStarted;
  private AutoPanMode mAutoPanMode = AutoPanMode.OFF;
  private boolean mShowPingAnimation = true;
  private Symbol mDefaultSymbol;
  private Symbol mAcquiringSymbol;
  private Symbol mCourseSymbol;
  private final List<LocationChangedListener> mLocationChangedListeners = new CopyOnWriteArrayList<>();
  private final Runnable mLocationUpdated = new Runnable() {
    @Override
    public void run() {
      LocationChangedEvent event = new LocationChangedEvent(LocationDisplay.this);
      for (LocationChangedListener listener : mLocationChangedListeners) {
        listener.onLocationChanged(event);
      }
    }
  };

  LocationDisplay(MapView mapView) {
    mMapView = mapView;
  }

  public LocationDataSource getLocationDataSource() {
    return mLocationDataSource;
  }

  /**
   * Uses another data source; a started display starts it.
   */
  public void setLocationDataSource(LocationDataSource locationDataSource) {
    if (mLocationDataSource != null) {
      mLocationDataSource.getInternal().removeLocationChangedListener(mLocationUpdated);
    }
    mLocationDataSource = locationDataSource;
    if (locationDataSource != null) {
      locationDataSource.getInternal().addLocationChangedListener(mLocationUpdated);
    }
    if (mStarted && locationDataSource != null && !locationDataSource.isStarted()) {
      locationDataSource.startAsync();
    }
  }

  public void startAsync() {
    mStarted = true;
    if (mLocationDataSource != null && !mLocationDataSource.isStarted()) {
      mLocationDataSource.startAsync();
    }
  }

  public void stop() {
    mStarted = false;
    if (mLocationDataSource != null) {
      mLocationDataSource.stop();
    }
  }

  public boolean isStarted() {
    return mStarted;
  }

  /**
   * The latest location in the map's spatial reference, or null while the display is stopped or
   * has no location yet.
   */
  public Point getMapLocation() {
    LocationDataSource.Location location = mStarted && mLocationDataSource != null
        ? LocationDataSource.Location.createFromInternal(mLocationDataSource.getInternal().getLocation()) : null;
    if (location == null) {
      return null;
    }
    Point position = location.getPosition();
    SpatialReference spatialReference = mMapView.getSpatialReference();
    if (spatialReference == null || position.getSpatialReference() == null
        || spatialReference.getWkid() == position.getSpatialReference().getWkid()) {
      return position;
    }
    return (Point) GeometryEngine.project(position, spatialReference);
  }

  public void addLocationChangedListener(LocationChangedListener listener) {
    mLocationChangedListeners.add(listener);
  }

  public boolean removeLocationChangedListener(LocationChangedListener listener) {
    return mLocationChangedListeners.remove(listener);
  }

  public void setAutoPanMode(AutoPanMode autoPanMode) {
    mAutoPanMode = autoPanMode;
  }

  public void setShowPingAnimation(boolean showPingAnimation) {
    mShowPingAnimation = showPingAnimation;
  }

  public void setDefaultSymbol(Symbol symbol) {
    mDefaultSymbol = symbol;
  }

  public void setAcquiringSymbol(Symbol symbol) {
    mAcquiringSymbol = symbol;
  }

  public void setCourseSymbol(Symbol symbol) {
    mCourseSymbol = symbol;
  }
}
