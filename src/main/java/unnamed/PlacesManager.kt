/*
 * Syncs saved places with map graphics and stored JSON by listening to its own observable list. An
 * insertion maps each graphic to its place, adds it to the overlay, notifies the listener and
 * saves. A removal drops the graphics while the items are still listed, notifies the listener,
 * then saves once they are gone. Callers edit places through getPlaces and the callbacks do the
 * rest.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.esri.appframework.R
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.Symbol
import org.json.JSONArray

// Keeps the saved places, their map graphics and their stored copy in sync.

class PlacesManager {

    companion object {

        /**
         * Used as the shared preferences file name, so changing it loses access to places saved
         * under the old name.
         */
        val CLASS_NAME = "com.esri.appframework.viewcontrollers.map.tools.bookmarks.PlacesManager"

    }

    private lateinit var graphicsOverlay: GraphicsOverlay
    private lateinit var pinPictureMarkerSymbol: Symbol
    private var mapSpatialReference: SpatialReference? = null
    private lateinit var myPlaces: RemovalAwareObservableList<PointViewModel>
    private lateinit var mapViewController: MapViewController
    private lateinit var graphicsToPlaces: HashMap<Graphic, PointViewModel>
    private lateinit var placePopupPresenter: PlaceInfoPresenter
    private lateinit var listener: PlacesListener
    private var placesListChangedCallback: PlacesListChangedCallback? = null

    constructor(mapViewController: MapViewController, graphicsOverlay: GraphicsOverlay, listener: PlacesListener) {
        this.mapViewController = mapViewController
        this.graphicsOverlay = graphicsOverlay
        this.listener = listener
        // Created before the callback is registered, because every callback writes to this map.
        graphicsToPlaces = HashMap()
        myPlaces = RemovalAwareObservableList()
        placesListChangedCallback = PlacesListChangedCallback()
        myPlaces.addOnListChangedCallback(placesListChangedCallback)
    }

    /**
     * Returns the observed list itself, so edits through it fire the callbacks that update
     * graphics and storage.
     */
    fun getPlaces(): MutableList<PointViewModel> = myPlaces

    fun getPlacesMap() = graphicsToPlaces

    inner class PlacesListChangedCallback: RemovalAwareObservableList.Callback<PointViewModel>() {

        override fun onItemRangeInserted(places: RemovalAwareObservableList<PointViewModel>?, positionStart: Int, itemCount: Int) {

            val list = places ?: return

            // Covers exactly the new items. For example, inserting 2 places at position 5 handles
            // indices 5 and 6.
            for (i in positionStart until positionStart + itemCount) {
                val place = list[i]
                graphicsToPlaces.put(place.graphic, place)
                graphicsOverlay.graphics.add(place.graphic)
            }

            listener.onPlaceAdded()

            savePlaces()
        }

        override fun onItemRangeRemoved(places: RemovalAwareObservableList<PointViewModel>?, positionStart: Int, itemCount: Int) {
            // Saves after the items are gone, so the JSON no longer contains them.
            savePlaces()
        }

        // Called while the removed places are still in the list
        override fun onItemRangeRemoving(places: RemovalAwareObservableList<PointViewModel>?, positionStart: Int, itemCount: Int) {

            val list = places ?: return

            // Reading by index works only in this phase, because after removal these positions no
            // longer hold these places.
            for (i in positionStart until positionStart + itemCount) {
                val place = list[i]
                graphicsToPlaces.remove(place.graphic)
                graphicsOverlay.graphics.remove(place.graphic)
            }

            listener.onPlaceRemoved()
        }
    }

    interface PlacesListener {
        fun onPlaceAdded()
        fun onPlaceRemoved()
    }

    fun savePlaces() {
        val preferences = getPreferences()
        val app = mapViewController.getActivity()
        // Serializes the whole current list on every change rather than just the changed items.
        preferences.putValueForResId(app, R.string.eaf_my_places_shared_preferences_key, buildPlacesJson())
    }

    private fun buildPlacesJson(): String {
        val jsonArray = JSONArray()
        for (node in myPlaces) {
            jsonArray.put(node.toJson())
        }
        return jsonArray.toString()
    }

    private fun getPreferences(): SharedPreferences = mapViewController.getActivity().getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE)
}
