/*
 * Drives a SlidingUpPanelLayout that shows one panel's content at a time. attach supplies the
 * layout and container. showPanel replaces any current content with the view built from a
 * PanelConfig and animates the panel to its initial state, and hide slides the panel to HIDDEN
 * before tearing it down. clearPanel is the shared teardown: it removes every listener the helper
 * added, unregisters the scroll observer, destroys the controller's view and empties the
 * container. State changes go through posted runnables and slide listeners, so completion
 * callbacks run later, not inside the calling method.
 */
package unnamed

import android.databinding.Observable
import android.view.View
import android.view.ViewGroup
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED
import com.sothree.slidinguppanel.SlidingUpPanelLayout.SimplePanelSlideListener
import java.util.concurrent.atomic.AtomicBoolean

class BottomPanelHelper {

    private var slidingUpPanelLayout: SlidingUpPanelLayout? = null
    private var slidingContainer: ViewGroup? = null
    private var viewControllerView: View? = null
    var bottomPanelParams: PanelConfig? = null
        private set
    // Set while a hide is in progress so that it is only started once
    private val closing = AtomicBoolean(false)
    /**
     * The StateChangeListener of the show in progress; StateChangeListener compares itself against
     * it to ignore reposts from a superseded show.
     */
    private var showListener: SlidingUpPanelLayout.PanelSlideListener? = null
    private var closeListener: SlidingUpPanelLayout.PanelSlideListener? = null
    /**
     * Unregisters the scroll observer added in createViewController; clearPanel invokes it and
     * then drops it.
     */
    private var scrollObserverRemoval: (() -> Unit)? = null

    fun attach(slidingUpPanelLayout: SlidingUpPanelLayout, slidingContainer: ViewGroup) {
        this.slidingUpPanelLayout = slidingUpPanelLayout
        this.slidingContainer = slidingContainer
    }

    /**
     * Resets closing so an interrupted hide does not block later hides. clearPanel has to run
     * before the references are nulled, because it throws when they are null.
     */
    fun detach() {
        closing.set(false)
        clearPanel()
        slidingUpPanelLayout = null
        slidingContainer = null
    }

    fun showPanel(panelParams: PanelConfig, onCompleted: Runnable) {
        val slidingLayout = slidingUpPanelLayout ?: throw IllegalStateException("Not attached to panel layout!")
        val slidingContainer = slidingContainer ?: throw IllegalStateException("Not attached to panel layout!")

        // A new show cancels any pending hide: with the flag cleared, the close listener's
        // compareAndSet fails, and clearPanel removes that listener anyway.
        closing.set(false)
        clearPanel()
        // Has to be set before createViewController runs, because that method reads the scrollable
        // settings from bottomPanelParams.
        bottomPanelParams = panelParams

        slidingLayout.setAnchorPoint(panelParams.anchorPoint)
        slidingLayout.isTouchEnabled = panelParams.slideable
        if (panelParams.slideListener != null) {
            slidingLayout.addPanelSlideListener(panelParams.slideListener)
        }
        for (aSlideListener in panelParams.behaviors) {
            slidingLayout.addPanelSlideListener(aSlideListener)
        }
        // If createView returns null, nothing is added or animated, and onCompleted is never run.
        viewControllerView = createViewController(panelParams.viewController)?.apply {
            slidingContainer.addView(this)
            slidingLayout.requestLayout()
            requestLayout()
            // Posting lets the new view go through layout first, so animatePanelState can read its
            // measured height.
            post {
                animatePanelState(panelParams.initialState, onCompleted)
            }
        }
    }

    /**
     * Inflates the controller's view into the container. When the config has a scrollable view
     * model, the scrollable view is set once the view is posted and kept in sync through a
     * property callback; the stored removal lambda lets clearPanel unregister it.
     */
    private fun createViewController(viewController: ViewController): View? = viewController.createView(slidingContainer, null)
            ?.apply {
                val scrollableVM = bottomPanelParams?.scrollable?.viewModel
                if (scrollableVM != null) {
                    post(ScrollViewSetter(scrollableVM, this))
                    val observer = ScrollViewObserver(scrollableVM, this)
                    scrollableVM.addOnPropertyChangedCallback(observer)
                    scrollObserverRemoval = { scrollableVM.removeOnPropertyChangedCallback(observer) }
                }
            }

    fun hide(onCompleted: Runnable?) {
        // The compareAndSet lets only one hide start at a time. A second call made while closing
        // returns at once, and its onCompleted is never run.
        if (slidingUpPanelLayout == null || !closing.compareAndSet(false, true)) {
            return
        }
        hideWithCallback(onCompleted)
    }

    private fun hideWithCallback(onCompleted: Runnable?) {
        val panelLayout = slidingUpPanelLayout ?: throw IllegalStateException("Not attached to panel layout!")
        panelLayout.removePanelSlideListener(closeListener)
        // If the panel is already hidden, no state change will fire, so teardown and the callback
        // run straight away.
        if (slidingUpPanelLayout?.panelState === SlidingUpPanelLayout.PanelState.HIDDEN) {
            clearPanel()
            if (onCompleted != null) {
                onCompleted.run()
            }
        } else {
            closeListener = object : SimplePanelSlideListener() {
                override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?,
                                                 newState: SlidingUpPanelLayout.PanelState?) {
                    // compareAndSet(true, false) makes teardown run at most once. It skips
                    // teardown entirely if showPanel cleared the flag before the panel reached
                    // HIDDEN.
                    if (newState === SlidingUpPanelLayout.PanelState.HIDDEN && closing.compareAndSet(true, false)) {
                        clearPanel()
                        if (onCompleted != null) {
                            onCompleted.run()
                        }
                    }
                }
            }
            panelLayout.addPanelSlideListener(closeListener)
            panelLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
    }

    /**
     * Listeners are removed before the views are destroyed, so no slide callback reaches torn-down
     * content. Throws if the helper is not attached.
     */
    private fun clearPanel() {
        val panelLayout = slidingUpPanelLayout ?: throw IllegalStateException("Not attached to panel layout!")
        val container = slidingContainer ?: throw IllegalStateException("Not attached to panel layout!")
        if (closeListener != null) {
            panelLayout.removePanelSlideListener(closeListener)
            closeListener = null
        }
        if (showListener != null) {
            panelLayout.removePanelSlideListener(showListener)
            showListener = null
        }
        scrollObserverRemoval?.invoke()
        scrollObserverRemoval = null
        bottomPanelParams?.let {
            panelLayout.removePanelSlideListener(it.slideListener)
            releaseViewProvider(it.viewController)
            for (behavior in it.behaviors) {
                panelLayout.removePanelSlideListener(behavior)
                behavior.deactivate()
            }
        }
        // Drops the layout's reference to a scrollable view that is about to be removed from the
        // container.
        panelLayout.setScrollableView(null)
        container.removeAllViews()
        viewControllerView = null
        bottomPanelParams = null
    }

    fun isHidden(): Boolean = slidingUpPanelLayout?.panelState === SlidingUpPanelLayout.PanelState.HIDDEN

    /**
     * When the helper is not attached, the state is null, which matches neither value, so the
     * result is false.
     */
    fun isOpen(): Boolean {
        return slidingUpPanelLayout?.panelState
            .let { it === ANCHORED || it === EXPANDED }
    }

    /**
     * The collapsed height comes from compactHeightDelegate, else the view's measured height, else
     * 0. For example, with no delegate and a view 240 pixels tall, panelHeight becomes 240.
     */
    private fun animatePanelState(state: SlidingUpPanelLayout.PanelState, onCompleted: Runnable?) {
        val slidingLayout = slidingUpPanelLayout ?: throw IllegalStateException("Not attached to panel layout!")
        val compactHeightDelegate = bottomPanelParams?.compactHeightDelegate
        val compactHeight = compactHeightDelegate?.invoke() ?: viewControllerView?.height
        slidingLayout.panelHeight = compactHeight ?: 0
        // The state change runs from a later post, after the new panel height has been set.
        slidingLayout.post(StateChangeRunnable(slidingLayout, state, onCompleted))
    }

    /**
     * Behaviors are activated with the settled state before onCompleted runs.
     */
    private fun notifyPanelState(state: SlidingUpPanelLayout.PanelState, onCompleted: Runnable?) {
        bottomPanelParams?.behaviors?.forEach {
            it.activate(state)
        }
        onCompleted?.run()
    }

    private fun releaseViewProvider(viewController: ViewController?) {
        viewController?.destroyView()
    }

    private inner class ScrollViewSetter(private val scrollViewProvider: ScrollViewProvider,
                                         private val view: View) : Runnable {

        /**
         * If findViewById finds no view with that id, null is passed to setScrollableView.
         */
        override fun run() =
            slidingUpPanelLayout!!.setScrollableView(view.findViewById<View?>(scrollViewProvider.scrollViewId))
    }

    private inner class ScrollViewObserver internal constructor(private val scrollViewProvider: ScrollViewProvider,
                                                                private val view: View) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The provider can name the scrollable target either by id or by view instance. Each
            // update is posted to the view's queue.
            when (propertyId) {
                BindingKeys.scrollViewId -> view.post {
                    slidingUpPanelLayout!!.setScrollableView(view.findViewById<View>(
                        scrollViewProvider.scrollViewId))
                }
                BindingKeys.scrollView -> view.post {
                    slidingUpPanelLayout!!.setScrollableView(scrollViewProvider.scrollView)
                }
            }
        }
    }

    /**
     * Moves the layout to targetState. It then activates behaviors and runs onCompleted once the
     * panel settles there.
     */
    private inner class StateChangeRunnable(private val layout: SlidingUpPanelLayout,
                                            private val targetState: SlidingUpPanelLayout.PanelState,
                                            private val onCompleted: Runnable?) : Runnable {

        // Keeps pushing the panel towards the target state until it settles there
        private inner class StateChangeListener : SimplePanelSlideListener() {
            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?,
                                             newState: SlidingUpPanelLayout.PanelState?) {
                // showListener is removed but not nulled here; the next run() or clearPanel clears
                // it.
                if (newState === targetState) {
                    layout.removePanelSlideListener(showListener)
                    notifyPanelState(targetState, onCompleted)
                } else if (newState !== SlidingUpPanelLayout.PanelState.DRAGGING) {
                    // If the panel settled elsewhere, for example COLLAPSED while ANCHORED is the
                    // target, it is pushed again. This only happens if this listener still belongs
                    // to the current show.
                    layout.post { if (showListener === this) layout.panelState = targetState }
                }
            }
        }

        override fun run() {
            // Removes a previous show's listener, so two shows do not push the panel toward
            // different states.
            if (showListener != null) {
                layout.removePanelSlideListener(showListener)
                showListener = null
            }
            // The panel is already in the target state, so no state event will fire; behaviors are
            // notified directly.
            if (layout.panelState === targetState) {
                notifyPanelState(targetState, onCompleted)
            } else {
                showListener = StateChangeListener()
                layout.addPanelSlideListener(showListener)
                layout.panelState = targetState
            }
        }
    }

    companion object {

        /**
         * Slide offset bounds: 0 is fully collapsed and 1 fully expanded. LayeredPanelListener
         * compares against COLLAPSED_OFFSET.
         */
        const val COLLAPSED_OFFSET = 0.0f
        const val EXPANDED_OFFSET = 1.0f
        const val TAG = "BottomPanelHelper"
    }
}
