package unnamed;

import com.esri.appframework.views.Toolbar;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;

/**
 * Abstract base implementation for {@link ChallengeViewController}. Sets the title of the host's
 * toolbar to the title of this view controller.
 */
public abstract class BaseChallengeViewController extends BaseController implements ChallengeViewController {

    @Override
    public void setHost(DependencyContainer host) {
        // The host is set first because getTitle in subclasses may read it through getHost().
        super.setHost(host);

        // Set the toolbar title if the host provides a toolbar container.
        ToolbarContainerView container = host.getDependency(ToolbarContainerView.class);
        // Hosts without a toolbar container, or with a container that has no toolbar, get no
        // title.
        if (container != null) {
            Toolbar toolbar = container.getToolbar();
            if (toolbar != null) {
                toolbar.setTitle(getTitle());
            }
        }
    }

    /**
     * A new CANCEL response with no credential on each call.
     */
    @Override
    public AuthenticationChallengeResponse getCancelResponse() {
        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    }
}
