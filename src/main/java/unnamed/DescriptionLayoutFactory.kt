package unnamed

import com.esri.appframework.R

/**
 * The description section of a DescriptionListPreference dialog: its layout shows the description
 * as a title line above the list.
 */
class DescriptionLayoutFactory(val title: String) :
    BaseViewModel(R.layout.eaf_description_list_preference_title_section)
