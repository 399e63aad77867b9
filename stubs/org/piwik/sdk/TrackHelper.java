// Stand-in for the analytics TrackHelper: builds an event from the caller's values.
package org.piwik.sdk;

public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        /**
         * In this stub the builder itself goes to the tracker, which only stores it; the real SDK
         * builds a tracking request that the tracker sends.
         */
        public void with(Tracker tracker) {
            tracker.track(this);
        }
    }
}
