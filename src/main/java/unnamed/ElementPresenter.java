package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Supplies the views, symbol, zoom extent and accessory for a GeoElement. The detail controller
 * accepts a null header or content view. The compact results pager uses createHeaderView for each
 * page and sets a click listener on the result, so a header view is required there.
 */
public interface ElementPresenter {

    void onViewAttached(View view, final GeoElement element);

    /**
     * Creates the summary view for the given GeoElement.
     *
     * @param inflater the inflater to use
     * @param parent   the parent of the view
     * @param element  the GeoElement to create the view for
     * @return a View
     */
    View createSummaryView(LayoutInflater inflater, ViewGroup parent, final GeoElement element);

    /**
     * Creates the header view for the given GeoElement.
     *
     * @param inflater the inflater to use
     * @param parent   the parent of the view
     * @param element  the GeoElement to create the view for
     * @return a View
     */
    View createHeaderView(LayoutInflater inflater, ViewGroup parent, final GeoElement element);

    /**
     * Creates the content view with the details of the given GeoElement.
     *
     * @param inflater the inflater to use
     * @param parent   the parent of the view
     * @param element  the GeoElement to create the view for
     * @return a View
     */
    View createContentView(LayoutInflater inflater, ViewGroup parent, final GeoElement element);

    /**
     * Returns an Envelope used to zoom to the given element.
     *
     * @param element the GeoElement to zoom to
     */
    Envelope getZoomEnvelope(@NonNull GeoElement element);

    /**
     * Returns an ElementAccessory representing actions that can be performed on a GeoElement.
     *
     * @param element the GeoElement to return the accessory for
     * @return an ElementAccessory
     */
    ElementAccessory getAccessory(@NonNull GeoElement element);

    Symbol getSymbol(@NonNull GeoElement element);

    boolean canShowElement(@NonNull GeoElement element);

    /**
     * Returns the title of this ElementPresenter.
     *
     * @return the title of this ElementPresenter
     */
    String getTitle();

    /**
     * Return a {@link ScrollViewProvider} describing which View in your view hierarchy is the scrollable view that contains
     * the content of your layout.
     *
     * @param view The view which has been returned from a call to createContentView
     * @return A {@link ScrollViewProvider}, or null to use the default one
     */
    @Nullable
    ScrollViewProvider getScrollViewProvider(View view);
}
