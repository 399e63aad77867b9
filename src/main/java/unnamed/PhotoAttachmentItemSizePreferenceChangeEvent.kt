/*
 * Immutable event value holding one integer size, compared by that value.
 */
package unnamed

data class PhotoAttachmentItemSizePreferenceChangeEvent(val size: Int)
