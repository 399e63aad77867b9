package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Allows creation of a {@link RouteRequest} request as a Uri. An alternative to intents. The Uri carries the JSON of
 * the {@link RouteRequest} request in the "payload" query parameter and uses the scheme "arcgis-navigator".
 *
 * Example:
 *
 * <pre>
 *     {@code
 *
 *     RouteRequest routeRequest = ...
 *     Uri uri = new RouteRequestUriJson().routeRequestToUri(routeRequest);
 *     Intent routingIntent = new Intent(Intent.ACTION_VIEW, uri);
 *
 *     startActivity(routingIntent);
 *     }
 * </pre>
 */
public class RouteRequestUriJson {
    private static final String PAYLOAD_PARAM = "payload";
    private static final String SCHEME = "arcgis-navigator";

    /**
     * Constructs a {@link Uri} from this {@link RouteRequest} request.
     *
     * @param request RouteRequest request
     * @return Uri representing RouteRequest request
     */
    public Uri routeRequestToUri(@NonNull RouteRequest request) {
        // An empty authority, rather than none, keeps "//" after the scheme in the built Uri.
        Uri.Builder uriBuilder = new Uri.Builder().scheme(SCHEME).authority("");
        // The whole request JSON travels in one query parameter; appendQueryParameter
        // percent-encodes it.
        uriBuilder.appendQueryParameter(PAYLOAD_PARAM, request.toJson());
        return uriBuilder.build();
    }

    /**
     * Returns a String representing the Uri for this {@link RouteRequest} request.
     *
     * @param request RouteRequest request
     * @return String representing Uri of RouteRequest request
     */
    public String routeRequestToUriString(@NonNull RouteRequest request) {
        return routeRequestToUri(request).toString();
    }

    /**
     * Constructs a {@link RouteRequest} request from a given URI.
     * <p>
     * Will return null if the Uri has no non-empty payload query parameter.
     *
     * @param uri Uri representing RouteRequest request (must have payload query parameter)
     * @return RouteRequest request
     */
    public RouteRequest uriToRouteRequest(@NonNull Uri uri) {
        RouteRequest request = null;

        // A missing or empty payload returns null rather than throwing. Malformed JSON still
        // throws from Gson.
        if (!TextUtils.isEmpty(uri.getQueryParameter(PAYLOAD_PARAM))) {
            request = RouteRequest.fromJson(uri.getQueryParameter(PAYLOAD_PARAM));
        }

        return request;
    }

    /**
     * Constructs a {@link RouteRequest} request from a given Uri string.
     *
     * @param uriString String representing Uri of RouteRequest request
     * @return RouteRequest request
     */
    public RouteRequest uriStringToRouteRequest(@NonNull String uriString) {
        // Uri.parse does not validate the string. A string with no payload yields null.
        return uriToRouteRequest(Uri.parse(uriString));
    }

    /**
     * Returns whether the intent is a routing intent, as dispatched with Uri. Checks the action and scheme.
     *
     * @param intent intent
     * @return {@code true} if it is a routing Uri intent, {@code false} otherwise
     */
    public static boolean isValidIntent(@NonNull Intent intent) {
        // Only the action and a case-sensitive prefix of the data string are checked. The payload
        // is not examined here.
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString() != null
                && intent.getDataString().startsWith(SCHEME);
    }
}
