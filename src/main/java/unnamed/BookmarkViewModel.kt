/*
 * Wraps one map bookmark and passes itself to a selection callback.
 */
package unnamed

import android.databinding.Bindable
import com.esri.arcgisruntime.mapping.Bookmark

class BookmarkViewModel protected constructor() : BaseViewModel(0) {

    lateinit var bookmark: Bookmark
        private set
    private var onBookmarkSelected: ((BookmarkViewModel) -> Unit)? = null

    @Bindable
    private var singleLine: Boolean = false

    fun selectBookmark() {
        // The !! throws a NullPointerException if no selection callback was set.
        onBookmarkSelected!!(this)
    }
}
