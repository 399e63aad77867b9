/*
 * Backs a chart media item in a popup by pairing chart and legend view models. Its title and
 * caption are recomputed through the popup manager's substitution on each read.
 */
package unnamed

import android.databinding.Bindable

import com.esri.appframework.R

class MediaChartViewModel : PopupMediaViewModel() {
    lateinit var legendViewModel: ChartLegendViewModel

    var chartViewModel: ChartViewModelBase? = null

    val substitutedTitle: String?
        get() = popupManager.substitute(popupMedia.title)

    val substitutedCaption: String?
        get() = popupManager.substitute(popupMedia.caption)

    @get:Bindable
    val rootLayoutId: Int
        get() = R.id.eaf_feature_popup_media_chart_rootLayout

}
