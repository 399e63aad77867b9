/*
 * An ArrayList that reports its own changes through a data-binding ListChangeRegistry, so bound
 * views see inserts, removals and changes as ranges. The overridden removal methods call
 * notifyRemoving while the items are still present, and the registry's notice follows the change.
 * During that first call, Callbacks registered with addCallback can read the doomed items with
 * itemsInRange. A Callback is kept both in removingCallbacks and in the registry, so add and
 * remove it with addCallback and removeCallback.
 */
package unnamed

import android.databinding.ListChangeRegistry
import android.databinding.ObservableList

/**
 * An observable list of items. Besides the list callbacks it tells [Callback]s which items are about to be
 * removed, while they are still in the list. [setAll] reports one general change, [updateAll] the ranges it
 * replaced, added and removed.
 */
class ObservableItemList<T> : ArrayList<T>(), ObservableList<T> {

    @Transient private var listeners: ListChangeRegistry = ListChangeRegistry()
    /**
     * Holds only Callbacks added through addCallback. A Callback registered with
     * addOnListChangedCallback alone hears ordinary changes but never the removing notice.
     */
    private val removingCallbacks = ArrayList<Callback<T>>()

    override fun addOnListChangedCallback(callback: ObservableList.OnListChangedCallback<out ObservableList<T>?>?) {
        listeners.add(callback)
    }

    override fun removeOnListChangedCallback(callback: ObservableList.OnListChangedCallback<out ObservableList<T>?>?) {
        listeners.remove(callback)
    }

    fun addCallback(callback: Callback<T>) {
        removingCallbacks.add(callback)
        addOnListChangedCallback(callback)
    }

    fun removeCallback(callback: Callback<T>) {
        removeOnListChangedCallback(callback)
        removingCallbacks.remove(callback)
    }

    /**
     * Replaces the contents and reports one general change.
     */
    fun setAll(items: Collection<T>) {
        // Old items are announced while still present. On an empty list the count is zero, and
        // notifyRemoving skips it.
        notifyRemoving(0, size)
        super.clear()
        super.addAll(items)
        // Sends one general change and no removed notice. A Callback therefore sees
        // onItemRangeRemoving followed by onChanged and must treat the whole list as new.
        listeners.notifyChanged(this)
    }

    /**
     * Replaces the contents position by position: the common range is reported changed, the rest inserted or
     * removed.
     */
    fun updateAll(items: List<T>) {
        // Example: 5 old items and 3 new ones give common = 3. Positions 3 and 4 are announced as
        // removing, 0 to 2 are overwritten, 3 and 4 are removed, then changed(0, 3) and removed(3,
        // 2) are reported. With 2 old and 4 new items, common = 2, and positions 2 and 3 are
        // appended and reported as inserted.
        val common = Math.min(size, items.size)
        val oldSize = size
        if (oldSize > common) {
            notifyRemoving(common, oldSize - common)
        }
        for (i in 0 until common) {
            // super.set avoids one change event per position; the whole common range is reported
            // once below.
            super.set(i, items[i])
        }
        if (oldSize > common) {
            // super bypasses this class's removeRange, which would announce and report the same
            // removal a second time.
            super.removeRange(common, oldSize)
        } else {
            // When both sizes match, the sublist is empty and nothing is added. super skips the
            // insert notice here, which is sent once below.
            super.addAll(items.subList(common, items.size))
        }
        if (common > 0) {
            listeners.notifyChanged(this, 0, common)
        }
        if (oldSize > common) {
            listeners.notifyRemoved(this, common, oldSize - common)
        } else if (items.size > common) {
            listeners.notifyInserted(this, common, items.size - common)
        }
    }

    override fun add(element: T): Boolean {
        super.add(element)
        // After the add, the new element sits at the last position.
        listeners.notifyInserted(this, size - 1, 1)
        return true
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        listeners.notifyInserted(this, index, 1)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val oldSize = size
        val added = super.addAll(elements)
        if (added) {
            // The inserted range starts at the old end. For an empty collection super returns
            // false and nothing is reported.
            listeners.notifyInserted(this, oldSize, size - oldSize)
        }
        return added
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val added = super.addAll(index, elements)
        if (added) {
            listeners.notifyInserted(this, index, elements.size)
        }
        return added
    }

    override fun clear() {
        val oldSize = size
        notifyRemoving(0, oldSize)
        super.clear()
        if (oldSize != 0) {
            listeners.notifyRemoved(this, 0, oldSize)
        }
    }

    override fun removeAt(index: Int): T {
        // Announced before the removal, so callbacks can still read the item at index.
        notifyRemoving(index, 1)
        val item = super.removeAt(index)
        listeners.notifyRemoved(this, index, 1)
        return item
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    override fun set(index: Int, element: T): T {
        val item = super.set(index, element)
        // The change is reported even when the same element is set again.
        listeners.notifyChanged(this, index, 1)
        return item
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        // The count is toIndex - fromIndex; for example, 2 and 5 remove positions 2, 3 and 4.
        notifyRemoving(fromIndex, toIndex - fromIndex)
        super.removeRange(fromIndex, toIndex)
        listeners.notifyRemoved(this, fromIndex, toIndex - fromIndex)
    }

    private fun notifyRemoving(positionStart: Int, itemCount: Int) {
        if (itemCount > 0) {
            // Iterates over a copy, so a callback may add or remove callbacks while it is being
            // notified.
            ArrayList(removingCallbacks).forEach { it.onItemRangeRemoving(this, positionStart, itemCount) }
        }
    }

    /**
     * List callbacks whose sender is the item list; each does nothing unless overridden.
     */
    open class ListChangedCallback<T> : ObservableList.OnListChangedCallback<ObservableItemList<T>>() {
        override fun onChanged(sender: ObservableItemList<T>?) {
        }

        override fun onItemRangeChanged(sender: ObservableItemList<T>?, positionStart: Int, itemCount: Int) {
        }

        override fun onItemRangeInserted(sender: ObservableItemList<T>?, positionStart: Int, itemCount: Int) {
        }

        override fun onItemRangeMoved(sender: ObservableItemList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
        }

        override fun onItemRangeRemoved(sender: ObservableItemList<T>?, positionStart: Int, itemCount: Int) {
        }
    }

    /**
     * List callbacks that also hear of items about to be removed; registered with [addCallback].
     */
    abstract class Callback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) {
        }

        override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        }

        override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        }

        override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
        }

        override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        }

        /**
         * Reaches only callbacks registered through addCallback, before the items leave the list.
         */
        open fun onItemRangeRemoving(sender: ObservableItemList<T>?, positionStart: Int, itemCount: Int) {
        }

        /**
         * toList copies the range, so the result stays valid after the removal. Call this from
         * onItemRangeRemoving, while the items are still present.
         */
        protected fun itemsInRange(sender: ObservableItemList<T>?, positionStart: Int, itemCount: Int): List<T>? =
                sender.rangeOf(positionStart, itemCount)
    }
}

/**
 * The items from positionStart on, itemCount of them; null for a null list.
 */
fun <T> ObservableItemList<T>?.rangeOf(positionStart: Int, itemCount: Int): List<T>? =
        this?.subList(positionStart, positionStart + itemCount)?.toList()
