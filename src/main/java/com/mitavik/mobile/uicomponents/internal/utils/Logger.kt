package com.mitavik.mobile.uicomponents.internal.utils

import android.util.Log

/**
 * The SDK's log, under the caller's tag.
 */
internal object Logger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    /**
     * Information meant for the SDK's user (the app developer), e.g. a wrong setting.
     */
    @JvmStatic
    fun publicInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }
}
