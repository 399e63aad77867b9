/*
 * A stateless view model that only supplies the divider layout.
 */
package unnamed

import com.esri.appframework.R

class DividerViewModel : BaseViewModel(R.layout.eaf_divider_view_model)
