/*
 * Feeds a paged image gallery with its images, starting item, page-change callback and toolbar.
 */
package unnamed

class MediaGalleryViewModel protected constructor(): BaseViewModel(0) {
    lateinit var mediaImages: List<MediaImageViewModel>
    var initialItem: MediaImageViewModel? = null
    lateinit var onPageChangeListener: (position: Int) -> Unit
    lateinit var toolbar: ToolbarViewModel

}
