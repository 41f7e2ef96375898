package com.mitavik.mobile.uicomponents.internal.ui.camera

/**
 * The same area seen from a frame turned clockwise by angle degrees (0, 90, 180 or 270).
 */
internal fun CameraFeaturesCompat.Area.orientArea(angle: Int): CameraFeaturesCompat.Area = when (angle) {
    90 -> CameraFeaturesCompat.Area(top, 1f - right, bottom, 1f - left)
    180 -> CameraFeaturesCompat.Area(1f - right, 1f - bottom, 1f - left, 1f - top)
    270 -> CameraFeaturesCompat.Area(1f - bottom, left, 1f - top, right)
    else -> this
}
