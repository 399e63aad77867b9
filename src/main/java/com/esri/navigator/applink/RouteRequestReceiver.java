package com.esri.navigator.applink;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Helper class to help parse a {@link RouteRequest} request from an Android intent for a navigation request.
 */
public class RouteRequestReceiver {
    private static final String TAG = RouteRequestReceiver.class.getSimpleName();

    /**
     * Returns whether a given intent contains a valid routing request.
     * <p>
     * This method checks that the given intent has
     * either the expected action, or the expected scheme. If true, that means the request may be a navigation
     * request. Returns {@code true} as long as one of the above conditions are satisfied, even if it may not be a valid
     * request.
     *
     * @param intent Android Intent
     * @return {@code true} if valid intent, {@code false} otherwise.
     */
    public boolean isValidIntent(@NonNull Intent intent) {
        // Passes if either form matches. Neither the extras nor the payload are inspected.
        return RouteRequestIntent.isValidIntent(intent) || RouteRequestUriJson.isValidIntent(intent);
    }

    /**
     * Constructs a {@link RouteRequest} request from the given intent.
     * <p>
     * Returns null if the intent is not deemed to be a valid navigation request. Logs an error message if unable to
     * parse the intent.
     *
     * @param intent Android Intent
     * @return RouteRequest request, or {@code null} if invalid intent or if unable to construct request
     */
    public RouteRequest getRouteRequestFromIntent(Intent intent) {
        RouteRequest routeRequest = null;

        try {
            if (RouteRequestIntent.isValidIntent(intent)) {
                routeRequest = createRouteRequestBundler().getRouteRequestFromIntent(intent);
            } else if (RouteRequestUriJson.isValidIntent(intent)) {
                routeRequest = createRouteRequestUri().uriToRouteRequest(intent.getData());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return routeRequest;
    }

    private RouteRequestIntent createRouteRequestBundler() {
        return new RouteRequestIntent();
    }

    private RouteRequestUriJson createRouteRequestUri() {
        return new RouteRequestUriJson();
    }

}
