package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.layers.FeatureLayer;

import java.util.concurrent.TimeUnit;

/**
 * Configuration of the model's refresh policy: whether automatic refresh
 * is enabled and the interval between refreshes.
 */
public class RefreshPolicy extends LoadableFeatureLayer {
    private final boolean autoRefresh;
    /**
     * Stored in seconds; getIntervalMillis converts, e.g. 90 gives 90000.
     */
    private final long intervalSeconds;

    public RefreshPolicy(@NonNull final FeatureLayer layer, boolean autoRefresh, final long intervalSeconds) {
        super(layer);
        this.autoRefresh = autoRefresh;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Gets the configured auto-refresh flag.
     * @return auto-refresh flag.
     */
    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    /**
     * Gets the configured refresh interval.
     * @return interval, in milliseconds.
     */
    public long getIntervalMillis() {
        // TimeUnit saturates at Long.MAX_VALUE instead of overflowing for very large intervals.
        return TimeUnit.SECONDS.toMillis(this.intervalSeconds);
    }
}
