/*
 * Orders attachment view models by createDate, newest first. Dated items come ahead of undated
 * ones, and ties are broken by TimestampComparator.
 */
package unnamed

internal object DateComparator : Comparator<AttachmentViewModel> {

    override fun compare(o1: AttachmentViewModel, o2: AttachmentViewModel): Int {
        return compareByDate(o1, o2)
    }

    fun compareByDate(o1: AttachmentViewModel, o2: AttachmentViewModel): Int {

        val date1 = o1.attachmentItem.createDate
        val date2 = o2.attachmentItem.createDate

        return when {
            date1 == null && date2 == null -> TimestampComparator.compareByTimestamp(o1, o2)
            // Only o2 is undated, so o1 sorts first; the next case is the mirror image.
            date2 == null -> -1
            date1 == null -> 1
            else -> {
                // Return them in reverse order (highest to lowest).
                val result = date2.compareTo(date1)
                if (result == 0)
                    TimestampComparator.compareByTimestamp(o1, o2)
                else
                    return result
            }
        }
    }
}
