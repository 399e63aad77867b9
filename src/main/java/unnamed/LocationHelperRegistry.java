package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Singleton registry that creates {@link LocationHelper} objects and keeps their
 * {@link LocationHelperAdapter}s in step with the current adapter factory.
 */
public class LocationHelperRegistry {

    /**
     * Weak keys let helpers that are otherwise unreferenced drop out. Access is guarded by this
     * registry's lock.
     */
    private Map<LocationHelper, LocationHelperConfig> mLocationHelpers = new WeakHashMap<>();

    private LocationHelperAdapterFactory mLocationHelperAdapterFactory;

    private Context mAppContext;

    /**
     * Use the Initialization on Demand Holder pattern to get a Singleton
     */
    static class RegistryHolder {
        /**
         * The holder class, and with it the instance, is initialized on first getInstance call.
         */
        private static LocationHelperRegistry INSTANCE = new LocationHelperRegistry();
    }

    public static LocationHelperRegistry getInstance(@NonNull Context applicationContext) {
        LocationHelperRegistry instance = RegistryHolder.INSTANCE;
        // Every call replaces the stored context, and helpers created afterwards use the latest
        // one.
        instance.mAppContext = applicationContext;
        return instance;
    }

    /**
     * Private constructor for the Singleton
     */
    private LocationHelperRegistry() {
        mLocationHelperAdapterFactory = new DefaultLocationHelperFactory();
    }

    /**
     * Creates a new helper for the given config values and links it to the
     * singleton instance of the registry.
     *
     * @param locationMode
     * {@link LocationHelper#LOW_POWER}
     * {@link LocationHelper#BALANCED_ACCURACY_AND_POWER}
     * {@link LocationHelper#HIGH_ACCURACY}
     */
    public LocationHelper createLocationHelper(String locationMode,
                                               long minTimeUpdateInterval,
                                               float minDistanceUpdateInterval) {

        LocationHelperConfig config = new LocationHelperConfig(locationMode,
                minTimeUpdateInterval, minDistanceUpdateInterval);

        // The adapter is created under the lock so that it matches the current factory.
        LocationHelper locationHelper;
        synchronized (this) {
            LocationHelperAdapter adapter = createAdapter(config);

            locationHelper = new LocationHelper(mAppContext, adapter);

            mLocationHelpers.put(locationHelper, config);
        }

        return locationHelper;
    }

    public LocationHelper createHighAccuracyHelper() {
        // With 0 and 0, the adapters raise the interval to 250 ms, and a distance of 0 reports
        // every fix.
        return createLocationHelper(LocationHelper.HIGH_ACCURACY, 0, 0);
    }

    /**
     * Sets a new factory for creating {@link LocationHelperAdapter} objects
     * and gives every registered helper a new adapter from it.
     */
    public void setAdapterFactory(LocationHelperAdapterFactory factory) {
        synchronized (this) {
            mLocationHelperAdapterFactory = factory;
            for (LocationHelper helper : mLocationHelpers.keySet()) {
                // Each live helper gets a fresh adapter built from its stored config. setAdapter
                // stops the old one and starts the new one only if that helper has listeners.
                helper.setAdapter(createAdapter(mLocationHelpers.get(helper)));
            }
        }
    }

    private LocationHelperAdapter createAdapter(LocationHelperConfig config) {
        return mLocationHelperAdapterFactory.createAdapter(mAppContext, config.mLocationMode,
                config.mMinTimeUpdateInterval, config.mMinDistanceUpdateInterval, false);
    }

    /**
     * Each config is kept so that adapters can be rebuilt when the factory changes.
     */
    class LocationHelperConfig {
        private String mLocationMode;
        private long mMinTimeUpdateInterval;
        private float mMinDistanceUpdateInterval;

        public LocationHelperConfig(@NonNull String locationMode, long minTimeUpdateInterval, float minDistanceUpdateInterval) {
            mLocationMode = locationMode;
            mMinTimeUpdateInterval = minTimeUpdateInterval;
            mMinDistanceUpdateInterval = minDistanceUpdateInterval;
        }
    }

}
