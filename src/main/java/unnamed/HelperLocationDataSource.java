/*
 * Starting the data source registers it as a listener on the LocationHelper from onCoreStarted,
 * which makes that helper start its adapter; stopping removes it again. Each fix is converted to a
 * point in the map's spatial reference and passed to updateLocation with its accuracy, speed and
 * bearing.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.location.LocationDataSource;

/**
 * This class is used for passing location updates from a
 * {@link LocationHelper} on to an ArcGIS {@link LocationDataSource}.
 */
public class HelperLocationDataSource extends LocationDataSource implements LocationHelper.LocationChangedListener {
    private LocationHelper mLocationHelper;
    private boolean mUseLocationListener;
    private SpatialReference mMapSpatialReference;


    public HelperLocationDataSource(LocationHelper locationHelper, SpatialReference mapSpatialReference) {
        mLocationHelper = locationHelper;
        mMapSpatialReference = mapSpatialReference;
        mUseLocationListener = true;
    }

    @Override
    protected void onStart() {
        // onStartCompleted(null) reports a successful start at once, without waiting for a first
        // fix.
        onCoreStarted().addListener(this);
        onStartCompleted(null);
    }

    @Override
    protected void onStop() {
        onCoreStarted().removeListener(this);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // start sending location updates to the listener
        if (mUseLocationListener) {
            Point pt = GeometryUtils2.locationToPoint(location, mMapSpatialReference);
            // Fixes that cannot be converted to a point are dropped.
            if (pt != null) {
                final LocationDataSource.Location arcgisRuntimeLocation = new LocationDataSource.Location(pt,
                        location.getAccuracy(),
                        location.getSpeed(),
                        location.getBearing(),
                        false);
                updateLocation(arcgisRuntimeLocation);
            }
        }
    }

    /**
     * Subclasses can override this to supply another helper; onStart and onStop both call it, so
     * it must return the same helper each time.
     */
    protected LocationHelper onCoreStarted() {
        return mLocationHelper;
    }
}
