package unnamed

import android.graphics.Color
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia

/**
 * Common base class for classes that draw UI for [PopupMedia]
 */
abstract class PopupMediaViewModel protected constructor() : BaseViewModel(0) {
    /**
     * Both must be assigned before any substituting getter in a subclass is read.
     */
    lateinit var popupManager: PopupManager

    lateinit var popupMedia: PopupMedia

    /**
     * The media's scroll view shows what lies behind it.
     */
    val backgroundColor: Int
        get() = Color.TRANSPARENT

}
