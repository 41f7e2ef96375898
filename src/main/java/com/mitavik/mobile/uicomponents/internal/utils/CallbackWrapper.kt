package com.mitavik.mobile.uicomponents.internal.utils

import java.lang.ref.WeakReference

/**
 * Stores a weak reference on passed object and performs a [block] on this object if it hans't been cleaned up by GC yet
 */
open class CallbackWrapper<T: Any>(referred: T) {
    /**
     * Held weakly so the wrapper does not keep the callback target alive.
     */
    protected val ref = WeakReference(referred)

    /**
     * If the target has been collected, the block is skipped without any error.
     */
    fun wrap(block: (T) -> Unit) {
        ref.get()?.let(block)
    }
}
