package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A listener to be notified when an item has been selected.
 */
public interface OnElementSelectedListener {
    /**
     * Receives the selected element together with the presenter that shows it.
     */
    void onElementSelected(GeoElement element, ElementPresenter presenter);
}
