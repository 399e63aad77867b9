/*
 * Forwards each LongValueHolder posted on the Otto event bus to the presenter's scheduleRefresh,
 * for as long as this subscriber is registered.
 */
package unnamed;

import com.squareup.otto.Subscribe;

public class HeartbeatSubscriber extends BaseSubscriber {
    private BaseAssignmentController presenter;
    public HeartbeatSubscriber(BaseAssignmentController presenter) {
        this.presenter = presenter;
    }
    @Subscribe
    public void onHeartbeatChange(final LongValueHolder heartbeat) {
        presenter.scheduleRefresh(heartbeat);
    }
}
