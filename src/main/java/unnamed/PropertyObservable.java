package unnamed;

import java.beans.PropertyChangeListener;

/**
 * A class that has properties that can be observed.
 */
public interface PropertyObservable {
    /**
     * Registers a property change listener.
     *
     * @param prop     property name
     * @param listener listener to register
     */
    void addPropertyListener(String prop, PropertyChangeListener listener);

    /**
     * Unregisters a property change listener.
     *
     * @param prop     property name
     * @param listener listener to remove
     */
    void removePropertyListener(String prop, PropertyChangeListener listener);
}
