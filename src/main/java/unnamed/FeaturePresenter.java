/*
 * Presents features drawn from a feature layer or an ArcGIS sublayer: the symbol comes from the
 * layer's renderer, the zoom envelope from the geometry extent, the title from a popup, and the
 * detail view from the popup's displayed fields plus any attachments. Each public constructor
 * starts an asynchronous layer load whose callback stores the renderer, so getSymbol returns null
 * until that load succeeds. The popup definition is read from the layer on first use and cached.
 * Because getElementDetail returns null, each summary view attachment starts a reverse geocode
 * whose result, or the point's coordinates on failure, is posted to the UI thread as the first
 * detail line.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.AttachmentsRecyclerView;
import com.esri.appframework.views.CollapsibleAttachmentsListView;
import com.esri.appframework.views.CollapsibleView;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupManager;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.List;

/**
 * A {@link ElementPresenter} implementation for {@link Feature}s.
 */
public class FeaturePresenter extends BaseElementInfoProvider {

    private static final String TAG = FeaturePresenter.class.getSimpleName();

    /**
     * The same layer or sublayer that the public constructors pass to loadRenderer; it supplies
     * the popup definition on demand.
     */
    private final PopupSource mPopupSource;
    /**
     * Null until getPopupDefinition first runs; if the source returns null, the source is asked
     * again on each later call.
     */
    private PopupDefinition mPopupDefinition;
    /**
     * Written only by the load callbacks and read by getSymbol; it stays null while the layer is
     * loading or if its load fails.
     */
    private Renderer mRenderer;
    // the listener for clicks on attachments
    private AttachmentsRecyclerView.AttachmentItemListener mAttachmentOnClickListener;

    /**
     * Constructor
     *
     * @param name        the title
     * @param editor      the locator task
     * @param popupSource the popup definition source
     */
    private FeaturePresenter(String name, LocatorTask editor, PopupSource popupSource) {
        super(name, editor);
        mPopupSource = popupSource;
    }

    /**
     * Constructor
     *
     * @param featureLayer the {@link FeatureLayer} used as the popup definition source
     * @param editor       the locator task
     */
    public FeaturePresenter(@NonNull FeatureLayer featureLayer, LocatorTask editor) {
        // The renderer is unavailable when this constructor returns; it appears only after the
        // load started here succeeds.
        this(featureLayer.getName(), editor, featureLayer);
        loadRenderer(featureLayer);
    }

    /**
     * Constructor
     *
     * @param sublayer the {@link ArcGISSublayer} used as the popup definition source
     * @param editor   the locator task
     */
    public FeaturePresenter(@NonNull ArcGISSublayer sublayer, LocatorTask editor) {
        this(sublayer.getName(), editor, sublayer);
        loadRenderer(sublayer);
    }

    /**
     * Sets a listener for clicks on attachments
     * @param attachmentOnClickListener the listener for attachment click events
     */
    public void setAttachmentOnClickListener(AttachmentsRecyclerView.AttachmentItemListener attachmentOnClickListener) {
        mAttachmentOnClickListener = attachmentOnClickListener;
    }

    @Override
    public Symbol getSymbol(@NonNull GeoElement element) {
        Symbol symbol = null;
        // A non-feature element and a not-yet-loaded renderer both give a null symbol, each with a
        // warning logged.
        if (element instanceof Feature) {
            if (mRenderer != null) {
                symbol = mRenderer.getSymbol((Feature) element);
            } else {
                Log.w(TAG, "getSymbolForElement: renderer is null!");
            }
        } else {
            Log.w(TAG, "getSymbolForElement: GeoElement is not a Feature!" + element);
        }

        return symbol;
    }

    @Override
    public Envelope getZoomEnvelope(@NonNull GeoElement element) {
        Geometry geometry = element.getGeometry();
        // An element without geometry has no zoom envelope, so null is returned rather than an
        // empty extent.
        return (geometry != null) ? geometry.getExtent() : null;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup parent, GeoElement element) {
        View view = null;

        // Non-feature elements get a null content view and only an error log.
        if (!(element instanceof Feature)) {
            Log.e(TAG, "createDetailContentView: GeoElement is not a Feature!" + element);
        } else {
            Context context = layoutInflater.getContext();
            view = layoutInflater.inflate(R.layout.eaf_element_detail_content_layout, parent, false);
            // When no popup manager can be built, the attributes section is left as inflated, but
            // attachments are still added below.
            PopupManager popupManager = createPopupManager(context, element);
            if (popupManager != null) {
                addPopupAttributesToDetailContentView(layoutInflater, view, popupManager);
            }
            addAttachmentsToDetailContentView(layoutInflater, view, (Feature) element);
        }

        return view;
    }

    @Override
    protected String getElementTitle(Context context, GeoElement element) {
        PopupManager popupManager = createPopupManager(context, element);
        // Falls back to the presenter's own title, which the public constructors take from the
        // layer name, when no popup is available.
        return (popupManager != null) ? popupManager.getTitle() : getTitle();
    }

    @Override
    protected String getElementDetail(Context context, GeoElement element) {
        // Features provide no detail text
        return null;
    }

    @Override
    public void onViewAttached(View view, GeoElement element) {
        super.onViewAttached(view, element);

        if (!(element instanceof Feature)) {
            Log.e(TAG, "bindSummaryView: GeoElement is not a Feature!" + element);
        } else {
            if (view instanceof ElementSummaryView) {
                final ElementSummaryView elementSummaryView = (ElementSummaryView) view;
                // Try to reverse geocode the geo element if the detail was not already resolved
                if (getElementDetail(elementSummaryView.getContext(), element) == null) {
                    this.reverseGeocode(element, new FutureCallback<AddressResult>() {
                        @Override
                        public void onSuccess(AddressResult result) {
                            onAddressResolved(result);
                        }

                        public void onAddressResolved(final AddressResult addressResult) {
                            DeviceUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The summary view may have been rebound to another element
                                    // before the geocode finished; the identity check drops a
                                    // result that no longer belongs to it.
                                    if (elementSummaryView.getElement() == element) {
                                        String detail = resolveDetailText(elementSummaryView.getContext(), element, addressResult.getAddress());
                                        elementSummaryView.setDetail1(detail);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            DeviceUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Just show the map coordinates
                                    if (elementSummaryView.getElement() == element && element.getGeometry() instanceof Point) {
                                        String detail = CoordinateFormatter.format((Point) element.getGeometry());
                                        elementSummaryView.setDetail1(detail);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Gets the popup definition for this feature.
     *
     * @return the popup definition for this feature
     */
    protected PopupDefinition getPopupDefinition() {
        // The null check makes this a lazy, cached lookup, so later popups for the same layer
        // reuse one definition object.
        if (mPopupDefinition == null) {
            mPopupDefinition = mPopupSource.getPopupDefinition();
        }
        return mPopupDefinition;
    }

    /**
     * Creates a popup manager for the element.
     *
     * @param context the required context
     * @param element the element
     * @return the popup manager, or null if there is no popup definition or it could not be created
     */
    protected PopupManager createPopupManager(Context context, GeoElement element) {
        PopupManager popupManager = null;
        PopupDefinition popupDefinition = getPopupDefinition();
        if (popupDefinition == null) {
            Log.w(TAG, "createPopupManager: no popup definition!");
        } else {
            try {
                // Any throwable from building the Popup or PopupManager is logged and turned into
                // a null return, so callers take their no-popup paths instead of failing.
                Popup popup = new Popup(element, popupDefinition);
                popupManager = new PopupManager(context, popup);
            } catch (Throwable t) {
                Log.e(TAG, "createPopupManager: exception!", t);
            }
        }
        return popupManager;
    }

    /**
     * Loads the {@link Renderer} for a feature layer.
     *
     * @param featureLayer the feature layer to load the renderer for
     */
    private void loadRenderer(FeatureLayer featureLayer) {
        // The callback is attached before load() is called; on success it stores the loaded
        // layer's renderer, and on failure it only logs, leaving mRenderer null.
        LoadableFuture<FeatureLayer> future = new LoadableFuture<>(featureLayer);
        Futures.addCallback(future, new FutureCallback<FeatureLayer>() {
            @Override
            public void onSuccess(FeatureLayer result) {
                onLayerLoaded(result);
            }

            public void onLayerLoaded(FeatureLayer loadedFeatureLayer) {
                mRenderer = loadedFeatureLayer.getRenderer();
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.d(TAG, "FeaturePresenter: feature layer failed to load (" + featureLayer.getName() + ")");
            }
        });
        future.load();
    }

    /**
     * Loads the {@link Renderer} for an ArcGISSublayer
     *
     * @param sublayer the sublayer to load the renderer for
     */
    private void loadRenderer(ArcGISSublayer sublayer) {
        // Same sequence as the feature layer overload: register the callback, then start the load,
        // with a failure only logged.
        LoadableFuture<ArcGISSublayer> future = new LoadableFuture<>(sublayer);
        Futures.addCallback(future, new FutureCallback<ArcGISSublayer>() {
            @Override
            public void onSuccess(ArcGISSublayer result) {
                onSublayerLoaded(result);
            }

            public void onSublayerLoaded(ArcGISSublayer loadedSublayer) {
                mRenderer = sublayer.getRenderer();
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.d(TAG, "FeaturePresenter: sublayer failed to load (" + sublayer.getName() + ")");
            }
        });
        future.load();
    }

    /**
     * Add the attributes from the popup definition to the the {@link View}.
     *
     * @param inflater            the inflater used to inflate new views
     * @param view                the parent view
     * @param popUpManager the popup manager used to display information for a feature
     */
    private void addPopupAttributesToDetailContentView(LayoutInflater inflater, View view, @NonNull PopupManager popUpManager) {
        List<PopupField> displayedFields = popUpManager.getDisplayedFields();
        // A null or empty field list skips the whole attributes section, so its separator and
        // collapsible container keep their inflated state.
        if (displayedFields != null && !displayedFields.isEmpty()) {
            View attrSeparator = view.findViewById(R.id.eaf_element_detail_content_attributes_separator);
            CollapsibleView attrGroupView = (CollapsibleView) view.findViewById(R.id.eaf_element_detail_content_attributes_container);

            // The separator is shown only together with the container, and the container is
            // expanded so the attribute rows are visible at once.
            if (attrGroupView != null) {
                attrSeparator.setVisibility(View.VISIBLE);

                attrGroupView.setTitle(R.string.eaf_attributes);
                attrGroupView.setVisibility(View.VISIBLE);
                attrGroupView.setCollapsed(false);
            }

            LinearLayout attrParentLayout = (LinearLayout) view.findViewById(R.id.eaf_element_detail_content_attribute_linearLayout);
            // Without the linear layout there is nowhere to add rows, so the fields are skipped
            // after an error log.
            if (attrParentLayout == null) {
                Log.e(TAG, "addPopupAttributesToDetailContentView: could not find required attribute views in parent view");
            } else {
                for (PopupField popupField : displayedFields) {
                    String label = popupField.getLabel();
                    String value = popUpManager.getFormattedValue(popupField);
                    // Each formatted value is linkified, so a value such as a web address, email
                    // address or phone number becomes a tappable link in its row.
                    int flags = Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS;
                    createAttributeView(inflater, attrParentLayout, label, value, flags);
                }
            }
        }
    }

    /**
     * Add the {@link Attachment}s from the specified {@link ArcGISFeature} to the listView.
     *
     * @param inflater the inflater used to inflate resources
     * @param view     the parent view
     * @param feature  the feature
     */
    private void addAttachmentsToDetailContentView(LayoutInflater inflater, final View view, Feature feature) {
        // Only ArcGIS features whose table reports attachments get an attachments section; other
        // features leave it as inflated.
        if (feature instanceof ArcGISFeature) {

            final ArcGISFeature agsFeature = (ArcGISFeature) feature;
            ArcGISFeatureTable agsFeatureTable = agsFeature.getFeatureTable();
            if (agsFeatureTable != null && agsFeatureTable.hasAttachments()) {
                final View attachmentSeparator = view.findViewById(R.id.eaf_element_detail_content_attachments_separator);
                final CollapsibleAttachmentsListView collapsibleAttachmentsListView = (CollapsibleAttachmentsListView) view.findViewById(R.id.eaf_element_detail_content_attachmentsView);

                // Register the listener for clicks on attachments
                collapsibleAttachmentsListView.getRecyclerView().setListener(mAttachmentOnClickListener);

                // The layout manager refuses vertical scrolling, so the attachment list itself
                // never scrolls vertically.
                collapsibleAttachmentsListView.getRecyclerView().setLayoutManager(new LinearLayoutManager(inflater.getContext()) {
                    /**
                     * Disables vertical scrolling
                     * @return false
                     */
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                // After the attachments arrive, the list receives them and the separator is shown
                // only when at least one attachment exists; for example, a feature with zero
                // attachments keeps its separator hidden.
                FutureUtils.addCallback(agsFeature.fetchAttachmentsAsync(), new FutureCallback<List<Attachment>>() {
                    @Override
                    public void onSuccess(List<Attachment> result) {
                        onAttachmentsLoaded(result);
                    }

                    public void onAttachmentsLoaded(List<Attachment> attachments) {
                        collapsibleAttachmentsListView.setAttachments(agsFeature, attachments);
                        if (CollectionUtils.isEmpty(attachments)) {
                            attachmentSeparator.setVisibility(View.GONE);
                        } else {
                            attachmentSeparator.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed fetch leaves both the attachment list and its separator as they
                    // were before the fetch began.
                    @Override
                    public void onFailure(Throwable t) {
                        // Failures to fetch attachments are ignored
                    }
                });
            }
        }
    }
}
