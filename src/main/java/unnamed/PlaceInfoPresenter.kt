/*
 * Builds the details popup for a saved place. The title is looked up in the PlacesManager map of
 * graphics to places. The content lists coordinate and address rows plus element actions in a
 * DetailsViewModel inflated into the given group.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.appframework.R
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement

// Shows the title, coordinates, address and actions of a saved place.
class PlaceInfoPresenter: GeoElementViewProvider() {

    private lateinit var placesManager: PlacesManager
    private lateinit var elementActionDelegate: ElementActionProvider

    override fun getElementTitle(context: Context?, element: GeoElement?): String {

        val place = placesManager.getPlacesMap()[element]
        // A null element, or one that is not a saved place, gets an empty title.
        return place?.title ?: ""
    }

    override fun createContentView(inflater: LayoutInflater?, group: ViewGroup?, element: GeoElement?): View {

        // A null inflater leaves no context for strings or inflation, so this fails fast.
        val context = inflater?.context ?: throw IllegalArgumentException("No layout inflater/context")

        val attributes = ArrayList<AttributeViewModel>()

        val point = element?.geometry
        // Only point geometries get a coordinates row, and other or null geometry is skipped.
        if (point is Point) {
            val title = context.getString(R.string.eaf_coordinates)
            val value = CoordinateFormatter.format(point)
            attributes.add(AttributeViewModel(title, value))
        }

        val address = ElementUtils.getAddress(element)
        if (!address.isNullOrEmpty()) {
            val title = context.getString(R.string.eaf_address)
            attributes.add(AttributeViewModel(title, address))
        }

        // With no element, or when the delegate returns null, the popup shows no actions.
        val actions = if (element == null) emptyList<CommandViewModel>() else elementActionDelegate.getElementActions(element) ?: emptyList<CommandViewModel>()

        val viewModel = DetailsViewModel(attributes, actions)

        return ViewInflater.inflate(context, group, viewModel)
    }
}
