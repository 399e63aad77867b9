package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;

/**
 * A base {@link ElementPresenter} implementation for {@link Graphic}s.
 */
public class GraphicPresenter extends BaseElementInfoProvider {
    private static final String TAG = GraphicPresenter.class.getSimpleName();

    /**
     * May be null. Clicks are then ignored.
     */
    private OnAttributeClickListener mListener;

    public GraphicPresenter() {
        super();
    }

    /**
     * Constructor
     *
     * @param title  the title
     * @param editor the locator task
     */
    public GraphicPresenter(String title, LocatorTask editor) {
        super(title, editor);
    }

    /**
     * Sets the listener for attribute click events.
     *
     * @param listener the listener
     */
    public void setListener(OnAttributeClickListener listener) {
        mListener = listener;
    }

    @Override
    public Symbol getSymbol(@NonNull GeoElement element) {
        Symbol symbol = null;
        if (element instanceof Graphic) {
            symbol = ((Graphic) element).getSymbol();
        } else {
            Log.w(TAG, "getSymbolForElement: GeoElement is not a Graphic! " + element);
        }

        return symbol;
    }

    @Override
    public Envelope getZoomEnvelope(@NonNull GeoElement element) {
        // An envelope stored on the element takes precedence over the geometry's extent. Null is
        // returned when neither is available.
        Envelope envelope = ElementUtils.getStoredEnvelope(element);
        if (envelope == null) {
            Geometry geometry = element.getGeometry();
            if (geometry != null) {
                envelope = geometry.getExtent();
            }
        }
        return envelope;
    }

    @Override
    public void onViewAttached(View view, GeoElement element) {
        super.onViewAttached(view, element);
        if (view instanceof ElementSummaryView) {
            final ElementSummaryView elementSummaryView = (ElementSummaryView) view;
            // Any non-null stored address skips the lookup. That includes the empty string stored
            // after a failed reverse geocode.
            if (ElementUtils.getStoredAddress(element) != null) {
                String detail = getElementDetail(elementSummaryView.getContext(), element);
                elementSummaryView.setDetail1(detail);
            } else {
                this.reverseGeocode(element, new FutureCallback<AddressResult>() {
                    @Override
                    public void onSuccess(AddressResult result) {
                        onAddressResolved(result);
                    }

                    public void onAddressResolved(final AddressResult addressResult) {
                        // Store the addressResult of the reverse geocode
                        ElementUtils.setStoredAddress(element, addressResult.getAddress());
                        ElementUtils.setStoredExtent(element, addressResult.getExtent());
                        DeviceUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // The summary view may already show a different element. The
                                // detail is only updated if it still shows this one.
                                if (elementSummaryView.getElement() == element) {
                                    String detail = getElementDetail(elementSummaryView.getContext(), element);
                                    elementSummaryView.setDetail1(detail);
                                }
                            }
                        });

                        // Notify anybody listening that this graphic's details have been updated
                        EventBus.getInstance().post(new GeoElementHolder(element));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Store an empty addressResult so that this reverse geocode is not re-attempted
                        ElementUtils.setStoredAddress(element, "");
                    }
                });
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement element) {
        View view = inflater.inflate(R.layout.eaf_element_detail_content_layout, parent, false);
        // Graphic details are added as rows to this linear layout.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.eaf_element_detail_content_linearLayout);
        addDetailsToLayout(inflater, linearLayout, element);
        return view;
    }

    @Override
    protected String getElementTitle(Context context, GeoElement element) {
        return ElementUtils.getTitle(element);
    }

    @Override
    protected String getElementDetail(Context context, GeoElement element) {
        // A stored detail takes precedence over text built from the address.
        String detail = ElementUtils.getStoredDetail(element);
        if (detail == null) {
            // Otherwise just show the address
            String address = ElementUtils.getStoredAddress(element);
            detail = resolveDetailText(context, element, address);
        }
        return detail;
    }

    /**
     * Creates a view for the specified element and adds it to the parent {@link LinearLayout}.
     *
     * @param inflater the inflater used to create resources
     * @param parent   the view to add the attributes view
     * @param element  the element
     */
    protected void addDetailsToLayout(LayoutInflater inflater, LinearLayout parent, GeoElement element) {
        Context context = parent.getContext();

        // Show the address if it's available and it's not the same as the coordinate string
        Geometry geometry = element.getGeometry();
        // Stays null for non-point geometry. In that case only the address row can appear.
        String coordinateString = null;
        if (geometry instanceof Point) {
            coordinateString = CoordinateFormatter.format((Point) geometry);
        }
        String address = ElementUtils.getStoredAddress(element);
        // The address is skipped when it matches the coordinate string, so the same text is not
        // shown twice.
        if (StringUtils.isNotBlank(address) && !StringUtils.areEqual(address, coordinateString)) {
            GeoElementAttributeView attributeView = createAttributeView(inflater, parent, context.getString(R.string.eaf_address), address);
            // Only the address value is clickable. The coordinates row gets no click listener.
            setValueClickListener(attributeView, element);
        }

        if (StringUtils.isNotBlank(coordinateString)) {
            createAttributeView(inflater, parent, context.getString(R.string.eaf_coordinates), coordinateString);
        }
    }

    /**
     * Sets the value text click listener.
     *
     * @param attributeView the attribute view
     * @param element       the element
     */
    protected void setValueClickListener(@NonNull GeoElementAttributeView attributeView, final GeoElement element) {
        attributeView.setValueTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the view was built still
                // receives clicks.
                if (mListener != null) {
                    // Assumes the clicked view is a TextView. Its current text is passed as the
                    // attribute value.
                    mListener.onAttributeClick(v.getContext(), element, ((TextView) v).getText().toString());
                }
            }
        });
    }

    /**
     * Represents a listener for clicks on graphic attributes.
     */
    public interface OnAttributeClickListener {
        /**
         * Called when an attribute is clicked on.
         *
         * @param context        the context
         * @param element        the geoElement whose attributes are shown. Note: the geoElement may not
         *                       have been selected
         * @param attributeValue the value of the string selected
         */
        void onAttributeClick(Context context, GeoElement element, String attributeValue);
    }
}
