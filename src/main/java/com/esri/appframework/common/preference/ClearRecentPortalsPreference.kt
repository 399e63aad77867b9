/*
 * Offers a settings entry that, once confirmed in its dialog, empties the stored recent-portals
 * list and then disables itself while no portals remain. The preference hands out its dialog
 * fragment by key. The fragment reaches back to the preference through a lazily cast property,
 * persists the cleared list, then refreshes the enabled state.
 */
package com.esri.appframework.common.preference

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.preference.DialogPreference
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import unnamed.getRecentPortals
import unnamed.setRecentPortals
import unnamed.DialogFragmentProvider

/**
 * A dialog preference that when confirmed will clear the stored recent portals.
 */
class ClearRecentPortalsPreference : DialogPreference, DialogFragmentProvider {

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initialize()
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
      context, attrs, defStyleAttr) {
    initialize()
  }

  override fun findDialogFragment(key: String?): DialogFragment = ClearRecentPortalsDialogFragment.newInstance(key)

  private fun initialize() {
    updateEnabled()
  }

  private fun updateEnabled() {
    // Enabled only while at least one recent portal is stored, so an empty list greys out the
    // entry.
    isEnabled = getRecentPortals(context).items.any()
  }

  /**
   * Dialog fragment responsible for the user interface for the [ClearRecentPortalsPreference].
   */
  class ClearRecentPortalsDialogFragment : PreferenceDialogFragmentCompat() {

    companion object {
      fun newInstance(key: String?): ClearRecentPortalsDialogFragment {
        val dialogFragment = ClearRecentPortalsDialogFragment()
        val args = Bundle(1)
        args.putString(ARG_KEY, key)
        dialogFragment.arguments = args
        return dialogFragment
      }
    }

    /**
     * Assumes the host preference is a ClearRecentPortalsPreference; any other type throws
     * ClassCastException on first access.
     */
    private val clearRecentPortalsPreference: ClearRecentPortalsPreference by lazy {
      preference as ClearRecentPortalsPreference
    }

    override fun onDialogClosed(positiveResult: Boolean) {
      if (positiveResult) {
        // Must run before updateEnabled, which rereads the stored list and would otherwise still
        // see the old items.
        persistClearedPortals()
        clearRecentPortalsPreference.updateEnabled()
      }
    }

    /**
     * Persists an empty list of recent portals.
     */
    private fun persistClearedPortals() {
      val recentItems = getRecentPortals(requireContext())
      recentItems.clear()
      setRecentPortals(requireContext(), recentItems)
    }


  }

}
