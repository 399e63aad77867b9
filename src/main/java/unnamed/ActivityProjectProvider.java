/*
 * Forwards ProjectManager reads and writes to the provider of the activity currently held by the
 * ActivityHolder, which it casts to MainActivity. When no activity is held, or the activity
 * returns no provider, a warning is logged, a set is dropped and a get returns null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.workforce.MainActivity;

public class ActivityProjectProvider implements ProjectManagerProvider {

    private static final String TAG = ActivityProjectProvider.class.getSimpleName();

    @NonNull
    private final ActivityHolder activityHolder;

    public ActivityProjectProvider(@NonNull ActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void setProjectManager(ProjectManager projectService) {
        if (hasActivity()) {
            getProvider().setProjectManager(projectService);
        }
    }

    @Override
    public ProjectManager getProjectManager() {
        return hasActivity() ? getProvider().getProjectManager() : null;
    }

    /**
     * The provider is looked up here and again by the caller, so the activity is read from the
     * holder twice per call.
     */
    private boolean hasActivity() {
        if (getProvider() == null) {
            Log.w(TAG, "Activity is not bound to a ProjectService");
            return false;
        }

        return true;
    }

    private ProjectManagerProvider getProvider() {
        // A held activity that is not a MainActivity fails the cast with a ClassCastException.
        return activityHolder.getActivity() == null ? null : ((MainActivity) activityHolder.getActivity()).getProjectProvider();
    }
}
