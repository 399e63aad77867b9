/*
 * Builds a popup details view for a geo element from up to two attribute rows, an address and its
 * coordinates, plus actions from an optional ElementActionProvider. Everything is wrapped in a
 * DetailsViewModel and inflated through ViewInflater.
 */
package unnamed

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.appframework.R
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Provides a view for a geo element in a popup.
 */
open class GeoElementViewProvider : GraphicPresenter() {
    private var elementActionDelegate: ElementActionProvider? = null

    override fun createContentView(inflater: LayoutInflater?, parent: ViewGroup?, element: GeoElement?): View {
        if (inflater == null || inflater.context == null) {
            throw IllegalStateException("No layout inflater/context")
        }
        val context = inflater.context

        val properties = ArrayList<AttributeViewModel>()
        val geometry = element?.geometry
        // A null element or a geometry that is not a Point reaches the formatter as null.
        val coordinates = CoordinateFormatter.format(geometry as? Point)
        val elementAddress = ElementUtils.getAddress(element)
        // The address row is skipped when it is empty or equals the formatted coordinates, so the
        // same text is never shown twice.
        if (!elementAddress.isNullOrEmpty() && elementAddress != coordinates) {
            val title = context.getString(R.string.eaf_address)
            properties.add(AttributeViewModel(title, elementAddress))
        }
        if (!coordinates.isNullOrEmpty()) {
            val title = context.getString(R.string.eaf_coordinates)
            properties.add(AttributeViewModel(title, coordinates))
        }

        // The action list is empty when there is no element or no delegate.
        val actions = if (element != null) elementActionDelegate?.getElementActions(element) ?: emptyList() else emptyList()

        return ViewInflater.inflate(context, parent, DetailsViewModel(properties, actions))
    }

    override fun getScrollViewProvider(view: View?): ScrollViewProvider? {
        val viewBinding = DataBindingUtil.findBinding<ViewDataBinding>(view)
        // Returns null unless the view's binding is a FeaturePopupViewModelBinding that has a view
        // model.
        return (viewBinding as? FeaturePopupViewModelBinding)?.viewModel?.scrollViewProvider
    }
}
