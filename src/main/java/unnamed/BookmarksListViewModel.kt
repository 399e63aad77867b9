/*
 * Holds the bookmark row view models and a bindable scroll position that only this class can set.
 */
package unnamed

import android.databinding.Bindable

class BookmarksListViewModel protected constructor() : BaseViewModel(0) {
    
    private var scrollViewId: Int = 0
    
    lateinit var bookmarks: List<BookmarkViewModel>
        private set
    
    @Bindable
    var scrollPosition: Int = 0
        private set
}
