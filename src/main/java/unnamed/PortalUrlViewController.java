/*
 * Shows a portal URL entry screen with a list of recently used URLs, and runs
 * PortalAuthenticationDetector when a URL is submitted. Submitting shows a connecting dialog and
 * starts authentication. The detector's callbacks dismiss the dialog and are passed on to the
 * PortalUrlListener, reduced to the challenged URL or just the callback. A loaded portal and both
 * challenge kinds store their URL in the recent list kept in AppPreferences and refresh the list.
 * The typed URL survives recreation through saveState and the savedInstanceState read in
 * createView. The detector only exists after createView, which back presses and submissions rely
 * on.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.signin.PortalUrlView;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationChallenge;

public class PortalUrlViewController extends BaseController implements PortalUrlView.Listener, PortalAuthenticationDetector
  .PortalAuthenticationListener
{

    private static final String TAG = PortalUrlViewController.class.getSimpleName();
    /**
     * Bundle key under which saveState stores the typed URL and createView reads it back.
     */
    public static final String KEY_PORTAL_URL = "key_portal_url";

    private PortalUrlListener mListener;
    private String mClientId;
    private PortalAuthenticationDetector mPortalAuthenticationDetector;

    public interface PortalUrlListener
    {
        void onPortalLoaded(Portal portal);
        void onFailure(Throwable throwable);
        void onOAuthChallenge(String url, CredentialCallback callback);
        void onUserCredentialChallenge(CredentialCallback callback);
    }

    private String mInitialPortalURL;
    private PortalUrlView mPortalUrlView;
    private ProgressDialog mProgressDialog;

    private ListView mRecentListView;
    private View mRecentsLayout;

    public PortalUrlViewController(final String url, @NonNull String clientId, PortalUrlListener listener)
    {
        mInitialPortalURL = url;
        mClientId = clientId;
        mListener = listener;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState)
    {
        // The host serves as the detector's dependency container, supplying its activity and
        // challenge presenter.
        mPortalAuthenticationDetector = new PortalAuthenticationDetector(getHost(), mClientId, this);
        Toolbar toolbar = getToolbar();
        if(toolbar != null)
        {
            toolbar.setTitle(getString(R.string.eaf_sign_in));
        }

        mPortalUrlView = createPortalUrlView(container);

        // The initial URL is set first, so a URL restored from saved state below replaces it.
        mPortalUrlView.setPresenter(this, mInitialPortalURL);

        if(savedInstanceState != null)
        {
            // If the key is absent the field is set to an empty string.
            mPortalUrlView.setPortalUrl(savedInstanceState.getString(KEY_PORTAL_URL, ""));
        }

        mRecentsLayout = mPortalUrlView.findViewById(R.id.recentsLayout);
        mRecentListView = (ListView)mPortalUrlView.findViewById(R.id.recentsListView);
        mRecentListView.setDivider(null);
        mRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clicking a recent entry only fills in the URL field; it does not submit it.
                String portalUrl = (String)mRecentListView.getAdapter().getItem(position);
                mPortalUrlView.setPortalUrl(portalUrl);
            }
        });

        showRecents(mRecentListView);
        return mPortalUrlView;
    }

    @Override
    public Bundle saveState()
    {
        // The capacity of 2 is only a sizing hint; one entry is stored.
        Bundle out = new Bundle(2);
        out.putString(KEY_PORTAL_URL, mPortalUrlView.getPortalUrl());
        return out;
    }

    @Override
    public boolean onBackPressed()
    {
        // Cancels any portal load in progress before the default back handling runs.
        mPortalAuthenticationDetector.cancel();
        return super.onBackPressed();
    }

    @Override
    public void onPortalUrlSubmitted(String url)
    {
        showProgressDialog();
        mPortalAuthenticationDetector.authenticate(url);
    }

    @Override
    public void onPortalLoaded(Portal portal)
    {
        hideProgressDialog();
        mListener.onPortalLoaded(portal);
        // The listener is told first, then the portal's URI is added to the recents.
        saveRecentUrl(portal.getUri());
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        hideProgressDialog();
        showError(throwable);
    }

    @Override
    public void onOAuthChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback)
    {
        hideProgressDialog();
        // The challenged resource's URI is passed on and saved as recent, so a URL is remembered
        // before sign-in has finished.
        mListener.onOAuthChallenge(authenticationChallenge.getRemoteResource().getUri(), callback);
        saveRecentUrl(authenticationChallenge.getRemoteResource().getUri());
    }

    @Override
    public void onUserCredentialChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback)
    {
        hideProgressDialog();
        // The listener gets only the callback; the URI is still recorded as recent.
        mListener.onUserCredentialChallenge(callback);
        saveRecentUrl(authenticationChallenge.getRemoteResource().getUri());
    }

    @LayoutRes
    protected int getLayoutResId()
    {
        return R.layout.eaf_sign_in_portal_view_controller;
    }

    @NonNull
    private PortalUrlView createPortalUrlView(@NonNull final ViewGroup container)
    {
        try
        {
            // A missing layout and a root of the wrong class are each rethrown with a message
            // naming this controller.
            PortalUrlView view = (PortalUrlView)getHost().getLayoutInflater().inflate(getLayoutResId(), container, false);
            Preconditions.checkState(view != null, getClass().getSimpleName() + ": Root layout must not be null");
            return view;
        }
        catch(Resources.NotFoundException e)
        {
            throw new Resources.NotFoundException(getClass().getSimpleName() + ": Invalid root layout id provided. Root layout " +
              "must not be null");
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(TAG + ": Root view of specified layout was " +
              "not a " + PortalUrlView.class.getSimpleName());
        }
    }

    protected void showRecents(ListView listView)
    {
        // Reloaded from preferences on every call, so the list reflects the latest save; the whole
        // recents section is hidden when there are no items.
        RecentItems recents = AppPreferences.getRecentPortals(getContext());

        ArrayAdapter adapter = new ArrayAdapter(getContext(),
          R.layout.eaf_sign_in_portal_view_controller_recent_list_item, recents.getItems());
        listView.setAdapter(adapter);
        if(recents.getItems().isEmpty())
        {
            mRecentsLayout.setVisibility(View.GONE);
        }
        else
        {
            mRecentsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void saveRecentUrl(String url)
    {
        // Read, add, write back, then redraw the list, so the saved list and the shown list stay
        // in step.
        RecentItems items = AppPreferences.getRecentPortals(getContext());
        items.addRecentItem(url);
        AppPreferences.setRecentPortals(getContext(), items);
        showRecents(mRecentListView);
    }

    private void showProgressDialog()
    {
        final Context context = getContext();
        // Each submission creates a new dialog held in mProgressDialog, which hideProgressDialog
        // dismisses.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.eaf_connecting));
        mProgressDialog.show();
    }

    private void hideProgressDialog()
    {
        // Nulling the field makes repeated hides harmless, since several callbacks may each call
        // this.
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showError(Throwable error)
    {
        // Puts a fixed error message on the URL field, then passes the actual throwable to the
        // listener; subclasses can override it.
        String errorMsg = getString(R.string.eaf_portal_load_error);
        mPortalUrlView.setError(errorMsg);
        mListener.onFailure(error);
    }
}
