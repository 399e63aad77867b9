/*
 * Wraps a map Feature as an observable item. Changes to its location, its address and the set of
 * fields being saved are published to PropertyChangeSupport listeners. setFeature compares
 * locations before and after a swap, and a move clears the cached address. getAddress then lazily
 * starts one reverse geocode, and the result becomes the new address; on failure the formatted
 * coordinates are used. Edits go through commitEdit: it marks fields pending, asks the subclass
 * editor to save, and clears those fields on success or when a failed save is skipped. The item's
 * own lock guards the address and the running geocode task.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FeatureItem<T extends FieldNames> implements FeatureItem2 {

    @NonNull
    private final WorkerMapModel provider;

    @NonNull
    private final T itemType;
    @NonNull
    private final PropertyChangeSupport changeSupport;

    /**
     * Names of fields whose save is in flight, in a synchronized list because save callbacks
     * remove names while other code reads or adds them. Duplicates are kept, so a field committed
     * twice is listed twice.
     */
    @NonNull
    private final Collection<String> pendingFields;
    /**
     * Locator used for every reverse geocode of this item; it is fetched once, at construction.
     */
    @NonNull
    private final LocatorTask locator;

    private Feature feature;
    /**
     * Cached address text; null means not resolved yet, and getAddress then starts a lookup.
     */
    private String address;
    /**
     * Running geocode task, or null. Callbacks compare against it so results from a cancelled or
     * replaced task are dropped.
     */
    private ReverseGeocodeTask reverseGeocoder;

    /**
     * setFeature runs last, after listener support and the pending list exist. The old location is
     * null at that point, so a feature with a point takes the location-changed path, which clears
     * the still-null address.
     */
    public FeatureItem(@NonNull WorkerMapModel provider, @NonNull T itemType, @NonNull Feature feature) {
        this.provider = provider;
        this.itemType = itemType;
        this.changeSupport = new PropertyChangeSupport(this);
        this.locator = CredentialSerializer.getLocatorTask();
        this.pendingFields = Collections.synchronizedCollection(new ArrayList<String>());
        setFeature(feature);
    }

    @Override
    public Feature getFeature() {
        return feature;
    }

    @Override
    public long getId() {
        // Reads the object-ID attribute named by the table. This needs a ServiceFeatureTable and a
        // non-null long value; otherwise the cast or the unboxing throws.
        String objectIdField = ((ServiceFeatureTable) getFeatureTable()).getObjectIdField();
        return (long) getFeature().getAttributes().get(objectIdField);
    }

    @CallSuper
    @Override
    public void setFeature(Feature feature) {
        // Location is sampled before and after the swap so only a real move fires 'location' and
        // drops the address; a new feature at the same point keeps the cached address.
        Point oldLoc = getLocation();
        this.feature = feature;
        Point newLoc = getLocation();
        if (!Objects.equal(oldLoc, newLoc)) {
            onLocationChanged(oldLoc, newLoc);
        }
    }

    public FeatureTable getFeatureTable() {
        return getFeature().getFeatureTable();
    }

    @Override
    public Point getLocation() {
        // Null while no feature is set; a non-Point geometry fails the cast.
        return getFeature() == null ? null : (Point) getFeature().getGeometry();
    }

    public String getAddress() {
        // Starts a lookup only when no address is cached and none is running. It returns the
        // current value without waiting, so it may return null; the resolved address arrives later
        // as an 'address' property change.
        synchronized (this) {
            boolean addressNeeded = address == null && reverseGeocoder == null;
            if (addressNeeded) {
                startReverseGeocode();
            }
        }
        return address;
    }

    public void commitLocation(Geometry geometry, FeatureItemTable.EditListener callback) {
        // Marks 'location' pending and saves only the new geometry, with no attribute changes.
        commitEdit(Collections.singleton("location"), null, geometry, callback);
    }

    public boolean containsPending(Collection<String> fields) {
        // True when any of the given names is currently pending.
        return CollectionUtils.containsAny(pendingFields, fields);
    }

    @NonNull
    @Override
    public Collection<String> getAttributeNames() {
        // Returns the live pending-field collection itself, so callers see later additions and
        // removals.
        return pendingFields;
    }

    public boolean hasPendingChanges() {
        return !pendingFields.isEmpty();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void addPropertyListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void removePropertyListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeatureItem item = (FeatureItem) o;
        return getId() == item.getId();
    }

    @Override
    public int hashCode() {
        return (int) getId();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " ID: " + getId();
    }

    @NonNull
    public WorkerMapModel getProvider() {
        return provider;
    }

    @NonNull
    protected T getItemType() {
        return itemType;
    }

    protected void commit(Collection<String> fields, Map<String, Object> attributes, FeatureItemTable.EditListener callback) {
        commitEdit(fields, attributes, null, callback);
    }

    /**
     * Cancels any running lookup first so a late geocode result cannot overwrite this value.
     * Setting null empties the cache, and the next getAddress starts a new lookup.
     */
    protected void setAddress(String address) {
        synchronized (this) {
            cancelGeocode();
            String oldAddress = this.address;
            this.address = address;
            notifyChanged("address", oldAddress, this.address);
        }
    }

    /**
     * A move publishes the new point and drops the address, which described the old point.
     */
    protected void onLocationChanged(Point oldLocation, Point newLocation) {
        notifyChanged("location", oldLocation, newLocation);
        setAddress(null);
    }

    protected void notifyChanged(String propertyName, Object oldValue, Object newValue) {
        // Fires only when the values differ by Objects.equal, so a null-to-null change stays
        // silent.
        if (!Objects.equal(oldValue, newValue)) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    protected abstract FeatureItemTable<?> getEditor();

    protected Map<String, Object> getAttributes() {
        return getFeature() == null ? null : getFeature().getAttributes();
    }

    protected Object getAttribute(String fieldName) {
        // Throws NullPointerException while no feature is set, because getAttributes then returns
        // null.
        return getAttributes().get(fieldName);
    }

    protected void cancelGeocode() {
        synchronized (this) {
            if (reverseGeocoder != null) {
                reverseGeocoder.cancel();
                reverseGeocoder = null;
            }
        }
    }

    /**
     * Fields are marked pending before the save starts. On success they are cleared before the
     * caller's callback runs. If an error occurs and there is no callback, the save is skipped and
     * the fields are cleared. If there is a callback, the caller gets a wrapped choice: retry
     * keeps the fields pending and skip clears them.
     */
    protected void commitEdit(Collection<String> fields, Map<String, Object> attributes, Geometry geometry, final FeatureItemTable.EditListener callback) {
        addPendingFields(fields);

        ((FeatureItemTable) getEditor()).saveFeature(this, attributes, geometry, new FeatureItemTable.EditListener() {
            @Override
            public void onSuccess(FeatureItem2 item) {
                removePendingFields(fields);
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }

            @Override
            public void onError(Throwable t, FeatureItemTable.EditListener.RecoveryChoice choice) {
                if (callback == null) {
                    removePendingFields(fields);
                    choice.skip();
                } else {
                    FeatureItemTable.EditListener.RecoveryChoice recoveryChoice = new FeatureItemTable.EditListener.RecoveryChoice() {
                        @Override
                        public void retry() {
                            choice.retry();
                        }

                        @Override
                        public void skip() {
                            removePendingFields(fields);
                            choice.skip();
                        }
                    };
                    callback.onError(t, recoveryChoice);
                }
            }
        });
    }

    private void startReverseGeocode() {
        synchronized (this) {
            // Searches within a maximum distance of 100 of the point, with output in the point's
            // spatial reference. Without a location nothing starts, and the next getAddress call
            // tries again.
            if (reverseGeocoder == null) {
                Point pt = getLocation();
                if (pt != null) {
                    ReverseGeocodeParameters params = new ReverseGeocodeParameters();
                    params.setOutputSpatialReference(pt.getSpatialReference());
                    params.setMaxDistance(100);
                    final ReverseGeocodeTask task = new ReverseGeocodeTask(locator);
                    // The task is stored before the call starts, so both callbacks can check by
                    // identity that they still belong to the current lookup.
                    reverseGeocoder = task;

                    reverseGeocoder.reverseGeocode(pt, params, new FutureCallback<List<AddressResult>>() {
                        @Override
                        public void onSuccess(List<AddressResult> addresses) {
                            handleAddresses(addresses);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            synchronized (FeatureItem.this) {
                                // A task that was cancelled or replaced no longer matches, so its
                                // late failure is ignored; otherwise the formatted coordinates
                                // stand in for the address.
                                if (reverseGeocoder != task) {
                                    return;
                                }
                                setAddress(CoordinateFormatter.format(getLocation()));
                                reverseGeocoder = null;
                            }
                        }

                        protected void handleAddresses(List<AddressResult> addresses) {
                            synchronized (FeatureItem.this) {
                                if (reverseGeocoder != task) {
                                    return;
                                }
                                // An empty result falls back to the formatted coordinates;
                                // otherwise the first address is used. setAddress has already
                                // cancelled this finished task, and reverseGeocoder stays null
                                // afterwards.
                                if (CollectionUtils.isEmpty(addresses)) {
                                    setAddress(CoordinateFormatter.format(getLocation()));
                                } else {
                                    setAddress(addresses.get(0).getAddress());
                                }
                                reverseGeocoder = null;
                            }
                        }
                    });
                }
            }
        }
    }

    private void addPendingFields(Collection<String> fields) {
        // A snapshot is taken because the live collection is about to change and the event must
        // carry the prior contents; the new value passed is the live collection itself.
        Collection<String> oldFields = new ArrayList<>(pendingFields);
        pendingFields.addAll(fields);
        notifyChanged("isCommitting", oldFields, pendingFields);
    }

    private void removePendingFields(Collection<String> fields) {
        // Removes one occurrence per name, so a field committed twice stays pending until both
        // saves finish.
        Collection<String> oldFields = new ArrayList<>(pendingFields);
        for (String field : fields) {
            pendingFields.remove(field);
        }
        notifyChanged("isCommitting", oldFields, pendingFields);
    }
}
