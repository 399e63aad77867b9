/*
 * Drives the map's search tool through AppHost as worker1: suggestions while typing, submitted
 * searches for addresses, coordinates and assignment features, a search with no results, and the
 * details of a coordinate result with its reverse-geocoded address. openMap launches, signs in
 * only when the start screen shows, and taps the map; search opens the search dialog, finds its
 * SearchView and sets the query. Results are checked as lists of screen or dialog texts read after
 * fixed idle periods.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 33–38 from the start: search on the map, reverse geocoding, and an assignment's attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAttachmentJobsTest {

    /**
     * The menu item id comes from the app framework's resources, not the app's own R.
     */
    private static final int SEARCH_ITEM = com.esri.appframework.R.id.eaf_search_tool_menu_item;

    /** Start, sign in as worker1 (an earlier test of this JVM leaves the account signed in) and show the map. */
    private static AppHost openMap() throws Exception {
        AppHost host = AppHost.launch(null);
        if (host.find(R.id.eaf_start_view_controller_sign_in_button) != null) {
            host.signIn("worker1", "worker1pass");
        }
        host.tap(R.id.assignment_result_map);
        return host;
    }

    /** Opens the map's search, types the text and, when asked, submits it. */
    private static SearchView search(AppHost host, String text, boolean submit) throws Exception {
        host.tap(SEARCH_ITEM);
        // The search field lives in the latest dialog, not in the activity's layout.
        SearchView searchView = AppHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SearchView.class);
        // With submit false the query only updates the suggestions; true runs the search.
        searchView.setQuery(text, submit);
        host.idle(1500);
        return searchView;
    }

    /** Job 33: suggestions while typing; addresses, coordinates and assignments found on submit. */
    @Test
    public void searchPlacesAddressesCoordinatesAndFeatures() throws Exception {
        AppHost host = openMap();

        SearchView searchView = search(host, "SW 6t", false);
        List<String> suggestions = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(suggestions.toString(), suggestions.contains("701 SW 6th Ave, Portland, OR 97204"));
        assertTrue(suggestions.toString(), suggestions.contains("421 SW 6th Ave, Portland, OR 97204"));

        searchView.setQuery("SW 6th Ave", true);
        host.idle(2000);
        List<String> texts = host.texts();
        // Both suggested addresses match the submitted text, so the results read "1 of 2" and show
        // one of them first.
        assertTrue(texts.toString(), texts.contains("1 of 2"));
        assertTrue(texts.toString(), texts.contains("701 SW 6th Ave") || texts.contains("421 SW 6th Ave"));

        search(host, "45.5167, -122.6817", true);
        texts = host.texts();
        // The coordinate result is shown with six decimals, e.g. 45.5167 becomes 45.516700.
        assertTrue(texts.toString(), texts.contains("45.516700, -122.681700"));
        assertTrue(texts.toString(), texts.contains("Latitude and longitude"));

        search(host, "inspect", true);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Inspection", "520 SW Yamhill St, Portland, OR 97204")));

        search(host, "Nowhere Street", true);
        texts = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("No results for Nowhere Street"));
    }

    /** Job 34: a coordinate result's details show the nearest address, reverse-geocoded. */
    @Test
    public void reverseGeocodePointToAddress() throws Exception {
        AppHost host = openMap();
        search(host, "45.5167, -122.6817", true);
        host.find(com.esri.appframework.R.id.eaf_element_summary_view_title_textview);
        // The title's grandparent is the clickable summary view that opens the result's details.
        View summary = (View) host.find(com.esri.appframework.R.id.eaf_element_summary_view_title_textview).getParent().getParent();
        summary.performClick();
        host.idle(2000);
        List<String> texts = host.texts();
        int address = texts.indexOf("Address");
        assertTrue(texts.toString(), address >= 0);
        // The value follows its label in text order, so the entry after "Address" is the
        // reverse-geocoded address.
        assertEquals("1000 SW Broadway, Portland, OR 97205", texts.get(address + 1).trim());
        assertTrue(texts.toString(), texts.contains("Coordinates"));
    }
}
