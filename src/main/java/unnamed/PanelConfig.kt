/*
 * Settings for a sliding-up panel that shows a view controller: anchor point, initial state,
 * whether it slides, an optional slide listener, scrollable content and a compact height callback.
 */
package unnamed

import com.sothree.slidinguppanel.SlidingUpPanelLayout

class PanelConfig @JvmOverloads constructor(
    val viewController: ViewController,
    val anchorPoint: Float = 1f,
    val initialState: SlidingUpPanelLayout.PanelState = SlidingUpPanelLayout.PanelState.ANCHORED,
    val slideable: Boolean = true,
    val slideListener: SlidingUpPanelLayout.PanelSlideListener? = null,
    val scrollable: ViewModelOwner? = null,
    val compactHeightDelegate: (() -> Int)? = null
) {
    val behaviors: MutableSet<PanelStateListener2> = HashSet()
}
