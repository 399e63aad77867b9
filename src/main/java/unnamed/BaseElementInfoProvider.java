package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows information about a feature from a feature layer.
 */
public abstract class BaseElementInfoProvider implements ElementPresenter {

    /**
     * Passed as the reverse geocode maximum search distance.
     */
    private static final int MAX_DISTANCE = 100;
    /**
     * Keyed by geometry equality, so requests for an equal point share one locator call and one
     * list of callbacks.
     */
    private final Map<Geometry, List<FutureCallback<AddressResult>>> mListenersForReverseGeocode =
            Collections.synchronizedMap(new HashMap<Geometry, List<FutureCallback<AddressResult>>>());
    /**
     * Each running task stays referenced here until its result or failure has been delivered.
     */
    private final Set<ReverseGeocodeTask> mOperations =
            Collections.synchronizedSet(new HashSet<ReverseGeocodeTask>());

    protected String mTitle;
    protected ElementAccessory mAccessory;
    private LocatorTask mLocatorTask;

    /**
     * Constructor for sub-classes.
     */
    protected BaseElementInfoProvider() {
    }

    protected BaseElementInfoProvider(String title, final LocatorTask locatorTask) {
        mTitle = title;
        mLocatorTask = locatorTask;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns a value indicating whether this provider can show the given {@code GeoElement}.
     *
     * @param feature the {@code GeoElement} to show
     * @return {@code true} if the provider can show the {@code GeoElement}; {@code false} otherwise
     */
    @Override
    public boolean canShowElement(@NonNull GeoElement feature) {
        return true;
    }

    /**
     * Gets the correct extent to show for the feature.
     *
     * @param feature the feature to show
     * @return the envelope for the feature
     */
    @Override
    public Envelope getZoomEnvelope(@NonNull GeoElement feature) {
        // The feature must have a geometry.
        return feature.getGeometry().getExtent();
    }

    @Override
    public ElementAccessory getAccessory(@NonNull GeoElement element) {
        return this.mAccessory;
    }

    /**
     * Creates the layout that represents the summary of this feature.
     *
     * @param inflater to use
     * @param container the parent view the summary view will be attached to
     * @return the summary view
     */
    @Override
    public View createSummaryView(LayoutInflater inflater, ViewGroup container,
                                  GeoElement element) {
        return inflater.inflate(R.layout.eaf_element_summary_view, container, false);
    }

    /**
     * Applies the feature to the view.
     *
     * @param view to apply changes to
     * @param element the element to represent
     */
    @Override
    public void onViewAttached(View view, final GeoElement element) {
        // The view must be an ElementSummaryView, as inflated by createSummaryView, or this cast
        // throws.
        final ElementSummaryView summaryView = (ElementSummaryView) view;
        String title = getElementTitle(view.getContext(), element);
        String detail1 = getElementDetail(view.getContext(), element);
        summaryView.setElement(element);
        summaryView.setTitle(title);
        summaryView.setDetail1(detail1);
        // Detail2 and the thumbnail are reset so a reused view shows nothing left over from a
        // previous element.
        summaryView.setDetail2(null);
        summaryView.setElementAccessory(getAccessory(element));
        summaryView.setThumbnail((Bitmap) null);

        // generate swatch to represent the graphic
        final Context context = view.getContext();
        Symbol symbol = getSymbol(element);
        if (context != null && symbol != null) {
            SymbolBitmaps.loadSwatch(context, symbol, new FutureCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap result) {
                    onBitmapLoaded(result);
                }

                public void onBitmapLoaded(final Bitmap result) {
                    // Posted so the thumbnail is set on the UI thread. If the view has been
                    // rebound to another element by then, the swatch is dropped.
                    summaryView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (summaryView.getElement() == element) {
                                summaryView.setThumbnail(result);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.w(getSimpleClassName(), "bindSummaryView: onFailure: createSwatchAsync() failed.", t);
                }
            });
        }
    }

    /**
     * Creates the header view for this element.
     *
     * @param inflater to use
     * @param container the parent view the summary view will be attached to
     * @return the header view
     */
    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup container,
                                 GeoElement element) {
        View view = createSummaryView(inflater, container, element);
        onViewAttached(view, element);
        // The header reuses the summary layout but shows no accessory.
        if (view instanceof ElementAccessoryView) {
            ((ElementAccessoryView) view).setElementAccessory(null);
        }
        return view;
    }

    /**
     * Creates the view containing details.
     *
     * @param inflater to use
     * @param container the parent view the summary view will be attached to
     * @param element the element to show
     * @return the detail view
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  GeoElement element) {
        return new FrameLayout(container.getContext());
    }

    /**
     * Gets a scroll view provider from the given view, if applicable.
     *
     * @param view to grab the provider from
     * @return a scroll view provider, or {@code null} if not supported
     */
    @Override
    public ScrollViewProvider getScrollViewProvider(View view) {
        return null;
    }

    /**
     * Sets the title of the provider.
     *
     * @param title of the provider
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Gets the accessory that will be attached to the view.
     *
     * @return the accessory
     */
    public ElementAccessory getAccessory() {
        return this.mAccessory;
    }

    /**
     * Sets the accessory that will be attached to the view.
     *
     * @param accessory will be attached to the info view
     */
    public void setAccessory(ElementAccessory accessory) {
        this.mAccessory = accessory;
    }

    /**
     * @return the name of the class, stripped of the package.
     */
    protected String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Title from the GeoElement.
     * @param context to use
     * @param element the element to represent
     * @return the title
     */
    protected abstract String getElementTitle(Context context, GeoElement element);

    /**
     * Detail from the GeoElement.
     * @param context to use
     * @param element the element to represent
     * @return the detail text
     */
    protected abstract String getElementDetail(Context context, GeoElement element);

    /**
     * If a LocatorTask has been set, this method reverse geocodes the feature in order
     * to determine an address. Only one operation will take place for a given geometry at a time.
     * If another feature with the same geometry requests an address, the callback will be added
     * to an internal hashmap and will be called upon completion.
     */
    protected void reverseGeocode(GeoElement element,
                                  @NonNull final FutureCallback<AddressResult> callback) {
        if (mLocatorTask == null) {
            // The throwable is null here, so failure handlers must accept null.
            callback.onFailure(null);
            return;
        }
        Geometry geometry = element.getGeometry();
        if (!(geometry instanceof Point)) {
            callback.onFailure(new IllegalArgumentException("GeoElement is not a Point geometry"));
            return;
        }
        final Point point = (Point) geometry;
        List<FutureCallback<AddressResult>> callbacks =
                mListenersForReverseGeocode.get(point);
        if (callbacks != null) {
            // request is already initiated
            callbacks.add(callback);
            return;
        }
        callbacks = new ArrayList<FutureCallback<AddressResult>>();
        callbacks.add(callback);
        mListenersForReverseGeocode.put(point, callbacks);

        ReverseGeocodeParameters parameters = new ReverseGeocodeParameters();
        SpatialReference spatialReference = point.getSpatialReference();
        parameters.setOutputSpatialReference(spatialReference);
        parameters.setMaxDistance(MAX_DISTANCE);
        final ReverseGeocodeTask operation = new ReverseGeocodeTask(mLocatorTask);
        mOperations.add(operation);

        operation.reverseGeocode(point, parameters, new FutureCallback<List<AddressResult>>() {
            @Override
            public void onSuccess(List<AddressResult> result) {
                onAddressesLoaded(result);
            }

            public void onAddressesLoaded(List<AddressResult> results) {
                // Only the first match is used. An empty list delivers null through onSuccess.
                AddressResult result = Iterables.getFirst(results, null);
                // The entry is removed before the callbacks run, so a callback that requests the
                // same point again starts a new request.
                List<FutureCallback<AddressResult>> list = mListenersForReverseGeocode.remove(point);
                for (FutureCallback<AddressResult> fc : list) {
                    fc.onSuccess(result);
                }
                mOperations.remove(operation);
            }

            @Override
            public void onFailure(Throwable t) {
                List<FutureCallback<AddressResult>> list = mListenersForReverseGeocode.remove(point);
                for (FutureCallback<AddressResult> fc : list) {
                    fc.onFailure(t);
                }
                mOperations.remove(operation);
            }
        });
    }

    /**
     * Returns the address (if it is not equal to the title) or the feature coordinates (if it is valid).
     *
     * @param context to use as a resource manager
     * @param element the element to represent
     * @param address that was reverse geocoded by the locator
     * @return either an address or a valid coordinate
     */
    protected String resolveDetailText(Context context, GeoElement element,
                                       String address) {
        String title = getElementTitle(context, element);
        // Example: for a point with an empty address, the formatted coordinate is returned. If
        // that coordinate also equals the title, null is returned so the detail does not repeat
        // the title. Other geometries keep the address as given.
        if (StringUtils.isEmpty(address) || StringUtils.areEqual(title, address)) {
            Geometry geometry = element.getGeometry();
            address = geometry instanceof Point ? CoordinateFormatter.format((Point) geometry) :
                    address;
            if (StringUtils.areEqual(title, address)) {
                address = null;
            }
        }

        return address;
    }

    /**
     * Creates an attribute view with the given label and value and adds it to the container.
     *
     * @param inflater to use
     * @param container the parent view to attach the attribute view to
     * @param label to set for the attribute view
     * @param value to set for the attribute view
     */
    @NonNull
    protected static GeoElementAttributeView createAttributeView(LayoutInflater inflater, ViewGroup container, String label, String value) {
        return createAttributeView(inflater, container, label, value, 0);
    }

    /**
     * Creates an attribute view with the given label and value and adds it to the container.
     *
     * @param inflater to use
     * @param container the parent view to attach the attribute view to
     * @param label to set for the attribute view
     * @param value to set for the attribute view
     * @param valueContentDescriptionRes passed to the attribute view along with the value
     */
    @NonNull
    protected static GeoElementAttributeView createAttributeView(LayoutInflater inflater, ViewGroup container, String label, String value, int valueContentDescriptionRes) {
        // By default the view is appended after the existing children.
        return createAttributeView(inflater, container, label, value, valueContentDescriptionRes, container.getChildCount());
    }

    /**
     * Creates an attribute view with the given label and value and adds it to the container.
     *
     * @param inflater to use
     * @param container the parent view to attach the attribute view to
     * @param label to set for the attribute view
     * @param value to set for the attribute view
     * @param valueContentDescriptionRes passed to the attribute view along with the value
     * @param index to place the view at in the given parent view
     */
    @NonNull
    protected static GeoElementAttributeView createAttributeView(LayoutInflater inflater, ViewGroup container, String label, String value, int valueContentDescriptionRes, int index) {
        // Inflated without attaching so the view itself is returned, then added at the requested
        // index.
        GeoElementAttributeView view = (GeoElementAttributeView) inflater.inflate(R.layout.eaf_element_detail_content_attribute_view, container, false);
        view.setLabel(label);
        view.setValue(value, valueContentDescriptionRes);
        container.addView(view, index);
        return view;
    }
}
