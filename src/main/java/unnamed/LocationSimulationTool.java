/*
 * A map tool whose menu item toggles location simulation. Activating switches the map view
 * controller to its touch handler, deactivating restores default touch, and the menu icon and
 * checked state change to match. The map view controller must be a ProjectMapViewController, or
 * the casts fail.
 */
package unnamed;

import android.view.MenuItem;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.workforce.R;

/**
 * Tool to allow users to simulate changes to their location.
 */
public class LocationSimulationTool extends MapTool {

    public LocationSimulationTool() {
        super(R.menu.location_simulation_menu, new int[]{R.id.location_simulation_map_tool});
    }

    @Override
    public boolean activate() {
        // super.activate runs before the touch handler is enabled, and its result is returned
        // unchanged.
        boolean retValue = super.activate();
        ((ProjectMapViewController) mMapViewController).enableTouchHandler();
        return retValue;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        ((ProjectMapViewController) mMapViewController).restoreDefaultTouch();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean retValue = false;
        final boolean handled = true;

        // Statuses other than Inactive and Active leave the item untouched and report the click as
        // not handled.
        switch (getStatus()) {
            case Inactive:
                item.setIcon(ThemedDrawables.getDrawable(mMapViewController.getActivity(), R.drawable.ic_person_pin));
                item.setChecked(true);
                activate();
                retValue = handled;
                break;
            case Active:
                item.setIcon(ThemedDrawables.getDrawable(mMapViewController.getActivity(), R.drawable.ic_edit_location));
                item.setChecked(false);
                deactivate();
                retValue = handled;
        }

        return retValue;
    }

    @Override
    public void onMapReady(ArcGISMap map) {
    }

}
