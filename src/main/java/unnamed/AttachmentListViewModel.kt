/*
 * Keeps an observable list of attachment view models in step with an observable list of attachment
 * items, building each view model through the factory and giving it the current toolbar view
 * model. Changes to the item list are mirrored into _itemViewModels, and changes there notify the
 * itemViewModels binding, which is re-sorted newest first on every read. The page-change listener
 * activates the view model at the shown position and deactivates the rest.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable
import android.support.annotation.LayoutRes
import unnamed.ObservableItemList.ListChangedCallback

class AttachmentListViewModel(
        @LayoutRes layout: Int,
        attachmentItems: AttachmentItemList,
        private val attachmentItemViewModelFactory: AttachmentItemViewModelFactory) : BaseViewModel(layout) {

    private val _itemViewModels = ObservableItemList<AttachmentViewModel>()

    /**
     * Rebuilt on each read by sorting the backing list with itemComparator, so positions refer to
     * this sorted order, not insertion order.
     */
    @get:Bindable
    val itemViewModels: List<AttachmentViewModel>
        get() = _itemViewModels.toSortedSet(itemComparator).toList()

    @get:Bindable
    var scrollPosition = 0

    private val onAttachmentItemPropertyChangedCallback: Observable.OnPropertyChangedCallback =
            createAttachmentItemCallback()

    private val itemComparator = DateComparator

    @get:Bindable
    var toolbarViewModel: AttachmentDetailViewModel? = null
        set(value) {
            val old = field
            field = value
            setIfChanged(old, value, BindingKeys.toolbarViewModel)

            // Pushes the new toolbar to every view model held now; view models added later get it
            // in onItemRangeInserted.
            itemViewModels.forEach { it.toolbarViewModel = toolbarViewModel }
        }

    @get:Bindable
    var initialItem: AttachmentViewModel? = null
        set(value) {
            // TODO: Need a better way to get the toolbar into its correct position before
            // other binding changes occur.
            value?.let {
                it.toolbarViewModel?.setAttachmentItem(it.attachmentItem)
            }
            val old = field
            field = value
            setIfChanged(old, value, BindingKeys.initialItem)
        }

    /**
     * A position past the end activates nothing and deactivates every view model; the sorted list
     * is rebuilt for each lookup.
     */
    val onPageChangeListener = { pos: Int ->
        itemViewModels.getOrNull(pos)?.activate()
        itemViewModels.filterNot { itemViewModels.getOrNull(pos) == it }.forEach { it.deactivate() }
    }

    init {
        attachmentItems.items.addOnListChangedCallback(ItemCollectionListener {
            createAndAddItemViewModel(it)
        })

        // Registered before the existing items are added so that those view models also get the
        // date callback and the toolbar.
        _itemViewModels.addOnListChangedCallback(createItemCollectionListener())
        attachmentItems.items.forEach { createAndAddItemViewModel(it) }
    }

    private fun createAndAddItemViewModel(attachmentItem: AttachmentItem2) {
        val viewModel = attachmentItemViewModelFactory.createViewModel(attachmentItem)
        // Null means the factory's validator rejected the item or its type has no layout; such
        // items get no view model.
        if (viewModel != null)
            _itemViewModels.add(viewModel)
    }

    private fun notifyItemViewModelsChanged() {
        notifyPropertyChanged(BindingKeys.itemViewModels)
    }

    private fun createAttachmentItemCallback(): Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            // A changed createDate can move a view model in the sorted order, so the whole list is
            // announced again.
            if (propertyId == BindingKeys.createDate)
                notifyItemViewModelsChanged()
        }
    }

    private fun createItemCollectionListener(): ListChangedCallback<AttachmentViewModel> {
        return object : ListChangedCallback<AttachmentViewModel>() {
            override fun onItemRangeInserted(list: ObservableItemList<AttachmentViewModel>?, positionStart: Int, itemCount: Int) {
                list.rangeOf(positionStart, itemCount)?.
                        forEach {
                            // Notifies once per inserted view model, so inserting three items
                            // fires three itemViewModels changes.
                            it.addOnPropertyChangedCallback(onAttachmentItemPropertyChangedCallback)
                            it.toolbarViewModel = toolbarViewModel
                            notifyItemViewModelsChanged()
                        }
            }

            override fun onItemRangeRemoved(list: ObservableItemList<AttachmentViewModel>?, positionStart: Int, itemCount: Int) {
                notifyItemViewModelsChanged()
            }

            override fun onItemRangeChanged(list: ObservableItemList<AttachmentViewModel>?, positionStart: Int, itemCount: Int) {
                list.rangeOf(positionStart, itemCount)?.
                        forEach {
                            // A changed range is handled by unhooking the date callback and
                            // clearing the toolbar, not by rebuilding view models.
                            it.removeOnPropertyChangedCallback(onAttachmentItemPropertyChangedCallback)
                            it.toolbarViewModel = null
                        }
            }
        }
    }

    private inner class ItemCollectionListener(
            private val addItemViewModelCallback: (attachmentItem: AttachmentItem2) -> Unit
    ) : ListChangedCallback<AttachmentItem2>() {

        override fun onChanged(list: ObservableItemList<AttachmentItem2>?) {
            // A full change rebuilds every view model from scratch through the factory.
            _itemViewModels.clear()
            list?.forEach {
                addItemViewModelCallback(it)
            }
        }

        override fun onItemRangeInserted(list: ObservableItemList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
            list.rangeOf(positionStart, itemCount)?.forEach {
                addItemViewModelCallback(it)
            }
        }

        override fun onItemRangeRemoved(list: ObservableItemList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
            // Drops view models whose item is no longer in the list; with a null list the
            // comparison is false for all, so nothing is removed.
            _itemViewModels.removeAll { it -> list?.contains(it.attachmentItem) == false }
        }
    }
}
