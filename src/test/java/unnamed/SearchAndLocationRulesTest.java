/*
 * Exercises the coordinate parser, the coordinate search result, reverse geocoding and its address
 * labels, the feature search on a configured field, and the choice of location helper. The
 * asynchronous tasks report through a FutureCallback into an AtomicReference. await polls that
 * reference while idling the main looper. A List there means success, and anything else fails the
 * test. Services are reached at the two fixed URLs, and the feature table carries a user
 * credential.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.esri.workforce.R;
import com.google.common.util.concurrent.FutureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs 22, 30-34 and 39-41: coordinates and features searched for, reverse-geocoded addresses, the location source. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndLocationRulesTest {

    /**
     * Layer 0 of the feature service, the table that the feature search test queries.
     */
    private static final String ASSIGNMENTS = "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/0";
    private static final String GEOCODER = "https://geocode.example.com/arcgis/rest/services/geocode/GeocodeServer";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void latLongTextIsAcceptedInRangeWithCommaOrSpace() {
        // A comma or plain whitespace can separate the two numbers, and surrounding spaces are
        // trimmed. A leading plus sign is allowed, the bounds of 90 and 180 are inclusive, and a
        // number may begin or end with its decimal point.
        String[] accepted = {"45.5186, -122.6786", "45.5186,-122.6786", " -45.5 122 ", "+90 -180", ".5, 0."};
        for (String text : accepted) {
            assertTrue(text, new LatLongParser(text).isValid());
        }
        LatLongParser parser = new LatLongParser("45.5186 -122.6786");
        // A zero tolerance means the parsed values must be exact.
        assertEquals(45.5186, parser.getLatitude(), 0);
        assertEquals(-122.6786, parser.getLongitude(), 0);

        // Refused here: null, empty text, a single number, three numbers, latitude 90.1 and
        // longitude 180.5 past their bounds, a minus sign with no separator before it, words, and
        // a semicolon as the separator.
        String[] refused = {null, "", "45.5", "45.5, -122.6, 3", "90.1, 0", "0, 180.5", "45.5-122.6", "lat, long", "45.5;-122.6"};
        for (String text : refused) {
            // String.valueOf turns the null case into a printable assertion message.
            assertFalse(String.valueOf(text), new LatLongParser(text).isValid());
        }
    }

    @Test
    public void aCoordinateSearchGivesTheProjectedPointTitledWithTheFormattedText() {
        LatLongSearchResult result = LatLongSearchResult.fromLatLongString(context, "45.5186, -122.6786",
                SpatialReferences.getWebMercator());
        // The point comes back in the requested Web Mercator reference, not in WGS84.
        Point point = (Point) result.getGeometry();
        assertEquals(SpatialReferences.getWebMercator(), point.getSpatialReference());
        // The title is the input rewritten to six decimal places, so 45.5186 becomes 45.518600.
        assertEquals("45.518600, -122.678600", result.getTitle());
        assertEquals(context.getString(R.string.eaf_lat_long), result.getDetail());
        // the formatted text reads back to the same place
        Point back = (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());
        // Formatting the Web Mercator point and parsing the text again must land within 1e-6
        // degrees of the same point projected back to WGS84.
        LatLongParser parser = new LatLongParser(CoordinateFormatter.format(point));
        assertEquals(back.getY(), parser.getLatitude(), 1e-6);
        assertEquals(back.getX(), parser.getLongitude(), 1e-6);

        // Latitude 91 is out of range, so no result is built and null is returned.
        assertNull(LatLongSearchResult.fromLatLongString(context, "91, 0", SpatialReferences.getWebMercator()));
    }

    @Test
    public void aReverseGeocodedAddressIsItsLabel() throws Exception {
        // the application sets this at start
        AppContext.setApplication(new ApplicationContextHolder() {
            @Override
            public Context getApplicationContext() {
                return context;
            }
        });
        Point nearYamhill = new Point(-122.67861, 45.51862, SpatialReferences.getWgs84());
        ReverseGeocodeParameters parameters = new ReverseGeocodeParameters();
        // Output is requested in WGS84, so the results carry plain degree coordinates.
        parameters.setOutputSpatialReference(SpatialReferences.getWgs84());
        List<AddressResult> results = reverseGeocode(nearYamhill, parameters);
        // Exactly one address is expected near this point, and its display label is the full
        // formatted address.
        assertEquals(1, results.size());
        assertEquals("520 SW Yamhill St, Portland, OR 97204", AddressFormatter.getDisplayAddress(context, results.get(0)));

        // nothing within reach: the coordinates stand in for the address
        parameters.setMaxDistance(1);
        // With a maximum distance of 1, the point at 0, 0 still yields one result, and its label
        // falls back to the coordinates printed to six decimals.
        Point farAway = new Point(0, 0, SpatialReferences.getWgs84());
        results = reverseGeocode(farAway, parameters);
        assertEquals("0.000000, 0.000000", AddressFormatter.getDisplayAddress(context, results.get(0)));
        // A null result gives the unknown-address string from the resources.
        assertEquals(context.getString(R.string.unknown_address), AddressFormatter.getDisplayAddress(context, null));
    }

    @Test
    public void aFeatureSearchMatchesTheConfiguredFieldPartlyOrExactly() throws Exception {
        ServiceFeatureTable table = new ServiceFeatureTable(ASSIGNMENTS);
        // The credential is set on the table before the layer is built from it.
        table.setCredential(new UserCredential("worker1", "worker1pass"));
        FeatureLayer layer = new FeatureLayer(table);
        // Without exact matching, a fragment of the description field matches even with different
        // case; the single hit has object id 1.
        List<Long> found = searchFeatures(layer, searchLayer(false), "HYDRANT at");
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(1), found.get(0));
        // With exact matching, the whole description text finds the same feature, while the
        // fragment alone finds nothing.
        assertEquals(found, searchFeatures(layer, searchLayer(true), "inspect the hydrant at the corner"));
        assertTrue(searchFeatures(layer, searchLayer(true), "hydrant").isEmpty());
    }

    @Test
    public void theFactoryPicksPlayServicesUnlessDrivingDirectionIsFollowed() {
        DefaultLocationHelperFactory withPlay = new DefaultLocationHelperFactory() {
            @Override
            protected boolean isPlayServicesAvailable(Context context) {
                return true;
            }
        };
        String provider = LocationHelper.HIGH_ACCURACY;
        // When the overridden check reports Play services present and the last argument is false,
        // the Play-backed helper is chosen; when it is true, the platform helper is chosen even
        // with Play present.
        assertTrue(withPlay.createAdapter(context, provider, 1000, 0, false) instanceof GooglePlayLocationHelper);
        assertTrue(withPlay.createAdapter(context, provider, 1000, 0, true) instanceof PlatformLocationHelper);
        // the test device has no Play services
        assertTrue(new DefaultLocationHelperFactory().createAdapter(context, provider, 1000, 0, false)
                instanceof PlatformLocationHelper);
    }

    /**
     * Builds the layer configuration from a nested map: an id, plus a field map holding the field
     * name and the exactMatch flag.
     */
    private static SearchLayerConfig searchLayer(boolean exactMatch) {
        Map<String, Object> field = new HashMap<>();
        field.put("name", "description");
        field.put("exactMatch", exactMatch);
        Map<String, Object> config = new HashMap<>();
        config.put("id", "assignments");
        config.put("field", field);
        return SearchLayerConfig.create(config);
    }

    /**
     * Runs the feature search, collects each returned feature's object id in result order, and
     * returns the list once await sees it.
     */
    private List<Long> searchFeatures(FeatureLayer layer, SearchLayerConfig config, String text) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new FeatureSearchTask(layer, config).searchFeatures(text, SpatialReferences.getWebMercator(),
                new FutureCallback<FeatureQueryResult>() {
                    @Override
                    public void onSuccess(FeatureQueryResult result) {
                        List<Long> ids = new ArrayList<>();
                        for (Feature feature : result) {
                            ids.add(FeatureUtils.getObjectId(feature));
                        }
                        // Set once, after all the ids are gathered, so await never sees a partly
                        // built list.
                        outcome.set(ids);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The throwable goes into the same reference, and await turns it into an
                        // assertion error.
                        outcome.set(t);
                    }
                });
        @SuppressWarnings("unchecked")
        List<Long> ids = (List<Long>) await(outcome);
        return ids;
    }

    private static Object await(AtomicReference<Object> outcome) throws Exception {
        // Up to 500 passes of 10 ms each, idling the main looper so task callbacks posted there
        // are delivered.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only a List counts as success: a stored throwable, or null once time runs out, fails
        // with that value in the message.
        if (!(outcome.get() instanceof List)) {
            throw new AssertionError("no result: " + outcome.get());
        }
        return outcome.get();
    }

    /**
     * Wraps a locator task on the geocoding service URL and waits the same way as the feature
     * search.
     */
    private List<AddressResult> reverseGeocode(Point point, ReverseGeocodeParameters parameters) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new ReverseGeocodeTask(new LocatorTask(GEOCODER)).reverseGeocode(point, parameters,
                new FutureCallback<List<AddressResult>>() {
                    @Override
                    public void onSuccess(List<AddressResult> result) {
                        outcome.set(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        outcome.set(t);
                    }
                });
        @SuppressWarnings("unchecked")
        List<AddressResult> results = (List<AddressResult>) await(outcome);
        return results;
    }
}
