/*
 * Gathers the state that a feature popup shares across its tabs and dialogs, with bindable
 * fullscreen, loading and tab-list properties for layouts.
 */
package unnamed

import android.databinding.Bindable

import com.esri.arcgisruntime.mapping.popup.PopupManager

class FeaturePopupViewModel protected constructor(): BaseViewModel(0) {
    companion object {
        private val TAG = "FeaturePopupViewModel"
    }

    var popupManager: PopupManager? = null

    var detailsViewModel: DetailsViewModel? = null

    var mediaViewModel: MediaViewModel? = null

    var attachmentsViewModel: AttachmentsViewModel? = null

    var snackbarHelper: SnackbarHelper? = null

    var dialogId: String? = null

    var bottomSheetDialog: BottomSheetPresenter? = null

    internal var dialogHelper: DialogRegistry? = null

    @Bindable
    var isFullscreen: Boolean = false

    @Bindable
    var loading: Boolean = false

    /**
     * Like the other lateinit members here, this must be assigned before its first read, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var scrollViewProvider: ScrollViewProvider

    /**
     * Maps a tab's view model, or null, to its title text.
     */
    lateinit var titleDelegate: (BaseViewModel?) -> String

    @Bindable
    var tabs: List<BaseViewModel>? = null

    lateinit var tabSelectedListener: (position: Int) -> Unit
}
