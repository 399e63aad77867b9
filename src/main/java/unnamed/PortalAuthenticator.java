/*
 * Checks a portal account as it loads and reports the result to a LoadListener on the calling
 * thread. An uninitialized account passes straight through. An initialized one fails only when its
 * portal has a user with no role, and the failure carries a localized IllegalStateException
 * message.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.portal.PortalUser;

/**
 * Contains logic for authenticating a Portal.
 */
public class PortalAuthenticator implements ItemLoader
{
    private static final String TAG = PortalAuthenticator.class.getSimpleName();

    private Context mContext;

    public PortalAuthenticator(@NonNull Context context)
    {
        mContext = context;
    }

    @Override
    public void loadItem(@NonNull PortalAccount portalAccount, final LoadListener loadListener)
    {
        // An uninitialized account skips the role check entirely and is reported as a success.
        if (!portalAccount.isInitialized())
        {
            notifySuccess(portalAccount, loadListener);
        }
        else
        {
            // A user without a role has an unsupported account type
            PortalUser portalUser = portalAccount.getPortal().getUser();
            // A null user is not rejected and falls to the success branch; only a present user
            // whose role is null fails.
            if (portalUser != null && portalUser.getRole() == null)
            {
                Log.w(TAG,
                        "[authenticatePortal] Portal user role was not found, invalid user account type.");
                String message = mContext.getString(R.string.eaf_public_account_not_supported);
                notifyFailure(portalAccount, new IllegalStateException(message), loadListener);
            }
            else
            {
                notifySuccess(portalAccount, loadListener);
            }
        }
    }

    /**
     * Both notify helpers accept a null listener and then do nothing, so callers may pass none.
     */
    private void notifySuccess(@NonNull PortalAccount portalAccount, LoadListener loadListener)
    {
        if (loadListener != null)
        {
            loadListener.onSuccess(portalAccount);
        }
    }

    private void notifyFailure(@NonNull PortalAccount portalAccount, Throwable t,
            LoadListener loadListener)
    {
        if (loadListener != null)
        {
            loadListener.onError(portalAccount, t);
        }
    }
}
