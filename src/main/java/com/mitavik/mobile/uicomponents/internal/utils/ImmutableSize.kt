/*
 * Integer width and height; isNotEmpty is true when neither is negative, so 0x0 counts as well.
 */
package com.mitavik.mobile.uicomponents.internal.utils

internal data class ImmutableSize(
        val width: Int,
        val height: Int
) {
    fun isNotEmpty() = width >= 0 && height >= 0
}
