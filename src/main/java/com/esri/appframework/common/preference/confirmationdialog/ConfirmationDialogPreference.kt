package com.esri.appframework.common.preference.confirmationdialog

import android.content.Context
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.preference.DialogPreference
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.os.Bundle
import android.util.AttributeSet
import com.esri.appframework.R
import unnamed.ConfirmationDialogBehavior
import unnamed.DialogFragmentProvider

/**
 * A preference that displays an AlertDialog with a message and a [ConfirmationDialogBehavior]
 * that is notified when the positive button is clicked. Once the behavior has handled a positive
 * result, the isEnabled state of the preference is updated.
 */
class ConfirmationDialogPreference : DialogPreference, DialogFragmentProvider {

  private lateinit var confirmationDialogBehavior: ConfirmationDialogBehavior

  private var message: String? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    this.readAttributes(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
      context, attrs, defStyleAttr) {
    this.readAttributes(attrs)
  }

  override fun findDialogFragment(key: String): DialogFragment = newDialogFragment(key)

  /**
   * @return The [ConfirmationDialogFragment] to be used with this preference.
   */
  fun newDialogFragment(key: String): ConfirmationDialogFragment =
      ConfirmationDialogFragment.newInstance(key)

  /**
   * Reads and applies the [AttributeSet].
   */
  private fun readAttributes(attributeSet: AttributeSet?) {
    attributeSet?.run {
      val typedArray = context.theme.obtainStyledAttributes(
          this,
          R.styleable.ConfirmationDialogPreference,
          0,
          0)

      message = typedArray.getString(R.styleable.ConfirmationDialogPreference_message)

      // The "behavior" attribute must name a fully qualified class whose first constructor takes
      // this preference as its only argument. Otherwise the reflective call fails and the
      // preference cannot be constructed.
      confirmationDialogBehavior = Class.forName(
          typedArray.getString(R.styleable.ConfirmationDialogPreference_behavior))
          .kotlin
          .constructors
          .first()
          .call(this@ConfirmationDialogPreference) as ConfirmationDialogBehavior

      typedArray.recycle()
    }

    // Must run after the behavior is created, because the enabled state is read from it.
    updateEnabled()
  }

  private fun updateEnabled() {
    isEnabled = confirmationDialogBehavior.isEnabled()
  }

  /**
   * The dialog fragment for use with the [ConfirmationDialogPreference] for displaying the dialog
   * and handling the click events.
   */
  class ConfirmationDialogFragment : PreferenceDialogFragmentCompat() {
    companion object {
      fun newInstance(key: String?): ConfirmationDialogFragment {
        val fragment = ConfirmationDialogFragment()
        val args = Bundle(1)
        args.putString(ARG_KEY, key)
        fragment.arguments = args
        return fragment
      }
    }

    private val confirmationDialogPreference: ConfirmationDialogPreference by lazy {
      // Resolved on first use because the preference is only available once the fragment has been
      // created with its ARG_KEY argument.
      preference as ConfirmationDialogPreference
    }

    override fun onDialogClosed(positiveResult: Boolean) {
      // only notify the behavior if a positive result was returned
      if (positiveResult) {
        // The enabled state is refreshed only when the behavior invokes positiveClick, so the
        // behavior decides whether that happens.
        confirmationDialogPreference.confirmationDialogBehavior.onConfirm(
            positiveClick = {
              confirmationDialogPreference.updateEnabled()
            })
      }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
      // The message is set only when the "message" attribute was given; otherwise the builder is
      // left untouched.
      confirmationDialogPreference.message?.run {
        builder.setMessage(this)
      }

      super.onPrepareDialogBuilder(builder)
    }

  }


}
