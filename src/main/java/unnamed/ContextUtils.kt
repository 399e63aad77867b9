package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.os.Build

import java.util.Locale

/**
 * The safe cast yields null instead of throwing.
 */
val Context.clipboardManager: ClipboardManager?
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

//TODO: There may be a better way to get Locale for application.
/**
 * Returns the `Locale` set for the application.
 */
val Context.locale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From N on, the first locale of the configured list is used.
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }

/**
 * Gets the [RestrictionsManager] for the current [Context] or `null`
 * if the OS is less than Lollipop / [Build.VERSION_CODES.LOLLIPOP]
 */
val Context.restrictionsManager: RestrictionsManager?
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // RESTRICTIONS_SERVICE exists only from Lollipop, hence the version check.
        getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager
    } else {
        null
    }
