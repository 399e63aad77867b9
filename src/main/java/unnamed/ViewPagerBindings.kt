/*
 * Data binding adapters that fill a ViewPager from a list of view models and wire its listeners.
 * Most work is posted to the pager's message queue, so it runs after the current binding pass, in
 * the order posted. Each adapter that sets view models or a title delegate reuses an existing
 * ViewModelPagerAdapter or creates one. This lets those bindings arrive in either order. The two
 * weak maps remember the last listener added to each pager, so a rebinding can remove it without
 * keeping the pager alive.
 */
@file:JvmName("ViewPagerBindings")

package unnamed

import android.databinding.BindingAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.esri.appframework.common.BaseViewPager
import com.viewpagerindicator.CirclePageIndicator
import java.util.WeakHashMap

private val pageChangeListeners = WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>()
private val scrollViewListeners = WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>()

private fun ViewPager.setViewModels(viewModels: List<BaseViewModel>) {
    val pagerAdapter = adapter

    if (pagerAdapter is ViewModelPagerAdapter) {
        pagerAdapter.setViewModels(viewModels)
    } else {
        adapter = ViewModelPagerAdapter(viewModels)
    }
}

@BindingAdapter("bind:pagerAdapter")
fun bindPagerAdapter(viewPager: ViewPager, viewModels: List<BaseViewModel>) {
    viewPager.post {
        viewPager.setViewModels(viewModels)
    }
}

@BindingAdapter("bind:pagerAdapter", "bind:initialItem")
fun bindPagerAdapterWithInitialItem(viewPager: ViewPager, viewModels: List<BaseViewModel>, initialViewModel: BaseViewModel) {
    viewPager.post {
        // The index is taken from the incoming list. If the initial view model is not in it,
        // indexOf gives -1 and the current page is left unchanged.
        val idx = viewModels.indexOf(initialViewModel)
        viewPager.setViewModels(viewModels)
        if (idx >= 0) {
            viewPager.setCurrentItem(idx)
        }
    }
}

@BindingAdapter("bind:pagerAdapter", "bind:pageIndicator")
fun bindPagerAdapterWithIndicator(viewPager: ViewPager, viewModels: List<BaseViewModel>, pageIndicator: CirclePageIndicator?) {
    viewPager.post {
        viewPager.setViewModels(viewModels)
        // The indicator is attached only after the adapter is in place, so it is linked to the
        // pager's new adapter.
        pageIndicator?.setViewPager(viewPager)
    }
}

@BindingAdapter("bind:pagerOnPageChangeListener")
fun bindPagerOnPageChangeListener(viewPager: ViewPager, listener: (selectedPage: Int) -> Unit) {
    val changeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            listener.invoke(position)
        }
    }
    // Each binding call replaces the listener added by the previous call.
    pageChangeListeners.put(viewPager, changeListener)?.let { viewPager.removeOnPageChangeListener(it) }
    viewPager.addOnPageChangeListener(changeListener)
    // Posted so the listener also hears the page already shown, since adding a listener does not
    // report the current selection.
    viewPager.post { changeListener.onPageSelected(viewPager.currentItem) }
}

@BindingAdapter("bind:titleDelegate")
fun bindTitleDelegate(viewPager: ViewPager, titleDelegate: (viewModel: BaseViewModel) -> String) {
    viewPager.post {
        val pagerAdapter = viewPager.adapter

        if (pagerAdapter is ViewModelPagerAdapter) {
            pagerAdapter.titleDelegate = titleDelegate
        } else {
            // With no adapter yet, this creates an empty adapter holding only the delegate, and a
            // later setViewModels fills it.
            viewPager.adapter = ViewModelPagerAdapter(emptyList(), titleDelegate)
        }
    }
}

@BindingAdapter("bind:scrollViewProvider")
fun bindScrollViewProvider(viewPager: ViewPager, scrollViewProvider: ScrollViewProvider) {
    val changeListener = object : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            viewPager.adapter.let { pagerAdapter ->
                if (pagerAdapter is ViewModelPagerAdapter) {
                    // Pages are found by the tag the adapter gives each position. If no view
                    // carries it, nothing is reported.
                    viewPager.findViewWithTag<View>(pagerAdapter.getItemTag(position))?.let { view ->
                        scrollViewProvider.onViewFound(view.findViewById(scrollViewProvider.getScrollViewId()))
                    }
                }
            }
        }
    }
    // As with the page change listener, each binding call replaces the previous call's listener.
    scrollViewListeners.put(viewPager, changeListener)?.let { viewPager.removeOnPageChangeListener(it) }
    viewPager.addOnPageChangeListener(changeListener)
}


@BindingAdapter("bind:enablePaging")
fun bindEnablePaging(viewPager: BaseViewPager, enabled: Boolean?) {
    // Null leaves the pager's paging state unchanged.
    if (enabled != null) {
        viewPager.setPagingEnabled(enabled)
    }
}
