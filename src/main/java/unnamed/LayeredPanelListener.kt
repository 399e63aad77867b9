/*
 * Switches a LayeredViewController between its top and bottom layers as the panel moves. A
 * collapsed panel shows the top layer, while any positive offset or a dragging or open state shows
 * the bottom. Slide and state events switch only when the wanted layer is not already visible, but
 * activation forces the switch to match the starting state.
 */
package unnamed

import android.view.View
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.DRAGGING
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED
import unnamed.BottomPanelHelper.Companion.COLLAPSED_OFFSET

class LayeredPanelListener(private val layeredViewController: LayeredViewController) : SlidingPanelListener()
{
    override fun onActivate(state: SlidingUpPanelLayout.PanelState?)
    {
        super.onActivate(state)
        // Every other state, including null and HIDDEN, forces the bottom layer.
        if (state == COLLAPSED)
        {
            onCollapsed(true)
        }
        else
        {
            onExpanded(true)
        }
    }

    override fun onSlide(panel: View?, slideOffset: Float)
    {
        // An offset of 0.01 shows the bottom layer; an offset of exactly 0.0 shows the top.
        if (slideOffset > COLLAPSED_OFFSET)
        {
            onExpanded()
        }
        else
        {
            onCollapsed()
        }
    }

    override fun onPanelStateChanged(panel: View?,
                                     previousState: SlidingUpPanelLayout.PanelState?,
                                     newState: SlidingUpPanelLayout.PanelState?)
    {
        when (newState)
        {
            COLLAPSED -> onCollapsed()
            // Other states, such as HIDDEN, leave the layers unchanged.
            DRAGGING, EXPANDED, ANCHORED -> onExpanded()
            else -> {}
        }
    }

    private fun onCollapsed(force: Boolean = false)
    {
        if (force || !layeredViewController.isTopVisible())
        {
            layeredViewController.showTop()

        }
    }

    private fun onExpanded(force: Boolean = false)
    {
        if (force || !layeredViewController.isBottomVisible())
        {
            layeredViewController.showBottom()
        }
    }
}
