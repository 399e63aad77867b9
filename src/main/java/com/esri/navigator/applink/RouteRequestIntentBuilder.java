package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * A fluent builder class to help with constructing intents to dial ArcGIS Navigator.
 */
public class RouteRequestIntentBuilder {
    /**
     * A single request collects every builder call. build and buildUriJson both read its current
     * state and can be called repeatedly.
     */
    private RouteRequest mRouteRequest;

    /**
     * Instantiates a builder.
     */
    public RouteRequestIntentBuilder() {
        mRouteRequest = new RouteRequest();
    }

    /**
     * Sets the start location.
     *
     * @param start start location
     * @return this builder
     */
    public RouteRequestIntentBuilder setStart(@NonNull RouteStop start) {
        mRouteRequest.setStart(start);
        return this;
    }

    /**
     * Adds a destination stop.
     *
     * @param stop a stop to add
     * @return this builder
     */
    public RouteRequestIntentBuilder addStop(@NonNull RouteStop stop) {
        mRouteRequest.addStop(stop);
        return this;
    }

    /**
     * Sets whether to auto-navigate.
     *
     * @param autoNavigate {@code true} to auto-navigate, {@code false} otherwise
     * @return this builder
     */
    public RouteRequestIntentBuilder setAutoNavigate(boolean autoNavigate) {
        mRouteRequest.setNavigate(autoNavigate);
        return this;
    }

    /**
     * Sets callback button prompt.
     * <p>
     * This is the text displayed on the button displayed during the trip, when the end of trip callback has been
     * specified.
     *
     * @param prompt text to display on callback button
     * @return this builder
     */
    public RouteRequestIntentBuilder setReturnPrompt(String prompt) {
        mRouteRequest.setCallbackPrompt(prompt);
        return this;
    }

    /**
     * Sets callback URL.
     * <p>
     * The URL to be opened at the end of trip.
     *
     * @param callbackUrl URL to open at end of trip
     * @return this builder
     */
    public RouteRequestIntentBuilder setCallback(String callbackUrl) {
        mRouteRequest.setCallbackUrl(callbackUrl);
        return this;
    }

    /**
     * Sets travel mode.
     *
     * @param travelMode travel mode
     * @return this builder
     */
    public RouteRequestIntentBuilder setTravelMode(String travelMode) {
        mRouteRequest.setTravelMode(travelMode);
        return this;
    }

    /**
     * Sets whether to optimize stops for a route.
     *
     * @param optimize {@code true} to optimize the route, {@code false} otherwise
     * @return this builder
     */
    public RouteRequestIntentBuilder setOptimize(boolean optimize) {
        mRouteRequest.setOptimize(optimize);
        return this;
    }

    /**
     * Builds the intent specified by the fluent API.
     *
     * @return intent to dial
     * @throws RouteRequest.InsufficientStopsException if there are insufficient stops (including none)
     */
    public Intent build() {
        final Intent intent = new Intent();
        // The action is set before the extras; RouteRequestIntent.isValidIntent recognises the
        // intent by this action.
        intent.setAction(RouteRequestIntent.INTENT_ACTION);

        final RouteRequestIntent routeRequestIntent = new RouteRequestIntent();
        // Throws InsufficientStopsException when no stop has been added.
        routeRequestIntent.addRouteRequestToIntent(mRouteRequest, intent);

        return intent;
    }

    /**
     * Builds a Uri object for the navigation request.
     *
     * @return Uri for navigation
     */
    public Uri buildUriJson() {
        final RouteRequestUriJson routeRequestUri = new RouteRequestUriJson();
        // Unlike build, no stop check runs here, so a request with no stops still produces a Uri.
        return routeRequestUri.routeRequestToUri(mRouteRequest);
    }
}
