package unnamed

/**
 * Pie chart type that adds nothing beyond ChartViewModelBase.
 */
class PieChartViewModel : ChartViewModelBase()
