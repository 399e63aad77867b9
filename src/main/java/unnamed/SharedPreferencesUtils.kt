package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.StringRes

/**
 * Places value stored in resource with resId as key in this Preferences.
 *
 * @param context Context to get resource string from
 * @param resId Resource identifier associated with the key
 * @param value Value to store in Preferences
 */
fun <T> SharedPreferences.putValueForResId(context: Context, @StringRes resId: Int, value: T) {
    // The stored key is the resource string, so it follows the current resource value.
    val resourceKey = context.getString(resId)
    putValue(resourceKey, value)
}

fun <T> SharedPreferences.putValue(key: String, value: T) {
    val editor = this.edit()
    // Only Float, Int, String, Boolean and Long are stored; any other type, including null, throws
    // before anything is written.
    when (value) {
        is Float -> editor.putFloat(key, value)
        is Int -> editor.putInt(key, value)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Long -> editor.putLong(key, value)
        else -> throw IllegalArgumentException("SharedPreferencesExtensions::putValue: Type not supported")
    }
    // apply writes to disk asynchronously, but the new value is readable from this instance at
    // once.
    editor.apply()
}
