/*
 * Compares an original and a current AttachmentItemList by attachment id to report which items
 * changed. Items without an id count as unsaved. Each property rebuilds its result from both lists
 * on every read, so it reflects their present contents.
 */
package unnamed

class AttachmentChanges(private val originalAttachmentItems: AttachmentItemList,
                        private val currentAttachmentItems: AttachmentItemList) {

    /**
     * Current items with no id, plus current items whose id is absent from the original list;
     * removed and modified items are not included here.
     */
    val allChanges: Collection<AttachmentItem2>
        get() = getUnsavedItems(currentAttachmentItems) +
                findItemsMissingIn(currentAttachmentItems, originalAttachmentItems)

    val removedItems: Collection<AttachmentItem2>
        get() = findItemsMissingIn(originalAttachmentItems, currentAttachmentItems)

    val modifiedItems: Collection<AttachmentItem2>
        get() {
            val originalItemMap = originalAttachmentItems.items
                    .filter { it.id != null }
                    .associateBy { it.id }
            val currentItemMap = currentAttachmentItems.items
                    .filter { it.id != null }
                    .associateBy { it.id }

            val modifiedItems = mutableMapOf<Long?, AttachmentItem2>()

            for ((id, value) in currentItemMap) {
                // The id test passes only when the original holds this id, and equals then
                // compares names, so id 5 named "a" originally and "b" now counts as modified.
                if (value.id == originalItemMap[id]?.id && value != originalItemMap[id]) {
                    modifiedItems[id] = value
                }
            }

            return modifiedItems.values
        }

    private fun getIds(itemList: AttachmentItemList): List<Long> {
        return itemList.items.map { it.id }.filterNotNull()
    }

    private fun getUnsavedItems(itemList: AttachmentItemList): List<AttachmentItem2> {
        return itemList.items.filter { it.id == null }
    }

    private fun findItemsMissingIn(sourceList: AttachmentItemList,
                                   otherList: AttachmentItemList): Collection<AttachmentItem2> {
        val ids1 = getIds(sourceList)
        val ids2 = getIds(otherList)
        val missingItemIds = ids1.filterNot { it in ids2 }
        return sourceList.items.filter { it.id in missingItemIds }
    }
}
