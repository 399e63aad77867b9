/*
 * Groups the tab view models, the one shown first, and callbacks for tab selection and tab titles.
 */
package unnamed

// Holds the bookmarks and my places tabs.

class BookmarkTabsViewModel protected constructor() : BaseViewModel(0), Activatable {

    val scrollViewProvider: ScrollViewProvider by lazy {
        // The cast runs once, on first read, so initialViewModel must already be set and must be a
        // ScrollViewProvider.
        initialViewModel as ScrollViewProvider
    }

    lateinit var tabs: List<BaseViewModel>
        private set
    lateinit var initialViewModel: BaseViewModel
        private set
    private var onDeactivatedCallback: (() -> Unit)? = null
    lateinit var tabSelectedListener: ((Int) -> Unit)
        private set
    lateinit var titleDelegate: ((BaseViewModel) -> String)
        private set
    private var bookmarksViewModel: BookmarksListViewModel? = null
    private var placesViewModel: PlacesListViewModel? = null
    private var showingMyPlaces: Boolean = false

    override fun activate() {

    }

    override fun deactivate() {
        // A deactivation while showingMyPlaces is set only resets the flag, and the callback fires
        // on later deactivations.
        if (!showingMyPlaces) {
            onDeactivatedCallback?.invoke()
        } else {
            showingMyPlaces = false
        }
    }

}
