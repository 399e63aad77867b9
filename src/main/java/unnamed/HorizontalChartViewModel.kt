package unnamed

class HorizontalChartViewModel : ChartViewModelBase() {
    /**
     * Defaults to false, and only this class can change it.
     */
    var isHorizontal: Boolean = false
        private set
}
