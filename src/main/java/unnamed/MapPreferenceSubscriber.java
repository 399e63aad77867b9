/*
 * Relays two Otto bus events to the map presenter: a ReadyState goes to updateScaleVisibility and
 * a DoneState goes to updateSidePanelVisibility. Otto chooses the handler by the parameter type,
 * not by the method name.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.squareup.otto.Subscribe;

public class MapPreferenceSubscriber extends BaseSubscriber {

    private final ProjectMapViewController presenter;

    public MapPreferenceSubscriber(@NonNull ProjectMapViewController presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void onShowMapScalePreferenceChange(final ReadyState e) {
        presenter.updateScaleVisibility(e);
    }
    @Subscribe
    public void onTapSimulationPreferenceChange(final DoneState e) {
        presenter.updateSidePanelVisibility(e);
    }
}
