/*
 * Copies device location fixes into the worker status model, converted to the map's spatial
 * reference. start registers this object with both sources and stop unregisters it, so the two
 * calls belong in pairs.
 */
package unnamed;

import android.location.Location;

import com.esri.arcgisruntime.geometry.Point;

public class LocationUpdater implements LocationHelper.LocationChangedListener, LocationStatusMonitor.LocationStatusListener {

    private WorkerMapModel appState;
    private LocationHelper locationSource;
    private LocationStatusMonitor headingSource;
    private Point lastPoint;

    public LocationUpdater(WorkerMapModel appState, LocationHelper locationSource, LocationStatusMonitor headingSource) {
        this.locationSource = locationSource;
        this.appState = appState;
        this.headingSource = headingSource;
    }

    public void start() {
        locationSource.addListener(this);
        headingSource.addStatusListener(this);
    }

    public void stop() {
        locationSource.removeListener(this);
        headingSource.removeStatusListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Point point = GeometryUtils2.locationToPoint(location, appState.getMap().getSpatialReference());
        appState.getWorkerStatuses().setLocation(point);
    }

    @Override
    public void onProviderStatusChanged(String provider, boolean enabled) {

    }

    @Override
    public void onLocationServicesStatusChanged(boolean enabled) {
        // When location services turn off, the current status location is saved in lastPoint
        // before onLocationChanged is called with null. When services come back, that saved point
        // is written back to the worker statuses.
        if (!enabled) {
            lastPoint = appState.getWorkerStatuses().getLocation();
            onLocationChanged(null);
        } else {
            appState.getWorkerStatuses().setLocation(lastPoint);
        }
    }
}
