package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Implements the core logic of a property delegate for a read/write property that calls callback functions
 * [beforeChange] and [afterChange] on changes to that property.
 *
 * The callback [beforeChange] is called before the property change and can veto the modification
 * by returning `false`. The callback [afterChange] is called after the property has changed.
 *
 * @param initialValue the initial value of the property.
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    /**
     * There is one stored value per delegate instance. thisRef is ignored, so every object sharing
     * this delegate sees the same value.
     */
    private var value = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    abstract fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has already been changed when this callback is invoked.
     */
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) { }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The old value is captured before beforeChange, so both callbacks receive the same
        // oldValue.
        val oldValue = this.value
        // If beforeChange vetoes the change, the value stays as it was and afterChange is not
        // called.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        // The value is assigned before afterChange runs, so a read inside afterChange returns the
        // new value.
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
