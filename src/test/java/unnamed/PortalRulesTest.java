/*
 * Checks rules the app's portal, search and assignment-type code rests on, against a sample
 * portal. Each test signs in afresh through signIn, which loads a Portal with a credential built
 * from the user name. The shared loaded helper blocks until any Loadable is loaded or fails.
 * Results read from the loaded portal, user, locator or feature table are then compared with the
 * values the sample data holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the app's portal, search and assignment-type code rests on, run against the sample portal
 * folder (stubs/sample-portal).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {

    private static final String PORTAL_URL = "https://www.arcgis.com";
    private static final String SERVICE =
            "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/";

    /**
     * Starts loading and polls up to 500 times with 10 ms sleeps, about 5 s. A failed load throws
     * the load error straight away; a timeout fails the final assertion instead.
     */
    private static <T extends Loadable> T loaded(T loadable) throws InterruptedException {
        loadable.loadAsync();
        for (int i = 0; i < 500 && loadable.getLoadStatus() != LoadStatus.LOADED; i++) {
            if (loadable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                throw loadable.getLoadError();
            }
            Thread.sleep(10);
        }
        assertEquals(LoadStatus.LOADED, loadable.getLoadStatus());
        return loadable;
    }

    /**
     * Each call creates and loads a new Portal, so no state carries over from one sign-in to the
     * next.
     */
    private static Portal signIn(String username) throws InterruptedException {
        Portal portal = new Portal(PORTAL_URL);
        portal.setCredential(new UserCredential(username, username + "pass"));
        return loaded(portal);
    }

    /** Jobs 2 and 51: the user's own unit setting wins; without one, the portal's applies. */
    @Test
    public void unitSystemComesFromTheUserThenThePortal() throws Exception {
        // The accounts cover all three cases: a user imperial setting, a user metric setting, and
        // a user with no setting who falls back to the portal's value.
        assertEquals(UnitSystem.IMPERIAL, PortalUnitSystems.getUnitSystem(signIn("worker1").getUser()));
        assertEquals(UnitSystem.METRIC, PortalUnitSystems.getUnitSystem(signIn("office1").getUser()));
        // worker2 has no setting of its own; the portal says "english"
        assertEquals(UnitSystem.IMPERIAL, PortalUnitSystems.getUnitSystem(signIn("worker2").getUser()));
    }

    /**
     * Jobs 33 and 34: the locator is the portal's first geocoder, with the portal's credential;
     * without a portal it is the default one. Only the exact online URL counts as online.
     */
    @Test
    public void locatorComesFromThePortalOrTheDefault() throws Exception {
        Portal portal = signIn("worker1");
        GeocodeServiceInfo geocoder = PortalHelper.findGeocodeService(portal);
        assertEquals("https://geocode.example.com/arcgis/rest/services/geocode/GeocodeServer", geocoder.getUrl());
        assertTrue(geocoder.isSupportsSuggest());
        // The portal's locator must use the same URL as the geocoder found above and share the
        // portal's credential.
        LocatorTask locator = GeocodeLocator.forPortal(portal).getLocator();
        assertEquals(geocoder.getUrl(), locator.getUri());
        assertEquals(portal.getCredential(), locator.getCredential());

        // Gives AppContext the Robolectric application so that the default geocode URL can be read
        // from string resources for the no-portal case.
        AppContext.setApplication(new ApplicationContextHolder() {
            @Override
            public android.content.Context getApplicationContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        LocatorTask fallback = loaded(GeocodeLocator.forPortal(null).getLocator());
        assertEquals(AppContext.getApplicationContext().getString(com.esri.appframework.R.string.eaf_default_geocode_service_url),
                fallback.getUri());
        assertNull(fallback.getCredential());

        assertTrue(PortalHelper.isArcGisOnline(portal));
        // The same address with a trailing slash must not count as online.
        assertFalse(PortalHelper.isArcGisOnline(loaded(new Portal(PORTAL_URL + "/"))));
    }

    /**
     * Job 33: a found address becomes a search result whose title is the street part and whose
     * detail is the rest, and which survives its JSON form.
     */
    @Test
    public void geocodedAddressSplitsIntoTitleAndDetailAndKeepsThroughJson() throws Exception {
        // An anonymous Portal is enough to find the geocoder URL for a plain LocatorTask.
        LocatorTask locator = new LocatorTask(PortalHelper.findGeocodeService(loaded(new Portal(PORTAL_URL))).getUrl());
        GeocodeParameters parameters = new GeocodeParameters();
        // Requesting all result attributes ("*") gives FindPlaceResult the address parts it splits
        // into title and detail.
        parameters.getResultAttributeNames().add("*");
        // get() blocks until the geocode finishes; the sample data yields exactly one match.
        List<GeocodeResult> results = locator.geocodeAsync("701 6th ave", parameters).get();
        assertEquals(1, results.size());

        FindPlaceResult place = new FindPlaceResult(results.get(0));
        assertEquals("701 SW 6th Ave", place.getTitle());
        assertEquals("Portland, OR 97204", place.getDetail());
        assertEquals("701 SW 6th Ave", place.getDisplayTitle());
        // The full address is the title and detail joined with ", ".
        assertEquals("701 SW 6th Ave, Portland, OR 97204", place.getAddress());

        place.setSearchString("701 6th ave");
        // The search string is set before serialising so that the round trip checks it together
        // with the detail and the point geometry.
        FindPlaceResult restored = FindPlaceResult.fromJson(place.toJson());
        assertEquals("701 6th ave", restored.getSearchString());
        assertEquals(place.getDetail(), restored.getDetail());
        assertEquals(((Point) place.getGeometry()).getX(), ((Point) restored.getGeometry()).getX(), 1e-9);
    }

    /** Job 20: assignment types are listed by name, and a missing value sorts last. */
    @Test
    @SuppressWarnings("unchecked")
    public void assignmentTypesSortByNameWithNullLast() throws Exception {
        // Signs in before the table loads.
        signIn("worker1");
        ServiceFeatureTable table = loaded(new ServiceFeatureTable(SERVICE + "0"));
        List<CodedValue> types = new ArrayList<>(
                ((CodedValueDomain) table.getField("assignmentType").getDomain()).getCodedValues());
        // The null is put first so that the sort, not the starting order, must move it to the end.
        types.add(0, null);
        Collections.sort(types, CodedValueComparator.getInstance());
        // The three coded values come out in alphabetical order of their names, followed by the
        // null.
        assertEquals("Inspection", types.get(0).getName());
        assertEquals("Installation", types.get(1).getName());
        assertEquals("Repair", types.get(2).getName());
        assertNull(types.get(3));
    }
}
