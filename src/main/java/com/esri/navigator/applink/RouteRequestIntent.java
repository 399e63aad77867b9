package com.esri.navigator.applink;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows request of routing for a {@link RouteRequest} request when launching ArcGIS Navigator. Allows constructing an
 * intent from a {@link RouteRequest} object, and constructing a {@link RouteRequest} object from an intent.
 * <p>
 * For an alternative based on a custom scheme URI, refer to {@link RouteRequestUriJson}.
 * </p>
 */
public class RouteRequestIntent {
    /**
     * The key names are shared by the writing and reading methods below. Changing one breaks round
     * trips with already-built intents.
     */
    public static final String INTENT_ACTION = "com.esri.navigator.ACTION_ROUTE_TO";
    public static final String INTENT_KEY_START = "start";
    public static final String INTENT_KEY_STOPS = "stops";
    public static final String INTENT_KEY_NAVIGATE = "navigate";
    public static final String INTENT_KEY_PROMPT = "prompt";
    public static final String INTENT_KEY_CALLBACK = "callback";
    public static final String INTENT_KEY_TRAVEL_MODE = "travelmode";
    public static final String INTENT_KEY_OPTIMIZE = "optimize";

    public RouteRequestIntent() {
    }
    /**
     * Adds a {@link RouteRequest} object to an existing intent. The request must have one or more stops.
     *
     * @param request RouteRequest object to add to intent
     * @param intent  intent to add to
     * @throws RouteRequest.InsufficientStopsException if {@link RouteRequest} has insufficient stops
     */
    public void addRouteRequestToIntent(@NonNull RouteRequest request, @NonNull Intent intent) {
        // The start is written before stops are checked. When the exception is thrown, the intent
        // already carries the start extra.
        setStartToIntent(request, intent);

        setStopsToIntent(request, intent);

        setNavigateToIntent(request, intent);

        setCallbackToIntent(request, intent);

        setPromptToIntent(request, intent);

        setTravelModeToIntent(request, intent);

        setOptimizeToIntent(request, intent);
    }

    /**
     * Constructs a {@link RouteRequest} object using the extras from the given intent.
     *
     * @param intent intent to construct RouteRequest object from
     * @return the constructed RouteRequest object
     * @throws RouteRequest.InsufficientStopsException if intent has insufficient stops (including none)
     */
    public RouteRequest getRouteRequestFromIntent(@NonNull Intent intent) {
        // Each reader below copies only extras that are present. Absent keys leave the request's
        // values unset, and the stop list starts empty.
        final RouteRequest request = new RouteRequest();

        setStartToRouteRequest(intent, request);

        setStopsToRouteRequest(intent, request);

        setNavigatetoRouteRequest(intent, request);

        setCallbacktoRouteRequest(intent, request);

        setPromptToRouteRequest(intent, request);

        setTravelModetoRouteRequest(intent, request);

        setOptimizeToRouteRequest(intent, request);

        return request;
    }

    /**
     * Returns whether a given intent contains data representing a RouteRequest object. Checks that the given intent has
     * the expected action. Does not check whether extras are complete or valid.
     *
     * @param intent intent to check
     * @return {@code true} if intent contains data representing RouteRequest object; {@code false} otherwise.
     */
    public static boolean isValidIntent(@NonNull Intent intent) {
        // Only the action is compared. Extras are neither required nor validated here.
        return INTENT_ACTION.equals(intent.getAction());
    }

    private void setStartToIntent(RouteRequest request, Intent intent) {
        if (request.hasStart()) {
            final RouteStop start = request.getStart();
            intent.putExtra(INTENT_KEY_START, start.toJson());
        }
    }

    private void setStopsToIntent(RouteRequest request, Intent intent) {
        final List<RouteStop> stops = request.getStops();
        if (stops == null || stops.size() == 0) {
            throw new RouteRequest.InsufficientStopsException();
        }
        // Each stop goes in as its own JSON string inside a String ArrayList extra, which
        // setStopsToRouteRequest reads back with getStringArrayListExtra.
        ArrayList<String> stopsStrings = new ArrayList<>(stops.size());
        for (RouteStop stop : stops) {
            stopsStrings.add(stop.toJson());
        }
        intent.putExtra(INTENT_KEY_STOPS, stopsStrings);
    }

    private void setNavigateToIntent(RouteRequest request, Intent intent) {
        if (request.hasNavigate()) {
            // Written only when explicitly set, so the reader can tell "not set" from false.
            final boolean navigate = request.isNavigate();
            intent.putExtra(INTENT_KEY_NAVIGATE, navigate);
        }
    }

    private void setCallbackToIntent(RouteRequest request, Intent intent) {
        // Null or empty callback URLs are not written.
        if (request.hasCallbackUrl()) {
            final String callback = request.getCallbackUrl();
            intent.putExtra(INTENT_KEY_CALLBACK, callback);
        }
    }

    private void setPromptToIntent(RouteRequest request, Intent intent) {
        if (request.hasCallbackPrompt()) {
            final String prompt = request.getCallbackPrompt();
            intent.putExtra(INTENT_KEY_PROMPT, prompt);
        }
    }

    private void setTravelModeToIntent(RouteRequest request, Intent intent) {
        if (request.hasTravelMode()) {
            final String travelMode = request.getTravelMode();
            intent.putExtra(INTENT_KEY_TRAVEL_MODE, travelMode);
        }
    }

    private void setOptimizeToIntent(RouteRequest request, Intent intent) {
        if (request.hasOptimize()) {
            final boolean optimize = request.isOptimize();
            intent.putExtra(INTENT_KEY_OPTIMIZE, optimize);
        }
    }

    private void setStartToRouteRequest(Intent intent, RouteRequest request) {
        if (intent.hasExtra(INTENT_KEY_START)) {
            final String startJson = intent.getStringExtra(INTENT_KEY_START);
            // An empty start string is ignored, and the request keeps no start.
            if (!TextUtils.isEmpty(startJson)) {
                final RouteStop start = RouteStop.fromJson(startJson);
                request.setStart(start);
            }
        }
    }

    private void setStopsToRouteRequest(Intent intent, RouteRequest request) {
        // must have a stop
        if (intent.hasExtra(INTENT_KEY_STOPS)) {
            final ArrayList<String> stopJsonList = intent.getStringArrayListExtra(INTENT_KEY_STOPS);
            // A present but empty list is treated the same as a missing extra and ends in the
            // exception below.
            if (stopJsonList.size() > 0) {
                for (String stopJson : stopJsonList) {
                    final RouteStop stop = RouteStop.fromJson(stopJson);
                    request.addStop(stop);
                }
                return;
            }
        }

        throw new RouteRequest.InsufficientStopsException();
    }

    private void setNavigatetoRouteRequest(Intent intent, RouteRequest request) {
        if (intent.hasExtra(INTENT_KEY_NAVIGATE)) {
            // hasExtra has already passed, so the false default applies only if the stored value
            // cannot be read as a boolean.
            final boolean navigate = intent.getBooleanExtra(INTENT_KEY_NAVIGATE, false);
            request.setNavigate(navigate);
        }
    }

    private void setCallbacktoRouteRequest(Intent intent, RouteRequest request) {
        // Copied even when empty, unlike setCallbackToIntent, which drops empty values when
        // writing.
        if (intent.hasExtra(INTENT_KEY_CALLBACK)) {
            final String callback = intent.getStringExtra(INTENT_KEY_CALLBACK);
            request.setCallbackUrl(callback);
        }
    }

    private void setPromptToRouteRequest(Intent intent, RouteRequest request) {
        if (intent.hasExtra(INTENT_KEY_PROMPT)) {
            final String prompt = intent.getStringExtra(INTENT_KEY_PROMPT);
            request.setCallbackPrompt(prompt);
        }
    }

    private void setTravelModetoRouteRequest(Intent intent, RouteRequest request) {
        if (intent.hasExtra(INTENT_KEY_TRAVEL_MODE)) {
            final String travelMode = intent.getStringExtra(INTENT_KEY_TRAVEL_MODE);
            request.setTravelMode(travelMode);
        }
    }

    private void setOptimizeToRouteRequest(Intent intent, RouteRequest request) {
        if (intent.hasExtra(INTENT_KEY_OPTIMIZE)) {
            final boolean optimize = intent.getBooleanExtra(INTENT_KEY_OPTIMIZE, false);
            request.setOptimize(optimize);
        }
    }
}
