/*
 * Chooses a unit system for a portal user, first from the user's own unsupported JSON and then, if
 * that gives none, from the portal info's JSON. A null result means neither map holds a recognised
 * value.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalUser;

import java.util.Map;

public class PortalUnitSystems
{
    private static final String UNITS_KEY = "units";
    private static final String LEVEL_KEY = "level";
    private static final String UNITS_IMPERIAL_VALUE = "english";
    private static final String UNITS_METRIC_VALUE = "metric";

    public static UnitSystem getUnitSystem(@NonNull PortalUser portalUser)
    {
        UnitSystem unitSystem = getUnitSystemFromJson(portalUser.getUnsupportedJson());

        // Example: a user map whose units value is "feet" gives null here, so the portal's setting
        // decides.
        if (unitSystem == null)
        {
            Portal portal = portalUser.getPortal();
            if (portal != null)
            {
                PortalInfo portalInfo = portal.getPortalInfo();
                if (portalInfo != null)
                {
                    unitSystem = getUnitSystemFromJson(portalInfo.getUnsupportedJson());
                }
            }
        }

        return unitSystem;
    }

    private static UnitSystem getUnitSystemFromJson(Map<String, Object> unsupportedJson)
    {
        UnitSystem unitSystem = null;
        // Set default unit system based on portal setting
        String units = MapValues.getString(unsupportedJson, UNITS_KEY);
        // Only the exact strings "english" and "metric" map to a unit system; any other value
        // leaves the result null.
        if (UNITS_IMPERIAL_VALUE.equals(units))
        {
            unitSystem = UnitSystem.IMPERIAL;
        }
        else if (UNITS_METRIC_VALUE.equals(units))
        {
            unitSystem = UnitSystem.METRIC;
        }

        return unitSystem;
    }
}
