/*
 * Shows an ArcGIS symbol as a bitmap swatch inside an image view. When a symbol is set, each
 * layout pass builds a geometry that matches the symbol's kind and is centred on the origin and
 * sized to the content area. It then asks the symbol to render that geometry asynchronously and
 * sets the resulting bitmap as the image. Assigning the symbol starts this pass through
 * requestLayout.
 */
package com.esri.appframework.views

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.symbology.FillSymbol
import com.esri.arcgisruntime.symbology.LineSymbol
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol

class SymbolImageView : AppCompatImageView {

    /**
     * Assigning requests a layout pass, which rebuilds the swatch.
     */
    var symbol: Symbol? = null
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * One buffer is cleared and refilled on every layout, so line and fill geometries are built
     * from the same shared collection.
     */
    private val pointCollection: PointCollection = PointCollection(SpatialReferences.getWgs84())

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
        if (this.symbol == null)
            return

        val resources = context.resources
        val logicalDensity = resources.displayMetrics.density
        // The swatch background is transparent, so only the symbol shows over the view.
        val fillColor = resources.getColor(android.R.color.transparent)

        // These are content pixels. A width of 100 with padding 8 on each side gives 84, so the
        // line runs from x -42.0 to 42.0.
        val width = this.width - paddingLeft - paddingRight
        val height = this.height - paddingTop - paddingBottom
        var geometry: Geometry? = null
        // Marker symbols get one point at the origin. Any other kind of symbol leaves geometry
        // null.
        if (this.symbol is MarkerSymbol) {
            geometry = Point(0.0, 0.0)
        } else if (this.symbol is LineSymbol) {
            val pc = pointCollection
            pc.clear()
            pc.add(-width / 2.0, -height / 2.0)
            pc.add(width / 2.0, height / 2.0)
            geometry = Polyline(pointCollection)
        } else if (this.symbol is FillSymbol) {
            val pc = pointCollection
            pc.clear()
            // The four corners, taken in turn around the rectangle, cover the whole content area.
            pc.add(-width / 2.0, -height / 2.0)
            pc.add(-width / 2.0, height / 2.0)
            pc.add(width / 2.0, height / 2.0)
            pc.add(width / 2.0, -height / 2.0)
            geometry = Polygon(pointCollection)
        }

        val imageFuture: ListenableFuture<Bitmap>
        if (geometry != null) {
            // The size is in density-independent pixels, which the density scales back to the
            // content area's pixels.
            imageFuture = this.symbol!!.createSwatchAsync(
                (width / logicalDensity).toInt(), (height / logicalDensity).toInt(),
                logicalDensity, fillColor, geometry
            )
        } else {
            // With no geometry, the overload that takes only the context and the background colour
            // is used.
            imageFuture = this.symbol!!.createSwatchAsync(context, fillColor)
        }

        // Each layout pass starts its own request, so several can be pending at once, and each one
        // that succeeds replaces the image when it completes.
        imageFuture.addDoneListener {
            // A failed swatch leaves the current image.
            val drawable = try { imageFuture.get() } catch (e: Exception) { return@addDoneListener }
            setImageBitmap(drawable)
        }
    }
}
