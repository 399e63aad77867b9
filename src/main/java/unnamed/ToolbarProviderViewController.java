/*
 * Wraps another view controller in a layout that has a toolbar container, and gives the child a
 * host that also provides that container. createView inflates the layout, builds the child's host
 * from this controller's host plus the container, then creates the child's view inside the content
 * frame. Destroy, state saving, configuration changes and visibility callbacks are passed on to
 * the child. The toolbar field is set in createView, so getToolbar returns null until a view has
 * been created.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.views.ToolbarContainerView;
import com.esri.workforce.R;

public class ToolbarProviderViewController extends BaseController implements ViewController.VisibilityListener
{
    private ViewController contentController;
    private Toolbar toolbar;

    public ToolbarProviderViewController(ViewController contentController)
    {
        this.contentController = contentController;
    }

    //View Controller lifecycle

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        View rootView = inflater.inflate(R.layout.toolbar_provider_view_controller, container, false);

        ToolbarContainerView toolbarContainer = (ToolbarContainerView)rootView.findViewById(R.id.eaf_extended_height_toolbar_container);

        toolbar = toolbarContainer.getToolbar();

        // The builder starts from this controller's host, so the child sees the same dependencies
        // plus the container; ProjectFeatureViewController, for example, gets its
        // ToolbarContainerView this way.
        DependencyContainer.ContainerBuilder builder = new DependencyContainer.ContainerBuilder(getHost());

        builder.addDependency(toolbarContainer);

        // The host must be set before the child's createView, which may read dependencies from it.
        contentController.setHost(builder.build());

        ViewGroup frame = (ViewGroup)rootView.findViewById(R.id.toolbar_view_controller_content_frameLayout);

        View contentView = contentController.createView(frame, savedInstanceState);

        // The child's view goes into the content frame and not directly into the root.
        frame.addView(contentView);

        return rootView;
    }

    @Override
    public void destroyView()
    {
        // The child is torn down before this controller.
        contentController.destroyView();

        super.destroyView();
    }

    @Override
    public Bundle saveState()
    {
        Bundle state = super.saveState();

        //Save child controller state
        Bundle childState = contentController.saveState();

        final String STATE_KEY_VIEW_CONTROLLER = "stateKeyViewController";

        // The child's bundle is stored under a fixed key inside this controller's own state
        // bundle.
        state.putBundle(STATE_KEY_VIEW_CONTROLLER, childState);

        return state;
    }


    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);

        //forward the event to the content controller
        contentController.onConfigurationChanged(configuration);
    }


    //ViewController.VisibilityListener interface

    @Override
    public void onVisibilityChanged(ViewController vc, int visibility)
    {
        // Visibility events reach the child only if it implements the listener interface;
        // otherwise they are dropped.
        if (contentController instanceof ViewController.VisibilityListener)
        {
            ((ViewController.VisibilityListener)contentController).onVisibilityChanged(vc, visibility);
        }
    }

    @Override
    public void onVisibilityChanging(ViewController vc, int visibility)
    {
        if (contentController instanceof ViewController.VisibilityListener)
        {
            ((ViewController.VisibilityListener)contentController).onVisibilityChanging(vc, visibility);
        }
    }

    public ViewController getContentController()
    {
        return contentController;
    }

    public Toolbar getToolbar() { return toolbar; }
}
