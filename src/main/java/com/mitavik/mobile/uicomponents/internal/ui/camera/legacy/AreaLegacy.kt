/*
 * Turns a normalized 0..1 focus or metering area into a legacy camera area, turned to the sensor's
 * orientation, at the maximum weight.
 */
@file:JvmName("AreaLegacy")

package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy

import android.graphics.Rect
import android.hardware.Camera
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.orientArea
import kotlin.math.roundToInt

private const val AREA_WEIGHT = 1000

/**
 * A legacy camera area: the area turned to the sensor's orientation, in the driver's -1000..1000
 * coordinates.
 */
@Suppress("DEPRECATION")
fun convertToCameraArea(area: CameraFeaturesCompat.Area, orientation: Int): Camera.Area {
    val oriented = area.orientArea(orientation)
    // Maps 0..1 linearly to -1000..1000 and clamps the result. 0.25 becomes -500; 1.2 gives 1400,
    // clamped to 1000.
    fun toDriver(value: Float) = (value * 2000f - 1000f).roundToInt().coerceIn(-1000, 1000)
    return Camera.Area(
        Rect(toDriver(oriented.left), toDriver(oriented.top), toDriver(oriented.right), toDriver(oriented.bottom)),
        AREA_WEIGHT
    )
}
