/*
 * Extension properties that report orientation and device class from boolean resources, plus a
 * helper that finds the Activity behind a possibly wrapped Context.
 */
package com.mitavik.mobile.uicomponents.internal.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.mitavik.mobile.uicomponents.R

/**
 * Portrait is simply the negation of the landscape flag, so it is true whenever that resource
 * reads false.
 */
internal val Context.isPortrait get() = !resources.getBoolean(R.bool.uic_is_landscape)

internal val Context.isLandscape get() = resources.getBoolean(R.bool.uic_is_landscape)

internal val Context.isPad get() = resources.getBoolean(R.bool.uic_is_pad)

internal val Context.isPhone get() = !isPad

/**
 * Tries to find [Activity] from the passed [Context], e.g. View context to be more specific
 * */
internal fun tryGetActivityFromViewContext(context: Context?): Activity? {
    // Unwraps ContextWrapper layers through baseContext until an Activity is reached; a null or
    // non-wrapper Context yields null.
    return when (context) {
        is Activity -> context
        is ContextWrapper -> tryGetActivityFromViewContext(context.baseContext)
        else -> null
    }
}
