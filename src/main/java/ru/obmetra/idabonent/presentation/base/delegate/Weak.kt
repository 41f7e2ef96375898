package ru.obmetra.idabonent.presentation.base.delegate

/**
 * Property delegate that keeps [obj] by a weak reference: `val view by weak(view)`.
 */
fun <T : Any> weak(obj: T? = null): WeakReferenceDelegate<T> = WeakReferenceDelegate(obj)
