package unnamed

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pager adapter whose pages are the views of view models, each inflated from the layout the view
 * model names; the page titles come from the title delegate.
 */
class ViewModelPagerAdapter(
        viewModels: List<BaseViewModel>,
        titleDelegate: ((viewModel: BaseViewModel) -> String)? = null
) : PagerAdapter() {

    private var items: List<BaseViewModel> = viewModels.toList()

    var titleDelegate: ((viewModel: BaseViewModel) -> String)? = titleDelegate
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getViewModels(): List<BaseViewModel> = items

    fun setViewModels(viewModels: List<BaseViewModel>) {
        items = viewModels.toList()
        notifyDataSetChanged()
    }

    /**
     * The tag of the page view at the position, to find it with findViewWithTag.
     */
    fun getItemTag(position: Int): Any = "${javaClass.simpleName}:$position"

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ViewInflater.inflate(container.context, container, items[position])
        view.tag = getItemTag(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    // Pages are rebuilt on every change of the list, so no stale page stays at its old position.
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = titleDelegate?.invoke(items[position])
}
