package com.esri.navigator.applink;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a routing request. The request can be serialized to or deserialized from JSON. Allows specifying a {@link
 * RouteStop} as the starting point, and one or more {@link RouteStop}s as destination stops.
 */
public class RouteRequest {
    /**
     * Gson builds instances through the no-argument constructor, so JSON without "version" or
     * "stops" keeps these initial values.
     */
    private static final String VERSION = "1.0";

    /**
     * Gson uses field names as JSON keys. Renaming a field, including the lower-case "travelmode",
     * changes the serialized format.
     */
    private String version = VERSION;
    private RouteStop start;
    private List<RouteStop> stops = new ArrayList<>();
    /**
     * Boxed so that "unset" (null) differs from false. Gson omits null fields by default, so unset
     * flags do not appear in the JSON.
     */
    private Boolean navigate;
    private Callback callback;
    private String travelmode;
    private Boolean optimize;

    /**
     * Deserializes a JSON string to construct a {@link RouteRequest} object.
     *
     * @param routeRequestJson JSON string
     * @return constructed {@link RouteRequest} object
     */
    public static RouteRequest fromJson(String routeRequestJson) {
        // Malformed JSON makes Gson throw an unchecked exception. A null or empty string yields
        // null.
        return getGson().fromJson(routeRequestJson, RouteRequest.class);
    }

    /**
     * Serializes a {@link RouteRequest} object to JSON string.
     *
     * @return serialized JSON string
     */
    public String toJson() {
        return getGson().toJson(this);
    }

    /**
     * Returns the version of the request.
     *
     * @return request version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns whether the request includes a start location.
     *
     * @return {@code true} if the request includes a start location; {@code false} otherwise.
     */
    public boolean hasStart() {
        return getStart() != null;
    }

    /**
     * Returns the start location.
     *
     * @return start location, or {@code null} if not set
     */
    public RouteStop getStart() {
        return start;
    }

    /**
     * Sets the start location.
     *
     * @param start start location, or {@code null} to remove the start location
     */
    public void setStart(RouteStop start) {
        this.start = start;
    }

    /**
     * Returns the destination stops.
     *
     * @return destination stops
     */
    public List<RouteStop> getStops() {
        // Returns the stored list itself, so changes made by the caller change this request.
        return stops;
    }

    /**
     * Sets the destination stops.
     *
     * @param stops list of destination stops
     */
    public void setStops(List<RouteStop> stops) {
        // Stored as given. After a null is set, addStop throws NullPointerException.
        this.stops = stops;
    }

    /**
     * Adds a destination stop.
     *
     * @param stop stop to add
     */
    public void addStop(RouteStop stop) {
        stops.add(stop);
    }

    /**
     * Returns whether the request explicitly specifies whether to auto-navigate on arrival.
     *
     * @return {@code true} if navigate is set; {@code false} otherwise.
     */
    public boolean hasNavigate() {
        return navigate != null;
    }

    /**
     * Returns whether the route should be displayed for navigation.
     *
     * @return {@code true} if navigate is set to {@code true}; {@code false} if it is set to {@code false} or unset.
     */
    public boolean isNavigate() {
        return navigate != null && navigate;
    }

    /**
     * Sets whether the route should be displayed for navigation.
     *
     * @param navigate {@code true} to display route for navigation; {@code false} otherwise.
     */
    public void setNavigate(boolean navigate) {
        this.navigate = navigate;
    }

    /**
     * Returns whether the request includes a callback button prompt.
     *
     * @return {@code true} if the request specifies a callback prompt; {@code false} otherwise.
     */
    public boolean hasCallbackPrompt() {
        // An empty prompt counts as absent, so it is not copied into an intent.
        return !TextUtils.isEmpty(getCallbackPrompt());
    }

    /**
     * Returns the callback button prompt.
     *
     * @return the callback prompt, or {@code null} if not set.
     */
    public String getCallbackPrompt() {
        return callback != null ? callback.getPrompt() : null;
    }

    /**
     * Sets the callback button prompt.
     *
     * @param prompt prompt to display on the button during trip, or {@code null} to unset prompt
     */
    public void setCallbackPrompt(String prompt) {
        // The Callback is created on the first set and kept even when both values are later set to
        // null. equals then compares it against a null callback as unequal.
        if (callback == null) {
            callback = new Callback();
        }
        callback.setPrompt(prompt);
    }

    /**
     * Returns whether the request includes a callback (return) URL.
     *
     * @return {@code true} if the request includes a callback URL
     */
    public boolean hasCallbackUrl() {
        return !TextUtils.isEmpty(getCallbackUrl());
    }

    /**
     * Returns the callback (return) URL.
     *
     * @return the callback URL, or {@code null} if not set.
     */
    public String getCallbackUrl() {
        return callback != null ? callback.getUrl() : null;
    }

    /**
     * Sets the callback (return) URL.
     *
     * @param url URL to open at end of trip, or {@code null} to unset callback URL
     */
    public void setCallbackUrl(String url) {
        if (callback == null) {
            callback = new Callback();
        }

        callback.setUrl(url);
    }

    /**
     * Returns whether the request includes travel mode.
     *
     * @return {@code true} if the request includes travel mode; {@code false} otherwise.
     */
    public boolean hasTravelMode() {
        return !TextUtils.isEmpty(travelmode);
    }

    /**
     * Returns the travel mode.
     *
     * @return travel mode, or {@code null} if not set
     */
    public String getTravelMode() {
        return travelmode;
    }

    /**
     * Sets the travel mode.
     *
     * @param travelmode travel mode
     */
    public void setTravelMode(String travelmode) {
        this.travelmode = travelmode;
    }

    /**
     * Returns whether the request includes the explicit specification of whether to optimize stops for a route.
     *
     * @return {@code true} if optimization is set; {@code false} otherwise.
     */
    public boolean hasOptimize() {
        return optimize != null;
    }

    /**
     * Returns whether to optimize stops for a route.
     *
     * @return {@code true} if optimize is set to {@code true}; {@code false} if it is set to {@code false} or unset.
     */
    public boolean isOptimize() {
        return optimize != null && optimize;
    }

    /**
     * Sets whether to optimize stops for a route.
     *
     * @param optimize {@code true} to optimize the route; {@code false} otherwise.
     */
    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;

        // All fields are compared, including version, so requests of different versions are never
        // equal.
        if (object != null && object instanceof RouteRequest) {
            final RouteRequest other = (RouteRequest)object;

            final boolean versionEqual = TextUtils.equals(version, other.version);
            final boolean startEqual = equals(this.start, other.start);
            final boolean stopsEqual = equals(this.stops, other.stops);
            final boolean navigateEqual = equals(this.navigate, other.navigate);
            final boolean callbackEqual = equals(this.callback, other.callback);
            final boolean travelModeEqual = equals(this.travelmode, other.travelmode);
            final boolean optimizeEqual = equals(this.optimize, other.optimize);

            equals = versionEqual && startEqual && stopsEqual && navigateEqual && callbackEqual && travelModeEqual
                    && optimizeEqual;
        }

        return equals;
    }

    /**
     * @return equals status of a and b based on a.equals(b) or if both a and b are null
     */
    private boolean equals(Object a, Object b) {
        // Null-safe comparison: two nulls are equal, and one null is unequal to any value.
        return a == null ? b == null : a.equals(b);
    }

    private static Gson getGson() {
        // An unconfigured Gson, so default field naming and null skipping apply in both
        // directions.
        return new Gson();
    }

    /**
     * Represents the callback button prompt and callback (return) URL.
     */
    class Callback {
        /**
         * These fields become the "url" and "prompt" keys of the "callback" JSON object.
         */
        private String url;
        private String prompt;

        private Callback() {}

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        @Override
        public boolean equals(Object object) {
            boolean equals = false;

            if (object != null && object instanceof Callback) {
                final Callback other = (Callback)object;

                // TextUtils.equals treats two nulls as equal.
                final boolean urlEqual = TextUtils.equals(this.url, other.url);
                final boolean promptEqual = TextUtils.equals(this.prompt, other.prompt);

                equals = urlEqual && promptEqual;
            }

            return equals;
        }
    }

    /**
     * Indicates that a request had insufficient stops (including none).
     */
    public static class InsufficientStopsException extends RuntimeException {
        /**
         * Extends RuntimeException, so RouteRequestReceiver's catch of RuntimeException also
         * covers it.
         */
        private static final String DEFAULT_MESSAGE = "At least one stop is required";

        /**
         * Instantiates with the given message.
         *
         * @param message exception message
         */
        public InsufficientStopsException(String message) {
            super(message);
        }

        /**
         * Instantiates with the default message.
         */
        public InsufficientStopsException() {
            this(DEFAULT_MESSAGE);
        }
    }
}
