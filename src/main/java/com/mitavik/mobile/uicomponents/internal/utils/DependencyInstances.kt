/*
 * Looks up a dependency instance by its Class key in a fixed map, and throws
 * IllegalArgumentException when the key is absent.
 */
package com.mitavik.mobile.uicomponents.internal.utils

internal class DependencyInstances(
    private val dependencies: Map<Class<*>, Any>
) {

    fun <T: Any> getInstance(dependency: Class<T>): T {
        return (dependencies[dependency] as? T) ?: throw IllegalArgumentException("Can't found dependency")
    }

    inline fun <reified T : Any> getInstance(): T = getInstance(T::class.java)
}
