/*
 * Concrete ChartViewModelBase subclass adding no members of its own.
 */
package unnamed

class CartesianChartViewModel : ChartViewModelBase()
