/*
 * Wraps a view model in a ViewModelViewController hosted by the dependency container and shows it
 * in a bottom sheet on the container's activity. The returned presenter is kept so that dismiss
 * can close it and then clear the reference.
 */
package unnamed

class BottomSheetPresenter2(private val dependencyContainer: DependencyContainer, private val viewModel: BaseViewModel) {

    private var viewControllerBottomSheetDialog: BottomSheetPresenter? = null

    fun show() {
        viewControllerBottomSheetDialog = dependencyContainer.let { dependencyContainer ->
            BottomSheetPresenter(ViewModelViewController(viewModel).apply { host = dependencyContainer })
                                .show(dependencyContainer.activity)
        }
    }

    fun dismiss() {
        viewControllerBottomSheetDialog?.dismiss()
        viewControllerBottomSheetDialog = null
    }

}
