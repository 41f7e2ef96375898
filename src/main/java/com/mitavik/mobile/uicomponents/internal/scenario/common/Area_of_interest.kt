package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Rect

/**
 * Returns the whole camera frame as a rectangle, swapping width and height for 90 and 270 degree orientations.
 */
internal fun getFullAreaOfInterest(cameraWidth: Int, cameraHeight: Int, cameraOrientation: Int): Rect = when (cameraOrientation) {
    // A 1920x1080 camera at 90 degrees gives Rect(0, 0, 1080, 1920).
    90, 270 -> Rect(0, 0, cameraHeight, cameraWidth)
    else -> Rect(0, 0, cameraWidth, cameraHeight)
}
