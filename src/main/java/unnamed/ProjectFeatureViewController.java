/*
 * Shows details for a map element that may match an assignment, adding a progress bar footer under
 * the toolbar and integration menu items for that assignment. bindView inflates the footer,
 * rebuilds the toolbar menu through the AppIntegrationMenuManager, and sets up the progress bar.
 * Clicks on those items reach a listener that looks up the assignment again and asks the menu
 * manager to launch it. destroyView removes the footer, the menu items and the listener, and
 * setupToolbar recreates the listener if the view is bound again.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.workforce.R;
import com.esri.workforce.views.ProjectFeatureProgressBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;

public class ProjectFeatureViewController extends ElementDetailViewController
{
    private static final String TAG = ProjectFeatureViewController.class.getSimpleName();
    /**
     * Created in the constructor, set to null in destroyView, and recreated by setupToolbar when
     * it is null.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    private WorkerMapModel projectManager;
    private AppIntegrationMenuManager menuManager;

    public ProjectFeatureViewController(@NonNull WorkerMapModel projectManager)
    {
        super();

        this.projectManager = projectManager;
        menuManager = new AppIntegrationMenuManager();

        menuItemClickListener = newMenuItemClickListener();
    }

    private Toolbar.OnMenuItemClickListener newMenuItemClickListener()
    {
        return new Toolbar.OnMenuItemClickListener() 
        {
            @Override
            public boolean onMenuItemClick(MenuItem item) 
            {
                // The assignment is looked up at click time from the current element, so a click
                // on an element without an assignment returns false without launching anything.
                Assignment assignment = ProjectFeatureViewController.this.projectManager.findFeature(getElement());
                return assignment != null && menuManager.launchIntegration(getHost().getActivity(), item, assignment);
            }
        };
    }

    @Override
    public void destroyView() 
    {
        // The footer and menu items are removed before super.destroyView runs.
        ToolbarContainerView toolbarContainer = getHost().getDependency(ToolbarContainerView.class);
        toolbarContainer.setFooterView(null);
        com.esri.appframework.views.Toolbar toolbar = toolbarContainer.getToolbar();
        menuManager.removeMenuItems(toolbar);
        // Removal needs the same listener instance that was added, so the field is set to null
        // only after this call.
        toolbar.removeOnMenuItemClickListener(menuItemClickListener);
        menuItemClickListener = null;

        super.destroyView();
    }

    //ElementDetailViewController overrides

    @Subscribe
    @Override
    public void onGeoElementAttributesChanged(@NonNull GeoElementHolder event)
    {
        super.onGeoElementAttributesChanged(event);
    }

    @Override
    protected int getFabColorResId() 
    {
        return -1;
    }

    @Override
    protected void bindView()
    {
        super.bindView();

        //Inflate the progress bar and set it as the toolbar footer

        ToolbarContainerView toolbarContainer = getHost().getDependency(ToolbarContainerView.class);

        LayoutInflater inflater = LayoutInflater.from(toolbarContainer.getContext());

        toolbarContainer.setFooterView(inflater.inflate(R.layout.progress_feature_progress_bar, toolbarContainer, false));

        // The cast relies on the layout's root being a ProjectFeatureProgressBar, which was set as
        // the footer just above.
        ProjectFeatureProgressBar progressBar = (ProjectFeatureProgressBar) toolbarContainer.getFooterView();

        setupToolbar(toolbarContainer.getToolbar());

        GeoElement element = getElement();
        // The assignment is looked up here, and once more inside setupToolbar.
        Assignment assignment = projectManager.findFeature(element);
        if (assignment != null) 
        {
            Collection<String> properties = new ArrayList<>();

            // Status is always tracked; a CRITICAL assignment also tracks read, giving [status,
            // read], while any other priority gives [status].
            properties.add("status");
            if (assignment.getPriority() == Assignment.Priority.CRITICAL)
            {
                properties.add("read");
            }
            progressBar.setPropertiesForProgressIndication(properties);

            progressBar.setProjectFeature(assignment);

        } 
        else 
        {
            // Without a matching assignment the bar still gets a call, with null.
            progressBar.setProjectFeature(null);
        }
    }

    private void setupToolbar(Toolbar toolbar)
    {
        // Only the framework Toolbar subclass can take the click listener, so other toolbars get
        // no integration items at all.
        if (toolbar instanceof com.esri.appframework.views.Toolbar) 
        {
            // Items from an earlier bind are cleared first, because the manager's map keeps
            // entries across add calls and items would otherwise pile up.
            menuManager.removeMenuItems(toolbar);

            com.esri.appframework.views.Toolbar eafToolbar = (com.esri.appframework.views.Toolbar)toolbar;

            Assignment assignment = projectManager.findFeature(getElement());

            if (assignment != null) 
            {
                menuManager.addMenuItems(toolbar, projectManager, assignment);
                if (menuItemClickListener == null)
                {
                    menuItemClickListener = newMenuItemClickListener();
                }
                // The listener is added only when an assignment exists, matching the items that
                // were just added.
                eafToolbar.addOnMenuItemClickListener(menuItemClickListener);
            }
        }
    }
}
