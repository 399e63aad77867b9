/*
 * Holds tab view models, a title function and a tab-selection listener, all read-only from
 * outside. Activation does nothing; deactivation runs the optional deactivation callback only when
 * one is set.
 */
package unnamed

/**
 * TabsViewModel contains all view model data for the TabsViewModel.
 */
class TabsViewModel protected constructor() : BaseViewModel(0), Activatable {

    var tabs: List<BaseViewModel> = ArrayList()
        private set

    var titleDelegate: (BaseViewModel) -> String = { _ -> "" }
        private set
    var tabSelectedListener: (Int) -> Unit = {}
        private set

    private var layersViewModel: LayersViewModel? = null
    private var legendsViewModel: LegendsViewModel? = null

    private var onDeactivatedCallback: (() -> Unit)? = null
    private lateinit var scrollViewProvider: ScrollViewProvider

    override fun activate() {
    }

    override fun deactivate() {
        onDeactivatedCallback?.invoke()
    }


}
