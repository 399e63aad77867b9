/*
 * Tests RouteRequestIntentBuilder and RouteRequestReceiver together. One builder setup becomes
 * both an Intent and a JSON URI, and both read back as equal RouteRequest objects. A VIEW intent
 * for an unrelated URL is not valid and reads as null, and building with no stops throws
 * InsufficientStopsException.
 */
package com.esri.navigator.applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 50: the route-request library builds an intent or URI and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class RouteRequestTest {

    /**
     * Builds a new builder on each call, so the intent and the URI in the first test come from
     * separate but equal builders. The start has coordinates, the first stop only an address and
     * the second coordinates.
     */
    private RouteRequestIntentBuilder builder() {
        return new RouteRequestIntentBuilder()
                .setStart(new RouteStop(34.05, -117.19, "Office"))
                .addStop(new RouteStop("380 New York St, Redlands", "Site A"))
                .addStop(new RouteStop(34.06, -117.20, "Site B"))
                .setTravelMode("Walking Time")
                .setCallback("app://done")
                .setReturnPrompt("Back to work")
                .setAutoNavigate(true)
                .setOptimize(false);
    }

    @Test
    public void intentAndUriRoundTripToAnEqualRequest() {
        RouteRequestReceiver receiver = new RouteRequestReceiver();

        Intent intent = builder().build();
        assertTrue(receiver.isValidIntent(intent));
        RouteRequest fromIntent = receiver.getRouteRequestFromIntent(intent);
        // Three RouteStops were given but only two come back, because the start is not counted in
        // getStops; that is why index 0 is Site A.
        assertEquals(2, fromIntent.getStops().size());
        assertEquals("Site A", fromIntent.getStops().get(0).getName());
        assertEquals("Walking Time", fromIntent.getTravelMode());
        // The text given to setReturnPrompt is read back through getCallbackPrompt.
        assertEquals("Back to work", fromIntent.getCallbackPrompt());

        Uri uri = builder().buildUriJson();
        // The receiver reads the URI form by way of an ACTION_VIEW intent that wraps it.
        RouteRequest fromUri = receiver.getRouteRequestFromIntent(new Intent(Intent.ACTION_VIEW, uri));
        // Depends on RouteRequest.equals comparing the stops and options read from both forms.
        assertEquals(fromIntent, fromUri);
        assertEquals(34.06, fromUri.getStops().get(1).getLatitude(), 1e-9);
        // The setAutoNavigate(true) flag comes back as isNavigate.
        assertTrue(fromUri.isNavigate());
    }

    @Test
    public void otherIntentsAndMissingStopsAreRefused() {
        RouteRequestReceiver receiver = new RouteRequestReceiver();
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/route"));
        assertFalse(receiver.isValidIntent(other));
        assertNull(receiver.getRouteRequestFromIntent(other));

        try {
            new RouteRequestIntentBuilder().setTravelMode("Driving Time").build();
            fail("a request with no stops was built");
        } catch (RouteRequest.InsufficientStopsException expected) {
            // the builder refuses a request without stops
        }
    }
}
