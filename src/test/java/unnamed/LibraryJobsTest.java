/*
 * Drives framework parts as their callers would under Robolectric: saved places on a map overlay
 * and in shared preferences, a legend built from layer content items, a legend swatch view,
 * basemap choice, restoring saved browse items from a portal or from a map package file, markup
 * labelling, and analytics event forwarding. Asynchronous work is awaited through Restored, which
 * polls while idling the main looper, and each restore goes through the restore helper with a
 * fresh Restored. The portal test clears the shared account manager's active account at its end,
 * and the analytics test sets the shared tracker back to null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.views.SymbolImageView;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.workforce.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 55 to 58, 60 and 61: the framework parts that this app does not show, driven as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * Portal that the portal item restore test signs in to.
     */
    private static final String PORTAL_URL = "https://www.arcgis.com";

    /**
     * A fresh folder for each test, used to hold the map package directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for a restore, letting the main thread run the posted callbacks. */
    static class Restored implements BrowseItemRestorer.RestoreCallback, SignInCallback {
        /**
         * Volatile because the outcome may be written by a thread other than the one polling in
         * await; each callback sets done last, so a reader that sees done also sees the result.
         */
        volatile BrowseItem item;
        volatile PortalAccount account;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onRestored(BrowseItem result) {
            item = result;
            done = true;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onSignedIn(PortalAccount account) {
            this.account = account;
            done = true;
        }

        @Override
        public void onSignInError(PortalAccount account, Throwable error) {
            // A sign-in failure is recorded like a restore failure, so await ends and account
            // stays null.
            onError(error);
        }

        Restored await() throws InterruptedException {
            // At most 1000 passes of 10 ms, about ten seconds, each first running whatever the
            // main looper has queued, since the outcomes are posted there.
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // Failing here means no callback ran in time, as opposed to a wrong result.
            assertTrue("no outcome", done);
            return this;
        }
    }

    /** Job 56: a saved place is drawn on the map and kept in the preferences; removing it undoes both. */
    @Test
    public void aSavedPlaceIsDrawnAndKeptUntilRemoved() throws Exception {
        // A created activity serves as the host and as the owner of the preferences that the
        // places are kept in.
        final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The controller is built over an empty web map and given the app's map layout through the
        // overridden layout id.
        MapViewController controller = new MapViewController(new MapInfo(ArcGISMap.fromJson(
                "{\"operationalLayers\":[]}"), null, null)) {
            @Override
            protected int getLayoutId() {
                return R.layout.project_map_view_controller;
            }
        };
        // The host's activity provider hands back the test activity and ignores any attempt to set
        // another.
        controller.setHost(new DependencyContainer.ContainerBuilder().setActivityProvider(new ActivityHolder() {
            @Override
            public void setActivity(Activity a) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }).build());
        GraphicsOverlay overlay = new GraphicsOverlay();
        final List<String> events = new ArrayList<>();
        // The listener records added and removed events so that their order can be checked at the
        // end.
        PlacesManager places = new PlacesManager(controller, overlay, new PlacesManager.PlacesListener() {
            @Override
            public void onPlaceAdded() {
                events.add("added");
            }

            @Override
            public void onPlaceRemoved() {
                events.add("removed");
            }
        });
        // The same preferences file that the manager writes to, named by its companion's class
        // name.
        SharedPreferences stored = activity.getSharedPreferences(PlacesManager.Companion.getCLASS_NAME(), Context.MODE_PRIVATE);
        Point depotPoint = new Point(-122.68, 45.52, SpatialReferences.getWgs84());
        Graphic depot = new Graphic(depotPoint);

        // Adding to the places list alone must draw the graphic, map it to its model and save it.
        places.getPlaces().add(new PointViewModel(depot, depotPoint, "Depot"));
        assertEquals(Arrays.asList(depot), new ArrayList<>(overlay.getGraphics()));
        assertEquals("Depot", places.getPlacesMap().get(depot).getTitle());
        // The stored value is a JSON array whose entries are themselves JSON strings, so the first
        // entry is parsed a second time; latitude is kept as the string 45.52.
        JSONObject saved = new JSONObject(new JSONArray(stored.getString("my_places", null)).getString(0));
        assertEquals("Depot", saved.getString("title"));
        assertEquals("45.52", saved.getString("latitude"));

        // Removing by index undoes all three: the overlay, the map, and the stored array, which
        // becomes the empty array.
        places.getPlaces().remove(0);
        assertTrue(overlay.getGraphics().isEmpty());
        assertTrue(places.getPlacesMap().isEmpty());
        assertEquals("[]", stored.getString("my_places", null));
        assertEquals(Arrays.asList("added", "removed"), events);
    }

    /** Job 57: the legend lists the visible layers' legend infos under their names, and follows visibility. */
    @Test
    public void theLegendListsVisibleLayersAndFollowsTheirVisibility() {
        Symbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2);
        FeatureLayer parcels = new FeatureLayer(new ServiceFeatureTable("https://example.com/rest/services/City/FeatureServer/0"));
        parcels.setName("Parcels");
        FeatureLayer roads = new FeatureLayer(new ServiceFeatureTable("https://example.com/rest/services/City/FeatureServer/1"));
        roads.setName("Roads");
        // Roads starts hidden, so its legend entries must stay out of the list until it is shown.
        roads.setVisible(false);
        LayerContentItem parcelsItem = new LayerContentItem(parcels);
        LayerContentItem roadsItem = new LayerContentItem(roads);
        parcelsItem.setLegendInfos(Arrays.asList(new LegendInfo("Private", symbol), new LegendInfo("Public", symbol)));
        MapContentViewModel mapContent = new MapContentViewModel();
        mapContent.setLayerContentItems(Arrays.asList(parcelsItem, roadsItem));
        // The legends model is built before roads gets its legend infos, so it must also pick up
        // infos set later.
        LegendsViewModel legends = new LegendsViewModel(mapContent);
        roadsItem.setLegendInfos(Arrays.asList(new LegendInfo("Highway", symbol)));
        // Each visible layer contributes its name as a heading followed by its legend info names,
        // in layer order.
        assertEquals("[Parcels, Private, Public]", legendText(legends));

        roadsItem.setVisible(true);
        // Showing roads appends its heading and entry after those of parcels.
        assertEquals("[Parcels, Private, Public, Roads, Highway]", legendText(legends));
        // Only the second header, at index 3, carries a divider; the first header has none.
        assertFalse(((LayersHeaderViewModel) legends.getLegendItemViewModelsFlatList().get(0)).getDivider());
        assertTrue(((LayersHeaderViewModel) legends.getLegendItemViewModelsFlatList().get(3)).getDivider());
    }

    /** Job 57: a legend swatch is drawn for a symbol that arrives after the view was laid out. */
    @Test
    public void aLegendSwatchFollowsASymbolAssignedAfterLayout() {
        // The xhdpi qualifier sets a screen density of 2.
        RuntimeEnvironment.setQualifiers("xhdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SymbolImageView swatch = new SymbolImageView(activity);
        // Layout params in pixels: 40 wide and 20 tall.
        activity.setContentView(swatch, new ViewGroup.LayoutParams(40, 20));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Laid out with no symbol, the view shows no drawable.
        assertNull(swatch.getDrawable());

        swatch.setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2));
        // Running the main looper again lets the view draw the new symbol at its existing size.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(swatch.getDrawable());
        // on a screen of density 2 the swatch bitmap is the 40 pixels that the view shows
        assertEquals(40, ((BitmapDrawable) swatch.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Flattens the legend list into text, where a header gives its heading and a legend item gives
     * its info's name, so the assertions compare plain strings.
     */
    private static String legendText(LegendsViewModel legends) {
        List<String> text = new ArrayList<>();
        for (BaseViewModel entry : legends.getLegendItemViewModelsFlatList()) {
            text.add(entry instanceof LayersHeaderViewModel ? ((LayersHeaderViewModel) entry).getHeading()
                    : ((LegendItemViewModel) entry).getLegendInfo().getName());
        }
        return text.toString();
    }

    /** Job 58: choosing a basemap hands its item to the switcher once; choosing the selected one does nothing. */
    @Test
    public void aChosenBasemapIsSwitchedToOnce() {
        final List<BasemapItemViewModel> switched = new ArrayList<>();
        // The switcher records the item and marks it selected; as a Kotlin function it returns
        // Unit.
        BasemapItemViewModel streets = new BasemapItemViewModel(new PortalItemBrowseItem(), item -> {
            switched.add(item);
            item.setSelected(true);
            return Unit.INSTANCE;
        });

        streets.select();
        // The second select finds the item already selected and must not call the switcher again.
        streets.select();
        assertEquals(Arrays.asList(streets), switched);
        assertTrue(streets.getSelected());

        // the gallery's row for it inflates from the item's own layout
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Inflating for the item must produce a layout whose binding is the basemap item binding.
        assertTrue(DataBindingUtil.getBinding(ViewInflater.inflate(activity, new FrameLayout(activity), streets))
                instanceof BasemapItemBinding);
    }

    /** Job 60: a saved portal item comes back from the portal through the signed-in account. */
    @Test
    public void aSavedPortalItemIsRestoredFromThePortal() throws Exception {
        Restored signIn = new Restored();
        // Signs in first and waits for the account, since the item is looked up through the
        // signed-in account.
        AccountManager2.getInstance().signIn(context, PORTAL_URL, "worker1", "worker1pass", signIn);
        AccountManager2.getInstance().setActiveAccount(signIn.await().account);
        BrowseItemRestorer restorer = new BrowseItemRestorer();

        // The saved form is the class name, the separator #=# and the portal item id.
        PortalItemBrowseItem item = (PortalItemBrowseItem) restore(restorer, "unnamed.PortalItemBrowseItem#=#downtownworkermap").item;
        // getUrl is expected to give the portal item's title.
        assertEquals("Downtown Maintenance Worker Map", item.getUrl());
        // Encoding the restored item gives back the saved string exactly.
        assertEquals("unnamed.PortalItemBrowseItem#=#downtownworkermap", restorer.encode(item));
        // An id the portal does not know ends in an error in place of an item.
        assertTrue(restore(restorer, "unnamed.PortalItemBrowseItem#=#nosuchitem").error != null);
        // The account manager is shared, so the active account is cleared for later tests.
        AccountManager2.getInstance().setActiveAccount(null);
    }

    /** Job 60: a map package on the device is saved as its key and restored from its file. */
    @Test
    public void anOfflineMapPackageIsRestoredFromItsKey() throws Exception {
        // The map package here is a folder named with the .mmpk extension that holds a
        // package.json whose item title is Roads.
        File mmpk = folder.newFolder("roads.mmpk");
        try (FileOutputStream out = new FileOutputStream(new File(mmpk, "package.json"))) {
            out.write(("{\"version\":\"3.0\",\"item\":{\"id\":\"local1\",\"title\":\"Roads\",\"created\":0},"
                    + "\"maps\":[{\"operationalLayers\":[]}]}").getBytes(StandardCharsets.UTF_8));
        }
        BrowseItemRestorer restorer = new BrowseItemRestorer();
        // For a map package, the part after the separator is a JSON object holding its file path,
        // a portal item id, a download date of 1000 ms and an update date of -1.
        OfflineMapPackage restored = (OfflineMapPackage) restore(restorer, "unnamed.OfflineMapPackage#=#{\""
                + OfflineMapPackage.KEY_FILEPATH + "\":\"" + mmpk.getAbsolutePath() + "\",\""
                + OfflineMapPackage.KEY_PORTAL_ITEM_ID + "\":\"roads1\",\""
                + OfflineMapPackage.KEY_DOWNLOAD_DATE + "\":1000,\"" + OfflineMapPackage.KEY_UPDATE_DATE + "\":-1}").item;

        // The title comes from the package file, while the id comes from the saved key: roads1,
        // not the file's own local1.
        assertEquals("Roads", restored.getUrl());
        assertEquals("roads1", restored.getId());
        assertEquals(MapItem.Capability.SYNC, restored.getCapability());
        assertEquals(1000, restored.getDownloadedDate().getTimeInMillis());
        // An update date of -1 gives no modified date.
        assertNull(restored.getModified());
        // Encoding and then restoring again must give an equal package.
        OfflineMapPackage again = (OfflineMapPackage) restore(restorer, restorer.encode(restored)).item;
        assertEquals(restored, again);
        // A path with no package behind it ends in an error.
        assertTrue(restore(restorer, "unnamed.OfflineMapPackage#=#{\"" + OfflineMapPackage.KEY_FILEPATH
                + "\":\"/nowhere.mmpk\",\"" + OfflineMapPackage.KEY_DOWNLOAD_DATE + "\":-1,\""
                + OfflineMapPackage.KEY_UPDATE_DATE + "\":-1}").error != null);
    }

    /** Job 55: drawn lines in a markup layer; the detail view's label choice relabels and recolours one. */
    @Test
    public void aMarkupElementTakesALabelChosenInItsDetailView() {
        MarkupLayer layer = new MarkupLayer();
        // Two elements: an unlabelled red line and a cyan one labelled Gate.
        MarkupGraphicElement line = new MarkupGraphicElement(new Graphic(line(0, 0, 1, 1)), MarkupColor.RED);
        MarkupGraphicElement gate = new MarkupGraphicElement(new Graphic(line(2, 2, 3, 3)), MarkupColor.CYAN);
        gate.setLabel("Gate");
        layer.addElement(line);
        layer.addElement(gate);
        MarkupElementPresenter presenter = new MarkupElementPresenter(layer);
        assertTrue(presenter.canShowElement(line.getGraphic()));
        // Only a graphic that belongs to an element of the layer can be shown; a new graphic with
        // the same geometry cannot.
        assertFalse(presenter.canShowElement(new Graphic(line(0, 0, 1, 1))));
        // An element without a label is titled None.
        assertEquals("None", presenter.getElementTitle(context, line.getGraphic()));
        MarkupSummaryViewModel summary = new MarkupSummaryViewModel();
        summary.setMarkupElement(line);
        // Without notes, the summary's first detail prompts for one.
        assertEquals("Add a note", summary.getElementSummaryViewModel().getDetail1());

        // Kept to check that relabelling replaces the symbol instead of keeping the red one.
        Symbol redSymbol = line.getGraphic().getSymbol();
        MarkupDetailViewModel detail = new MarkupDetailViewModel(layer, line);
        // There are two labels to choose from, and the first is selected for the unlabelled line.
        assertEquals(2, detail.getLabels().size());
        assertTrue(detail.getLabels().get(0).isSelected());
        // Choosing the second label gives the line the title Gate and the colour cyan, matching
        // the element that carries that label.
        detail.getLabels().get(1).setSelected(true);
        line.setNotes("Fence");

        assertEquals("Gate", presenter.getElementTitle(context, line.getGraphic()));
        assertEquals(MarkupColor.CYAN, line.getColor());
        // The graphic gets a new symbol, which is the element's current one.
        assertNotSame(redSymbol, line.getGraphic().getSymbol());
        assertSame(line.getSymbol(), line.getGraphic().getSymbol());
        // The summary follows the element it was given earlier: the title comes from the new label
        // and the first detail from the notes.
        assertEquals("Gate", summary.getElementSummaryViewModel().getTitle());
        assertEquals("Fence", summary.getElementSummaryViewModel().getDetail1());
        assertTrue(detail.getLabels().get(1).isSelected());
    }

    /**
     * Builds a two-point WGS 84 polyline for markup graphics.
     */
    private static Polyline line(double x1, double y1, double x2, double y2) {
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        points.add(x1, y1);
        points.add(x2, y2);
        return new Polyline(points);
    }

    /** Job 61: events are dropped with a warning until a tracker is set, then reach it. */
    @Test
    public void analyticsEventsReachTheTrackerOnceOneIsSet() {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // With no tracker set yet, the event is dropped and a warning is logged.
        analytics.trackToolUse("Search In Map");
        analytics.setTracker(new Tracker());
        analytics.trackEvent("Markup", "Note Added");
        // The tracker is held by a singleton, so it is set back to null for later tests.
        analytics.setTracker(null);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            logged.add(item.msg);
        }
        // Exactly two log lines appear under the tag: the warning, then the forwarded event with
        // its category, action and two null fields.
        assertEquals(Arrays.asList("trackEvent: tracker not initialized.", "trackEvent: Markup, Note Added, null, null"), logged);
    }

    /**
     * Each restore gets its own Restored, so an outcome from one restore cannot end the wait for
     * the next.
     */
    private Restored restore(BrowseItemRestorer restorer, String saved) throws InterruptedException {
        Restored restored = new Restored();
        restorer.restore(saved, context, restored);
        return restored.await();
    }
}
