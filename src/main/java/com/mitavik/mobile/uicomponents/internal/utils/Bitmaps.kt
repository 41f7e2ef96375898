/*
 * Size helpers for a bitmap, as Size or ImmutableSize, width then height.
 */
package com.mitavik.mobile.uicomponents.internal.utils

import android.graphics.Bitmap
import android.util.Size

internal val Bitmap.size: Size
    get() = Size(width, height)

internal val Bitmap.immutableSize: ImmutableSize
    get() = ImmutableSize(width, height)
