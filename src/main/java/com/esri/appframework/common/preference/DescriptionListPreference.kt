package com.esri.appframework.common.preference

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.preference.ListPreference
import android.support.v7.preference.ListPreferenceDialogFragmentCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.esri.appframework.R
import unnamed.DescriptionLayoutFactory
import unnamed.DialogFragmentProvider
import unnamed.ViewInflater

/**
 * A preference that adds a custom xml attribute named "description" to [ListPreference].
 * This is useful for adding additional context to the preference in a displayed dialog.
 */
open class DescriptionListPreference : ListPreference, DialogFragmentProvider {

  /**
   * Stays empty when the Context-only constructor is used, because there are then no attributes to
   * read.
   */
  private var description = ""

  constructor(context: Context) : super(context) {
    readDescription(null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    readDescription(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
      context, attrs, defStyleAttr) {
    readDescription(attrs)
  }

  constructor(
      context: Context,
      attrs: AttributeSet,
      defStyleAttr: Int,
      defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    readDescription(attrs)
  }

  override fun findDialogFragment(key: String): DialogFragment = newDialogFragment(key)

  open fun newDialogFragment(key: String): ListPreferenceDialogFragmentCompat =

      DescriptionListDialogFragment.newInstance(key, description)

  private fun readDescription(attrs: AttributeSet?) {
    attrs?.let {
      val typedArray = context.theme.obtainStyledAttributes(
          it, R.styleable.DescriptionListPreference, 0, 0)
      // Reads the custom "description" attribute declared in the DescriptionListPreference
      // styleable.
      description = typedArray.getString(R.styleable.DescriptionListPreference_description) ?: ""
      typedArray.recycle()
    }
  }

  /**
   * A modified [ListPreferenceDialogFragmentCompat] that adds a description view.
   */
  class DescriptionListDialogFragment : ListPreferenceDialogFragmentCompat() {

    companion object {
      private const val ARG_DESCRIPTION = "description"

      fun newInstance(key: String, description: String): ListPreferenceDialogFragmentCompat {
        val dialogFragment = DescriptionListDialogFragment()
        // The key and the description go into the arguments Bundle; the description is also kept
        // as a plain field on this instance.
        dialogFragment.description = description
        val args = Bundle(1)
        args.putString(ARG_KEY, key)
        args.putString(ARG_DESCRIPTION, description)
        dialogFragment.arguments = args
        return dialogFragment
      }
    }

    // TODO determine if there is a better way to do this as fragments shouldn't have non-default
    // parameters in general
    lateinit var description: String

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      description = arguments?.getString(ARG_DESCRIPTION) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      val dialog = super.onCreateDialog(savedInstanceState)
      // The title view is rearranged only once the content view is attached to a window, not while
      // the dialog is being created here.
      dialog.findViewById<View>(android.R.id.content)?.addOnAttachStateChangeListener(
          object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
              v?.run {
                addDescriptionView(this)
              }
            }

            override fun onViewDetachedFromWindow(v: View) {
              // do nothing
            }
          })
      return dialog
    }

    private fun addDescriptionView(view: View) {
      // If there is no title_template view, or its parent is not a ViewGroup, the dialog is left
      // unchanged.
      val dialogContentView = view.findViewById<View>(R.id.title_template)
      val parent = dialogContentView?.parent as? ViewGroup
      parent?.run {
        // The title must be detached first because a view can have only one parent, and adding it
        // to another would throw.
        removeView(dialogContentView)

        val descriptionLayout = ViewInflater.inflate(
            context, parent, DescriptionLayoutFactory(description)) as ViewGroup
        // Index 0 keeps the title as the first child of the description layout, ahead of the
        // description text.
        descriptionLayout.addView(dialogContentView, 0)
        // Add the description layout above the content view
        addView(descriptionLayout, 0)
      }
    }

  }

}
