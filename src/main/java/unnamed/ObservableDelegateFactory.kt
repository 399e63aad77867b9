package unnamed

import android.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty

/**
 * Creates the delegates of bindable view-model properties (see [BindableProperty]).
 */
object ObservableDelegateFactory {

    fun <T> create(bindingId: Int, initial: T, onChanged: ((oldValue: T, newValue: T) -> Unit)? = null)
            : ReadWriteProperty<BaseObservable, T> = BindableProperty(initial, bindingId, onChanged)
}
