package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A simple class to hold a {@link GeoElement}.
 */
public class GeoElementHolder {

    private static final String TAG = GeoElementHolder.class.getSimpleName();

    // The element held by this class.
    private final GeoElement mElement;

    /**
     * Construct a new {@link GeoElementHolder} with the supplied element.
     *
     * @param element The element.
     */
    public GeoElementHolder(GeoElement element) {
        // Stored exactly as passed, null included. The reference never changes after this.
        mElement = element;
    }

    /**
     * Get the element associated with this holder.
     *
     * @return The element.
     */
    public GeoElement getElement() {
        return mElement;
    }
}
