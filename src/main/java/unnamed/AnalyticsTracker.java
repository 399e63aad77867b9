/*
 * Process-wide singleton that forwards analytics events to a Piwik Tracker supplied through
 * setTracker. Until a tracker is set, each event is only logged as a warning and then dropped.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class AnalyticsTracker {

	private static final String TAG = AnalyticsTracker.class.getSimpleName();

	private Tracker             mTracker;

	@NonNull
	public static AnalyticsTracker getInstance() {
		// The holder class is loaded only on the first call here, so the single instance is
		// created lazily and the JVM's class initialization makes its creation thread-safe.
		return SingletonHolder.INSTANCE;
	}

	private AnalyticsTracker() {
	}

	public void setTracker(Tracker tracker) {
		mTracker = tracker;
	}

	public void trackEvent(@NonNull String category, @NonNull String action) {
		// Passes null for name and value, so only the category and action carry data.
		trackEvent(category, action, null, null);
	}

	public void trackEvent(@NonNull String category, @NonNull String action, String name, Float value) {
		if (mTracker == null) {
			Log.w(TAG, "trackEvent: tracker not initialized.");
		} else {
			Log.d(TAG, String.format("trackEvent: %s, %s, %s, %s", category, action, name, value));
			TrackHelper.track().event(category, action).name(name).value(value).with(mTracker);
		}
	}

	public void trackToolUse(@NonNull String name) {
		trackEvent("Tool Use", name);
	}

	/**
	 * Singleton instance holder
	 */
	static class SingletonHolder {

		private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
	}

}
