/*
 * Shows assignments on the map through the model's map controller. The side panel holds a list
 * built on the selection controller, and it switches to element details when an assignment is
 * bound. View creation, teardown, configuration changes and host injection are passed on to the
 * map controller. createContent builds the map view first and only then refreshes assignments.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public class StateMapViewController extends BaseAssignmentController {
    public StateMapViewController(@NonNull WorkerMapModel model) {
        super(model);
    }
    @Override
    public View createContent(ViewGroup parent, Bundle savedState) {
        // Map state comes from the "stateMapViewController" entry of the saved bundle. With no
        // saved state, or no such entry, the map view is created with null state.
        Bundle mapState = savedState == null ? null : savedState.getBundle("stateMapViewController");
        View mapView = getMapController().createView(parent, mapState);

        // This runs after the map view is created because refreshAssignments reads its selection.
        refreshAssignments();
        addFilterSpinner(getMapController().getToolbar());

        return mapView;
    }
    @Override
    public void clearContent() {
        getMapController().destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        getMapController().onConfigurationChanged(newConfiguration);
    }
    @Override
    public void setHost(DependencyContainer host) {
        super.setHost(host);

        // This controller and its map controller receive the same host.
        getMapController().setHost(host);
    }
    @Override
    protected void bindAssignment(Assignment assignment) {
        // The panel update goes through runOnUiThread, so callers may invoke this from any
        // thread.
        runOnUiThread(new Runnable() { @Override public void run() {
            // The assignments presenter is read inside the UI-thread runnable, so the value used
            // is the one current when the details are shown, not when bindAssignment was called.
            AssignmentLayerController assignmentsPresenter = getMapController().getAssignmentsPresenter();
            getMapController().showElementDetails(assignment.getFeature(), assignmentsPresenter);
        }});
    }
    @Override
    public void refreshAssignments() {
        // A selected element's details give way to the list. The panel content is built once
        // and kept on later refreshes.
        if (getMapController().hasSelection()) {
            getMapController().clearSelection();
        }
        if (getMapController().getPanelContent() == null) {
            ToolbarProviderViewController contentPanel = new ToolbarProviderViewController(getSelectionController());
            getMapController().setPanelContent(contentPanel);
        }
    }
    @Override
    public boolean hasVisibleSelection(Collection<Assignment> assignments) {
        // Returns true whenever the active panel is anything other than an element detail view,
        // such as the list. Only while details are shown does the base class check decide against
        // the given assignments.
        return !(getMapController().getActivePanelContent() instanceof ElementDetailViewController) || super.hasVisibleSelection(assignments);
    }
    @Override
    public void onVisibilityChanging(ViewController source, int visibility) {
        // Only a change to VISIBLE rebuilds the toolbar; INVISIBLE and GONE do nothing here.
        if (visibility == View.VISIBLE) {
            setupToolbar(getMapController().getToolbar());
        }
    }

    @Override
    public void onVisibilityChanged(ViewController source, int visibility) {
        // do nothing
    }
}
