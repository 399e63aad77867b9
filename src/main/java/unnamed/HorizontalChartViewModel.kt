package unnamed

class HorizontalChartViewModel : ChartViewModelBase() {
    /**
     * Defaults to true, and only this class can change it.
     */
    var isHorizontal: Boolean = true
        private set
}
