@file:JvmName("AppRestrictions")

package unnamed

import android.annotation.SuppressLint
import android.content.Context

// Helpers for accessing app restrictions.

private const val APP_RESTRICTION_PORTAL_URL = "portalURL"

/**
 * Gets the value of the portalURL app restriction.
 * Defaults to null if not set.
 */
@SuppressLint("NewApi")
fun getPortalUrlRestriction(context: Context): String? {
    // Stays null when there is no restrictions manager, no restrictions bundle, or no portalURL
    // entry.
    var portalUrl: String? = null
    val restrictionsManager = context.restrictionsManager
    if (restrictionsManager != null) {
        val appRestrictions = restrictionsManager.applicationRestrictions
        if (appRestrictions != null) {
            portalUrl = appRestrictions.getString(APP_RESTRICTION_PORTAL_URL, null)
        }
    }

    return portalUrl
}
