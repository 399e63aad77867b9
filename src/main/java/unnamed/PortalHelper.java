/*
 * Static lookups on a Portal that accept null: one finds its first geocoding helper service, the
 * other tests whether its URI is the fixed online-portal address.
 */
package unnamed;

import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.util.List;

public class PortalHelper
{
    private static final String TAG = PortalHelper.class.getSimpleName();

    public static GeocodeServiceInfo findGeocodeService(Portal portal)
    {
        GeocodeServiceInfo geocodeServiceInfo = null;
        // Portal, portal info and helper services may each be null; any null link, or an empty
        // service list, gives null.
        if (portal != null)
        {
            PortalInfo portalInfo = portal.getPortalInfo();
            if (portalInfo != null)
            {
                HelperServices helperServices = portalInfo.getHelperServices();
                if (helperServices != null)
                {
                    List<GeocodeServiceInfo> geocodeServices = helperServices.getGeocodeServices();
                    if (!geocodeServices.isEmpty())
                    {
                        // Only the first listed geocode service is used; any others are ignored.
                        geocodeServiceInfo = geocodeServices.get(0);
                    }
                }
            }
        }
        return geocodeServiceInfo;
    }

    public static boolean isArcGisOnline(Portal portal)
    {
        if (portal != null)
        {
            String onlinePortalUrl = "https://www.arcgis.com";
            // Compared with String.equals, so only an identical value matches; a URI with an added
            // trailing slash, for example, gives false.
            return onlinePortalUrl.equals(portal.getUri());
        }
        else
        {
            return false;
        }
    }

    private static final String AGOL_URL = "https://www.arcgis.com";
    public static final String JSON_KEY_APPINFO = "appInfo";
}
