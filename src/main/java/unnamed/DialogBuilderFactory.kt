/*
 * Creates alert dialog builders bound to the activity ActivityHolder holds.
 */
package unnamed

import android.support.v7.app.AlertDialog

class DialogBuilderFactory(private val currentActivityProvider: ActivityHolder) {
    fun createBuilder() = AlertDialog.Builder(currentActivityProvider.activity)
}
