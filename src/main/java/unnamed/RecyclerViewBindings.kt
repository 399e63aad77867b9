/*
 * Binding adapters that scroll a RecyclerView and attach one endless-scroll listener per
 * RecyclerView, keeping the current listener in a weak map so a rebind replaces it rather than
 * adding another.
 */
package unnamed

import android.databinding.BindingAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object RecyclerViewBindings {

    /**
     * Keys and values are both weak, so this map keeps neither a view nor a listener alive.
     */
    private val endlessListeners = WeakHashMap<RecyclerView, WeakReference<RecyclerView.OnScrollListener>>()

    @BindingAdapter("bind:recyclerViewSmoothScrollPosition")
    @JvmStatic
    fun scrollToPosition(recyclerView: RecyclerView, integer: Int?) {
        integer?.let {
            recyclerView.post {
                recyclerView.smoothScrollToPosition(it)
            }
        }
    }

    @BindingAdapter("bind:endlessScrollRecyclerView")
    @JvmStatic
    fun bindEndlessScroll(recyclerView: RecyclerView, viewModel: ViewEventListener?) {
        // Throws ClassCastException unless the layout manager is a LinearLayoutManager.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val listener = object : EndlessScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel?.reset()
            }
        }

        viewModel?.bind(listener)
        // put returns the earlier reference; if its listener is still alive, it is removed before
        // the new one is added.
        endlessListeners.put(recyclerView, WeakReference(listener))?.get()?.let {
            recyclerView.removeOnScrollListener(it)
        }
        recyclerView.addOnScrollListener(listener)
    }
}
