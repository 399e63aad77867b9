/*
 * Wraps one feature attribute as a label and a display value for a popup row, and shows a
 * placeholder string when the value is null or blank.
 */
package unnamed

import android.databinding.Bindable
import android.text.util.Linkify

import com.esri.appframework.R

class AttributeViewModel(@Bindable val label: String, @Bindable private val value: String?, @Bindable val valueAutoLinkMask: Int = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES) :
        BaseViewModel(R.layout.eaf_feature_popup_attribute_view_model) {
    @get:Bindable
    val displayValue: String?
        get() = if (value.orEmpty().isBlank()) {
            getString(R.string.eaf_popup_empty_attribute_value)
        } else {
            value
        }
}
