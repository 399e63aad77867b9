/*
 * Breaks ties by comparing the items' id values in descending order; if either id is null, the
 * pair counts as equal.
 */
package unnamed

internal object TimestampComparator {

    fun compareByTimestamp(o1: AttachmentViewModel, o2: AttachmentViewModel): Int {
        val timestamp1 = o1.attachmentItem.id
        val timestamp2 = o2.attachmentItem.id

        var result = 0

        // For ids 3 and 7 as o1 and o2, 7.compareTo(3) is positive, so o2 sorts first.
        if (timestamp1 != null && timestamp2 != null)
            // Return them in reverse order (highest to lowest).
            result = timestamp2.compareTo(timestamp1)

        return result
    }
}
