package unnamed

import android.databinding.Bindable

class MediaViewModel protected constructor() : BaseViewModel(0) {
    lateinit var scrollViewProvider: ScrollViewProvider

    lateinit var popupMediaList: List<PopupMediaViewModel>

    /**
     * Delegated to BindableProperty, starting with no selection and with side swipe enabled.
     */
    @get:Bindable
    var selectedViewModel by BindableProperty<BaseViewModel?>(null)

    @get:Bindable
    var enableSideSwipe by BindableProperty(true)
}
