/*
 * Stacks a toolbar-providing selection view over the map controller in a layered controller and
 * switches between the two layers. A map click or a bound assignment brings the map layer forward
 * with a back-arrow toolbar titled by the filter type. Back, the navigation click or
 * refreshAssignments return to the top layer, reselect the presenter's assignment and collapse an
 * expanded or anchored sliding panel. The top layer's visibility (createFilterListener) and the
 * bottom's (createWorkerRemovedListener) decide which branch each callback takes. Host,
 * configuration and view teardown are forwarded to the layered controller.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.esri.workforce.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Collection;

public class MapPanelViewController extends BaseAssignmentController implements View.OnClickListener {

    private static final String TAG4 = MapPanelViewController.class.getSimpleName();

    /**
     * Owns both layers; the constructor fills them before createContent builds the view from them.
     */
    private LayeredViewController layeredController = new LayeredViewController();
    private View contentView2;

    public MapPanelViewController(@NonNull WorkerMapModel workerMapModel) {
        super(workerMapModel);

        layeredController.setTopViewController(new ToolbarProviderViewController(getSelectionController()));
        layeredController.setBottomViewController(getMapController());
        getSelectionController().setTitleUpdates(false);
    }

    @Override
    public void onVisibilityChanging(ViewController viewController, int newVisibility) {
        // The top toolbar gets the full setup only when the top layer is visible and is becoming
        // visible; in every other case it is only bound.
        if (createFilterListener() && newVisibility == View.VISIBLE) {
            setupToolbar(createMapController());

        } else {
            bindToolbar(createMapController());
        }
    }

    @Override
    public void onVisibilityChanged(ViewController viewController, int visibility) {
    }

    @Override
    public View createContent(ViewGroup parent, Bundle savedInstanceState) {
        // The layered controller's state sits under its own key inside the saved bundle; with no
        // saved state, null is passed on.
        Bundle bundle = null;
        if (savedInstanceState != null)
            bundle = savedInstanceState.getBundle("stateLayeredViewController");
        contentView2 = layeredController.createView(parent, bundle);
        // Spinner and toolbar go on the top layer's toolbar. refreshAssignments then acts only if
        // the top layer is not already visible.
        addFilterSpinner(createMapController());
        setupToolbar(createMapController());

        refreshAssignments();

        return contentView2;
    }

    @Override
    public void clearContent() {
        layeredController.destroyView();
    }

    @Override
    public void setHost(DependencyContainer host) {
        super.setHost(host);
        layeredController.setHost(host);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layeredController.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // Back is consumed only while the top layer is hidden: it returns to the top layer and
        // reports true. When the top layer is already showing, false leaves the press to the host.
        if (!createFilterListener()) {
            refreshAssignments();

            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Receives the navigation-icon click registered in configureToolbar and returns to the top
        // layer.
        dismissDialogs();
    }

    private void dismissDialogs() {
        refreshAssignments();
    }

    @Override
    public void onMapClicked() {
        createCommittingListener();
    }

    @Override
    public View getContentView() {
        return contentView2;
    }

    @Override
    public boolean hasVisibleSelection(Collection<Assignment> selection) {
        // While the map layer is hidden, any selection counts as visible; otherwise the base class
        // decides.
        if (!createWorkerRemovedListener()) {
            return true;
        }
        return super.hasVisibleSelection(selection);
    }

	@Override
	protected void bindAssignment(final Assignment selection) {
		// Posted to the UI thread because it changes views. It first brings the map layer forward,
		// deactivates an active search tool if there is one, then shows the assignment's feature
		// through the assignments presenter.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createCommittingListener();
				MapTool tool = getMapController().getTool(SearchTool.class);
				if (tool != null) {
					tool.deactivate();
				}
				AssignmentLayerController layerController = getMapController().getAssignmentsPresenter();
				getMapController().showElement(selection.getFeature(), layerController);
			}
		});
	}

    @Override
    public void refreshAssignments() {
        // No-op when the top layer is already visible, so repeated calls do not redo the toolbar
        // or reselect.
        if (!createFilterListener()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSelectionController().refreshView();
                    setupToolbar(createMapController());
                    layeredController.showTop();

                    Assignment assignment = getMapController().findPresenterForSelection();
                    getSelectionController().setSelectedAssignment(assignment);
                    // Collapse the panel if it is expanded or anchored
                    SlidingUpPanelLayout.PanelState panelState = getMapController().getPanelState();
                    if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED || panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        // Collapse the panel
                        getMapController().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            });
        }
    }

    private void createCommittingListener() {
        // Runs only while the map layer is hidden, so repeated map clicks do not reconfigure the
        // toolbar.
        if (!createWorkerRemovedListener()) {
            Toolbar toolbar = getMapController().getToolbar();
            configureToolbar(toolbar);

            toolbar.setTitle(getFilter().getType().toString());

            // Show the bottom view
            layeredController.showBottom();
        }
    }

    private boolean createWorkerRemovedListener() {
        return layeredController.isBottomVisible();
    }

    private boolean createFilterListener() {
        return layeredController.isTopVisible();
    }

    /**
     * The cast holds only because the constructor installs a ToolbarProviderViewController as the
     * top layer; any other top controller would throw ClassCastException here.
     */
    private Toolbar createMapController() {
        return ((ToolbarProviderViewController)layeredController.getTopViewController()).getToolbar();
    }

    /**
     * The toolbar is bound before the icon and listener are set, so the back arrow routes to this
     * class's onClick.
     */
    private void configureToolbar(Toolbar toolbar) {
        bindToolbar(toolbar);

        toolbar.setNavigationIcon(R.drawable.eaf_arrow_back_dark);
        // Custom navigation click handling
        toolbar.setNavigationOnClickListener(this);
    }
}
