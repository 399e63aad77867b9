package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for a view controller.
 */
public interface ViewController {

    /**
     * Sets the host for this view controller.
     * @param host the host.
     */
    void setHost(DependencyContainer host);

    /**
     * Creates the view.
     * @return the view.
     */
    View createView(ViewGroup container, Bundle savedInstanceState);

    /**
     * Saves the state of the view so that it may be restored.
     * @return state
     */
    Bundle saveState();

    /**
     * Destroys the view.
     */
    void destroyView();

    /**
     * Check if this view controller can be discarded.
     * @return true if can be discarded; otherwise false if it should be retained.
     */
    boolean canBeRemoved();

    /**
     * Gets the host for this view controller.
     * @return the host for this controller.
     */
    DependencyContainer getHost();

    /**
     * Informs the view controller of a configuration change.
     * @param newConfig the new configuration.
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Call onBackPressed to inform the view controller that the user has triggered
     * the back event.
     * @return true, if the view is handling the back event, otherwise false.
     */
    boolean onBackPressed();

    /**
     * Interface for objects that wish to receive visibility changes.
     */
    public interface VisibilityListener {
        /**
         * Called when the view is about to be shown/hidden.
         * @param viewController the view controller
         * @param visibility the *new* visibility.
         */
        void onVisibilityChanging(ViewController viewController, int visibility);

        /**
         * Called when the view has just been shown/hidden.
         * @param viewController the view controller
         * @param visibility the *new* visibility.
         */
        void onVisibilityChanged(ViewController viewController, int visibility);
    }
}
