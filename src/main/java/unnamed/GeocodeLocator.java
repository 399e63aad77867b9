/*
 * Picks a geocoding service URL for a portal and wraps a LocatorTask built from it. forPortal asks
 * PortalHelper for the portal's geocode service and takes its URL and suggestion flag from it. If
 * that gives no URL, the default URL from app resources is used. A non-null portal also passes its
 * credential to the task.
 */
package unnamed;

import com.esri.appframework.R;
import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

/**
 * Wrapper class for Geocode Locator.
 */
public class GeocodeLocator {

    private LocatorTask mLocator;

    private boolean mSupportsSuggestions;

    public LocatorTask getLocator() {
        return mLocator;
    }

    /**
     * Create a GeocodeLocator for the given portal.
     * @param portal the portal to use
     * @return a GeocodeLocator
     */
    public static GeocodeLocator forPortal(Portal portal) {
        String locatorUrl = null;
        boolean supportsSuggestions = false;

        GeocodeServiceInfo info = PortalHelper.findGeocodeService(portal);
        if (info != null) {
            locatorUrl = info.getUrl();
            supportsSuggestions = info.isSupportsSuggest();
        }

        // An empty URL counts the same as no service found, and the default service is always
        // treated as supporting suggestions.
        if (StringUtils.isEmpty(locatorUrl)) {
            locatorUrl = AppContext.getApplicationContext().getString(R.string.eaf_default_geocode_service_url);
            supportsSuggestions = true;
        }

        return portal == null ?
                new GeocodeLocator(locatorUrl, supportsSuggestions) :
                new GeocodeLocator(locatorUrl, supportsSuggestions, portal.getCredential());
    }

    private GeocodeLocator(String locatorUrl, boolean supportsSuggestions) {
        this(locatorUrl, supportsSuggestions, null);
    }

    private GeocodeLocator(String locatorUrl, boolean supportsSuggestions, Credential credential) {
        mLocator = new LocatorTask(locatorUrl);
        // On the two-argument path the credential is null, so the task gets no credential.
        mLocator.setCredential(credential);
        mSupportsSuggestions = supportsSuggestions;
    }
}
