package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A simple data structure to hold a {@link GeoElement} and an associated {@link String}
 * message.
 */
public class GeoElementMessage {
    /**
     * These fields are not final, but no setters exist, so the values stay as constructed.
     */
    private GeoElement mElement;
    private String mMessage;

    /**
     * Construct a new instance with the supplied {@link GeoElement} and message.
     *
     * @param element The element.
     * @param message The message.
     */
    public GeoElementMessage(GeoElement element, String message) {
        // Neither argument is checked, so both may be null.
        mElement = element;
        mMessage = message;
    }

    /**
     * Get the {@link GeoElement} associated with this instance.
     *
     * @return The geoelement.
     */
    public GeoElement getElement() {
        return mElement;
    }

    /**
     * Get the message associated with this instance.
     *
     * @return The associated message.
     */
    public String getMessage() {
        return mMessage;
    }
}
