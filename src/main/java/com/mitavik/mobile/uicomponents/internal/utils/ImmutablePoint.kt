/*
 * Integer x,y pair with data-class equality, copied out of android.graphics.Point.
 */
package com.mitavik.mobile.uicomponents.internal.utils

internal data class ImmutablePoint(
        val x: Int,
        val y: Int
)
