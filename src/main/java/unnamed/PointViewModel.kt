/*
 * Observable view model that pairs a map Graphic with a Point and a bindable title, and serializes
 * the title and coordinates to JSON.
 */
package unnamed

import android.databinding.Bindable

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

import org.json.JSONObject

class PointViewModel(graphic: Graphic, point: Point, title: String) : ObservableHelper() {

    companion object {
        private var KEY_TITLE = "title"
        private var KEY_LATITUDE = "latitude"
        private var KEY_LONGITUDE = "longitude"
    }

    var graphic: Graphic = graphic
        private set

    private var point: Point = point
    /**
     * Latitude and longitude are copied once from the point's y and x at construction.
     */
    private var lat: Double = point.y
    private var lng: Double = point.x

    @get:Bindable
    var title: String by BindableProperty(title)

    fun toJson(): String {
        val jsonMap = mapOf(
                KEY_TITLE to title,
                KEY_LATITUDE to lat.toString(),
                KEY_LONGITUDE to lng.toString()
        )
        // The coordinates are converted to strings first, so they appear as JSON strings rather
        // than numbers.
        return JSONObject(jsonMap).toString()
    }

}
