/*
 * Property delegate that computes its value from the owning object on first read and caches it
 * until a write replaces it.
 */
package ru.lordatix.lib.utils

import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class BundleExtractorDelegate<R, T>(val initializer: (thisRef: R) -> T) : ReadWriteProperty<R, T> {
    /**
     * Private sentinel for the uninitialized state, so a cached null still counts as initialized.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        if (value == EMPTY) {
            value = initializer(thisRef)
        }

        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
    }
}
