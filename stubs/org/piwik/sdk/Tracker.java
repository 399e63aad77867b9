// Stand-in for the analytics tracker: keeps the events handed to it; sends nothing.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final List<TrackHelper.EventBuilder> events = new ArrayList<>();

    void track(TrackHelper.EventBuilder event) {
        events.add(event);
    }
}
