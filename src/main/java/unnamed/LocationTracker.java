/*
 * Turns device location fixes into worker data while the worker's status is WORKING. start
 * registers listeners with location helpers taken from a shared registry. The primary listener
 * commits each fix as the worker's location. The secondary one, built only when the model has a
 * refresh policy, adds each fix as a new feature and applies the edit to the service table. The
 * listeners are built lazily and reused, and start and stop lock on this instance.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.google.common.util.concurrent.FutureCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationTracker {
    private static final String TAG = LocationTracker.class.getSimpleName();
    private WorkerMapModel mapController;
    /**
     * Each pair holds a helper and the listener registered on it, so stop removes exactly the
     * instance that start added.
     */
    private Pair<LocationHelper, LocationHelper.LocationChangedListener> primaryListener;
    /**
     * Stays null while the model has no refresh policy, and every use checks for that.
     */
    private Pair<LocationHelper, LocationHelper.LocationChangedListener> secondaryListener;

    public LocationTracker(WorkerMapModel mapController) {
        this.mapController = mapController;
    }

    public void start() {

        synchronized (this) {
            // Building the listeners inside the lock keeps two concurrent start calls from each
            // creating and registering their own primary pair.
            initListeners();
            // start listening
            primaryListener.first.addListener(primaryListener.second);
            if (secondaryListener != null) {
                secondaryListener.first.addListener(secondaryListener.second);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            // stop expects start to have run at least once, because it reads the primary pair
            // without a null check.
            primaryListener.first.removeListener(primaryListener.second);
            if (secondaryListener != null) {
                secondaryListener.first.removeListener(secondaryListener.second);
            }
        }
    }

    /**
     * Builds a pair only where it is still null, so repeated start calls reuse the same listeners.
     * The secondary check runs on every start, so a refresh policy that appears later still gets
     * its listener on a later start.
     */
    private void initListeners() {
        LocationHelperRegistry locationHelperRegistry = LocationHelperRegistry.getInstance(AppContext.getApplicationContext());
        if (primaryListener == null) {
            primaryListener = Pair.create(locationHelperRegistry
                    .createLocationHelper("highAccuracy", mapController.getRetryDelay(), 0.0F),
                    new LocationHelper.LocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location)
                        {
                            // Fixes that arrive while the status is not WORKING are dropped, not
                            // queued.
                            if (isWorking())
                            {
                                addPointFromLocation(location);
                            }
                        }
                    });
        }
        if (secondaryListener == null && mapController.getRefreshPolicy() != null)
        {
            secondaryListener = Pair.create(locationHelperRegistry
                    .createLocationHelper("highAccuracy", mapController.getRefreshInterval(), 0.0F),
                    new LocationHelper.LocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location)
                        {
                            // Auto refresh is checked on each fix, so switching it changes
                            // behaviour without restarting the tracker.
                            if (isWorking() && mapController.isAutoRefresh())
                            {
                                addFeatureFromLocation(location);
                            }
                        }
                    });
        }
    }

    private void addPointFromLocation(Location location) {
        // The fix is converted into the worker layer's spatial reference. If the conversion yields
        // null, the fix is ignored.
        final Point worldLocation = GeometryUtils2.locationToPoint(location, mapController.getWorkerFeatureLayer().getSpatialReference());
        if (worldLocation != null) {
            mapController.getWorkerStatuses().commitLocation(worldLocation, null);
        }
    }

    private void addFeatureFromLocation(Location location) {
        ExclusiveAccessor raccessor = mapController.getServiceTable();
        // runExclusive hands over the table under exclusive access. Each branch below ends in
        // releaseAccess: the null-point branch, a failed add, and both outcomes of applyEdits.
        raccessor.runExclusive(new Callback2<ServiceFeatureTable>() {
            @Override
            public void onResult(final ServiceFeatureTable table) {
                // This point uses the service table's spatial reference, not the worker layer's
                // used by the primary listener.
                final Point worldLocation = GeometryUtils2.locationToPoint(location, table.getSpatialReference());
                if (worldLocation != null) {
                    Map<String, Object> attributes = new HashMap<>();
                    // Location reports accuracy as a float, so it is widened to a double before
                    // being stored.
                    attributes.put("Accuracy", (double) location.getAccuracy());

                    // Add the point
                    ListenableFuture<Void> addTask = table.addFeatureAsync(table.createFeature(attributes, worldLocation));
                    // Edits are applied only after the local add succeeds, so a failed add never
                    // reaches the apply step.
                    FutureUtils.addCallback(addTask, new FutureCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Commit the points to the feature service
                            ListenableFuture<List<FeatureEditResult>> appliedEditsTask = table.applyEditsAsync();
                            FutureUtils.addCallback(appliedEditsTask, new FutureCallback<List<FeatureEditResult>>() {
                                @Override
                                public void onSuccess(List<FeatureEditResult> featureEditResults) {
                                    raccessor.releaseAccess();
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    raccessor.releaseAccess();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            raccessor.releaseAccess();
                        }
                    });
                } else {
                    raccessor.releaseAccess();
                }
            }
        });
    }

    /**
     * The status is read on every call rather than cached, so a status change takes effect on the
     * next fix.
     */
    private boolean isWorking() {
        return mapController.getWorkerStatuses().getStatus() == WorkerItem.WorkerStatus.WORKING;
    }
}
