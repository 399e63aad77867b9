package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a configuration change event on an activity.
 */
public class ConfigurationChangeEvent extends ActivityEvent {

    @NonNull
    private final Configuration mConfiguration;

    /**
     * Constructor for an instance of this event.
     *
     * @param activity      The activity involved in the event.
     * @param configuration The new configuration.
     */
    public ConfigurationChangeEvent(@NonNull Activity activity, @NonNull Configuration configuration) {
        super(activity);
        // Kept by reference and not copied.
        mConfiguration = configuration;
    }

    /**
     * Gets the new configuration.
     *
     * @return The new configuration.
     */
    @NonNull
    public Configuration getConfiguration() {
        return mConfiguration;
    }
}
