/*
 * Holds an accessory's drawable and an optional button background. setDrawable stores the new
 * drawable and then fires a change named DRAWABLE_PROPERTY_CHANGE_EVENT to the listeners
 * registered for that name. Listeners are added under a property name but removed by listener
 * alone, so removal must also unwrap the named registrations.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;

/**
 * Base of the accessories shown beside an element: a drawable, whose changes are announced as
 * DRAWABLE_PROPERTY_CHANGE_EVENT, and an optional button background.
 */
public abstract class BaseAccessory {
    public static final String DRAWABLE_PROPERTY_CHANGE_EVENT = "drawable";

    private final PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);
    private Drawable mDrawable;
    private Drawable mButtonBackground;

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        Drawable old = mDrawable;
        mDrawable = drawable;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so setting the same drawable again notifies nobody; going from null to null still fires.
        mChangeSupport.firePropertyChange(DRAWABLE_PROPERTY_CHANGE_EVENT, old, drawable);
    }

    /**
     * Null unless a subclass sets one; the button then keeps its own background.
     */
    public Drawable getButtonBackground() {
        return mButtonBackground;
    }

    protected void setButtonBackground(Drawable buttonBackground) {
        mButtonBackground = buttonBackground;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        mChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mChangeSupport.removePropertyChangeListener(listener);
        // A listener added with a property name is kept wrapped in a PropertyChangeListenerProxy,
        // which the plain removal above does not match. This loop finds the proxies around the
        // same listener and removes them too.
        for (PropertyChangeListener registered : mChangeSupport.getPropertyChangeListeners()) {
            if (registered instanceof PropertyChangeListenerProxy
                    && ((PropertyChangeListenerProxy) registered).getListener() == listener) {
                mChangeSupport.removePropertyChangeListener(registered);
            }
        }
    }
}
