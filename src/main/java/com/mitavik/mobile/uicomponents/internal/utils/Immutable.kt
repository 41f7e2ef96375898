/*
 * Converts between Android Point/Size and the immutable data classes, and compares point lists
 * with a one-pixel tolerance.
 */
package com.mitavik.mobile.uicomponents.internal.utils

import android.graphics.Point
import android.util.Size
import kotlin.math.abs

internal fun Point.toImmutablePoint() = ImmutablePoint(x, y)

internal fun Size.toImmutableSize() = ImmutableSize(width, height)

internal fun ImmutableSize.toSize() = Size(width, height)

internal fun ImmutablePoint.toPoint() = Point(x, y)

/**
 * Null equals only null. Sizes must match, and points are paired in iteration order, each
 * coordinate differing by at most 1. Example: (0,0) vs (1,-1) is close, but (0,0) vs (2,0) is not.
 */
internal fun Collection<ImmutablePoint>?.isClose(other: Collection<ImmutablePoint>?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    if (size != other.size) return false
    zip(other).forEach { (fst, snd) ->
        if (abs(fst.x - snd.x) > 1) return false
        if (abs(fst.y - snd.y) > 1) return false
    }
    return true
}
