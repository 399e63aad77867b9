/*
 * Builds the details tab's item list: attribute rows first, then a divider followed by the action
 * items, but only when actions exist.
 */
package unnamed

import android.databinding.Bindable

import com.esri.appframework.R

class DetailsViewModel(
        private val attributes: List<AttributeViewModel>,
        actions: List<CommandViewModel>)
    : BaseViewModel(LAYOUT_ID) {
    private val detailsList = mutableListOf<BaseViewModel>()

    val details: List<BaseViewModel> get() = detailsList

    val customDescription: String? = null

    val showCustomDescription: Boolean = false

    @Bindable
    var scrollPosition: Int = 0
        private set


    init {
        detailsList += attributes

        // With no actions, the list holds the attributes alone, so no divider is shown.
        if (actions.isNotEmpty()) {
            detailsList += DividerViewModel()
            detailsList += actions
        }
    }

    companion object {
        private val LAYOUT_ID: Int = R.layout.eaf_feature_popup_details_view_model
    }


}
