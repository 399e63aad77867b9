/*
 * Fills a search result's detail panel with labelled rows in a fixed order: phone, address, place
 * type, website, then coordinates, each added only when its value is not empty. Phone and website
 * values are linkified as phone numbers and web URLs, and the address row is the only one given a
 * click listener tied to the element. A coordinate row appears only for point geometry.
 */
package unnamed;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.appframework.R;
import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

public class SearchResultPresenter extends GraphicPresenter {

    public SearchResultPresenter(String title, LocatorTask locator) {
        super(title, locator);
    }

    @Override
    protected void addDetailsToLayout(LayoutInflater inflater, LinearLayout container, GeoElement element) {
        Context context = container.getContext();

        // The attribute keys are the constants SearchTool declares for extra search result data.
        String phone = ElementUtils.getAttributeValue(element, SearchTool.ELEMENT_ATTRIBUTE_PHONE);
        if (StringUtils.isNotEmpty(phone)) {
            createAttributeView(inflater, container, context.getString(R.string.eaf_phone), phone, Linkify.PHONE_NUMBERS);
        }

        String address = ElementUtils.getAddress(element);
        if (StringUtils.isNotEmpty(address)) {
            GeoElementAttributeView view = createAttributeView(inflater, container, context.getString(R.string.eaf_address), address);
            // Only the address row is clickable.
            setValueClickListener(view, element);
        }

        String placeType = ElementUtils.getAttributeValue(element, SearchTool.ELEMENT_ATTRIBUTE_PLACE_TYPE);
        if (StringUtils.isNotEmpty(placeType)) {
            createAttributeView(inflater, container, context.getString(R.string.eaf_type), placeType);
        }

        String url = ElementUtils.getAttributeValue(element, SearchTool.ELEMENT_ATTRIBUTE_URL);
        if (StringUtils.isNotEmpty(url)) {
            createAttributeView(inflater, container, context.getString(R.string.eaf_website), url, Linkify.WEB_URLS);
        }

        Geometry geometry = element.getGeometry();
        // instanceof is false for null, so an element without geometry also gets no coordinate
        // row.
        if (geometry instanceof Point) {
            createAttributeView(inflater, container, context.getString(R.string.eaf_coordinates),
                    CoordinateFormatter.format((Point) geometry));
        }
    }
}
