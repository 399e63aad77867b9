/*
 * Base for chart view models: lateinit chart data plus a bindable legend provider.
 */
package unnamed

import com.telerik.widget.primitives.legend.LegendInfoProvider

abstract class ChartViewModelBase protected constructor() : BaseViewModel(0) {
    lateinit var data: ChartData
    var legendProvider by BindableProperty<LegendInfoProvider?>(null)
}
