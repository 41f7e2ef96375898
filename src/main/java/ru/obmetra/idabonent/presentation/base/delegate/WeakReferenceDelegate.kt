/*
 * Property delegate that holds its value only through a WeakReference, so the property reads back
 * null once the object is collected.
 */
package ru.obmetra.idabonent.presentation.base.delegate

import java.lang.ref.WeakReference

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakReferenceDelegate<T : Any>(obj: T? = null) : ReadWriteProperty<Any?, T?> { // Делегат свойства, хранящий значение по слабой ссылке

    private var reference: WeakReference<T>? = obj?.let { WeakReference(it) }

    // Получение объекта
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    // Установка объекта
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Assigning null drops the reference itself instead of wrapping null.
        reference = value?.let { WeakReference(it) }
    }
}
