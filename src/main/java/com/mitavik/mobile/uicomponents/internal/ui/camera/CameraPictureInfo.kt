package com.mitavik.mobile.uicomponents.internal.ui.camera

import android.graphics.Rect

/**
 * Describes a taken picture: its size, area of interest and orientation
 */
internal data class CameraPictureInfo(
    val width: Int,
    val height: Int,
    val areaOfInterest: Rect,
    val orientation: Int,
)
