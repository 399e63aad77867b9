/*
 * Reads and writes app settings in the default SharedPreferences, resolving every key from a
 * string resource rather than a literal. The unit setting falls back to a default taken from the
 * active portal user's unit system, or from the application locale when the portal reports none.
 * isImperial and getDistanceUnit both build on that resolved setting, so a stored value always
 * wins over the defaults. Photo size choices are stored as strings and mapped to pixel sizes from
 * integer resources, and writes go through a generic helper that hands the key resource id to a
 * SharedPreferences extension.
 */
@file:JvmName("AppPreferences")

package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.StringRes
import android.support.v7.preference.PreferenceManager
import com.esri.appframework.R
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.portal.PortalUser

// Helpers for accessing preferences throughout the app.

private var photoAttachmentActualSize = -1

/**
 * An unset key reads as false, so the developer setting is off until something stores it.
 */
fun isDeveloperSettingEnabled(context: Context): Boolean {
    val key = context.getString(R.string.eaf_developer_setting_enabled_key)
    return getPreferences(context).getBoolean(key, false)
}

/**
 * True only when a unit type was explicitly stored; it ignores the portal and locale defaults that
 * getUnitType falls back to.
 */
fun hasUnitTypeSetting(context: Context): Boolean {
    return hasSetting(context, R.string.eaf_setting_unit_type_key)
}

fun getDistanceUnit(context: Context): LinearUnit {
    return if (isImperial(context))
        LinearUnitProvider.imperialUnit
    else
        LinearUnitProvider.metricUnit
}

/**
 * Both branches build the setting by parsing the same imperial or metric value strings from
 * resources, so the result matches what setUnitType would store for that choice.
 */
fun getDefaultUnitType(portalUser: PortalUser): UnitSetting {
    val unitSystem = PortalUnitSystems.getUnitSystem(portalUser)
    if (unitSystem == null) {
        val locale = AppContext.getApplicationContext().locale
        return if (locale.isImperialLocale())
            UnitSetting.fromValue(getStringResource(R.string.eaf_setting_unit_type_value_imperial))
        else
            UnitSetting.fromValue(getStringResource(R.string.eaf_setting_unit_type_value_metric))
    } else {
        return when (unitSystem) {
            UnitSystem.IMPERIAL -> UnitSetting.fromValue(getStringResource(R.string.eaf_setting_unit_type_value_imperial))
            UnitSystem.METRIC -> UnitSetting.fromValue(getStringResource(R.string.eaf_setting_unit_type_value_metric))
        }
    }
}

fun getUnitType(context: Context): UnitSetting {
    val am = AccountManager2.getInstance()
    val portalUser = am.activeAccount.user
    // The default is worked out on every call, even when a stored value exists, because getString
    // takes it as an argument; this reads the active account's user each time.
    val defaultUnitType = getDefaultUnitType(portalUser).value
    val key = context.getString(R.string.eaf_setting_unit_type_key)
    val unitTypeString = getPreferences(context).getString(key, defaultUnitType) as String
    return UnitSetting.fromValue(unitTypeString)
}

fun setUnitType(context: Context, unit: UnitSetting) {
    putSetting(context, R.string.eaf_setting_unit_type_key, unit.value)
}

fun isImperial(context: Context): Boolean {
    return getUnitType(context).isImperial
}

fun getPhotoAttachmentSize(context: Context): Int {
    val key = context.getString(R.string.eaf_setting_photo_attachment_size_key)
    // A missing key reads as an empty string, which is then matched against the size choices like
    // any other stored value.
    val size = getPreferences(context).getString(key, "") as String
    return getPhotoSizePixels(context, size)
}

fun getRecentPortals(context: Context): RecentItems {
    val key = context.getString(R.string.eaf_setting_recent_portals_key)
    val portalString = getPreferences(context).getString(key, "") as String
    // Builds the list from the string that setRecentPortals writes as JSON, passing 5 alongside
    // it.
    return RecentItems(5, portalString)
}

fun setRecentPortals(context: Context, portals: RecentItems) {
    putSetting(context, R.string.eaf_setting_recent_portals_key, portals.toJsonString())
}

fun getPreferences(context: Context): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(context)
}

private fun getStringResource(@StringRes resId: Int): String {
    return AppContext.getApplicationContext()!!.getResources().getString(resId)
}

/**
 * Compares the stored string against each choice's resource string in order, returning the first
 * match's integer resource; an unrecognized string is resolved by retrying with the default choice
 * string.
 */
private fun getPhotoSizePixels(context: Context, size: String): Int {
    when {
        size == context.getString(R.string.eaf_setting_photo_size_value_small) -> return context.getResources().getInteger(R.integer.eaf_photo_attachment_size_small)
        size == context.getString(R.string.eaf_setting_photo_size_value_medium) -> return context.getResources().getInteger(R.integer.eaf_photo_attachment_size_medium)
        size == context.getString(R.string.eaf_setting_photo_size_value_large) -> return context.getResources().getInteger(R.integer.eaf_photo_attachment_size_large)
        size == context.getString(R.string.eaf_setting_photo_size_value_extra_large) -> return context.getResources().getInteger(R.integer.eaf_photo_attachment_size_extra_large)
        // The actual-size choice returns the file-level value -1 instead of a resource integer.
        size == context.getString(R.string.eaf_setting_photo_size_value_actual_size) -> return photoAttachmentActualSize
        else -> return getPhotoSizePixels(context, context.getString(R.string.eaf_setting_photo_size_value_default))
    }
}

/**
 * Passes the key's resource id, not the key string, leaving the lookup to putValueForResId.
 */
private fun <T> putSetting(context: Context, @StringRes keyId: Int, value: T) {
    val prefs = getPreferences(context)
    prefs.putValueForResId(context, keyId, value)
}

private fun hasSetting(context: Context, @StringRes keyId: Int): Boolean {
    val prefs = getPreferences(context)
    val key = context.getString(keyId)
    return prefs.contains(key)
}
