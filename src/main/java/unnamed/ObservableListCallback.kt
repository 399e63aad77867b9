/*
 * A list-change callback whose event handlers all do nothing, so subclasses override only the
 * events they need; sliceList copies the affected range out of a list.
 */
package unnamed

import android.databinding.ObservableList

open class ObservableListCallback<T : ObservableList<*>> constructor() : ObservableList.OnListChangedCallback<T?>() {

    override fun onItemRangeRemoved(sender: T?, positionStart: Int, itemCount: Int) {
    }

    override fun onItemRangeMoved(sender: T?, fromPosition: Int, toPosition: Int, itemCount: Int) {
    }

    override fun onItemRangeInserted(sender: T?, positionStart: Int, itemCount: Int) {
    }

    override fun onItemRangeChanged(sender: T?, positionStart: Int, itemCount: Int) {
    }

    override fun onChanged(sender: T?) {
    }

    protected  fun <T> sliceList(list: ObservableList<T>?,
                                           positionStart: Int, itemCount: Int): List<T>? {
        // The range is inclusive: start 2 with count 3 gives indices 2..4. A count of 0 gives an
        // empty list, and a null list gives null.
        return list?.slice(IntRange(positionStart, positionStart + itemCount - 1))
    }
}
