package unnamed

import android.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate of an observable view model: a new value that differs from the old one is
 * stored, handed to [onChanged] and announced to the bindings under [bindingId]. Without an id the
 * binding key named after the property is used, as the binding compiler names its keys.
 */
class BindableProperty<T>(
        initial: T,
        private val bindingId: Int? = null,
        private val onChanged: ((oldValue: T, newValue: T) -> Unit)? = null
) : ReadWriteProperty<BaseObservable, T> {

    private var value: T = initial

    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        val oldValue = this.value
        if (oldValue == value) {
            return
        }
        this.value = value
        onChanged?.invoke(oldValue, value)
        thisRef.notifyPropertyChanged(bindingId ?: bindingIdOf(property))
    }

    private fun bindingIdOf(property: KProperty<*>): Int =
            try {
                BindingKeys::class.java.getField(property.name).getInt(null)
            } catch (e: NoSuchFieldException) {
                BindingKeys._all
            }
}
