/*
 * Converts a normalized focus or metering area into a Camera2 metering rectangle in sensor pixel
 * coordinates. The display rotation is turned into degrees and subtracted from the sensor
 * orientation, so the area is reoriented into the sensor's frame before it is scaled by the
 * sensor's width and height.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

import android.graphics.Rect
import android.hardware.camera2.params.MeteringRectangle
import android.os.Build
import android.view.Surface
import android.view.WindowManager

import androidx.annotation.RequiresApi

import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.orientArea

import kotlin.math.roundToInt

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal fun meteringRectangle(
    sensorSize: Rect,
    area: CameraFeaturesCompat.Area,
    sensorOrientation: Int,
    windowManager: WindowManager
): MeteringRectangle {
    val sensorWidth = sensorSize.width()
    val sensorHeight = sensorSize.height()
    val rotation = when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
    // A sensor orientation of 90 with the display at ROTATION_90 gives an angle of 0, while the
    // same sensor with the display at ROTATION_0 gives 90.
    val area = area.orientArea(normalizeAngle(sensorOrientation - rotation))
    // Area edges are multiplied by the sensor dimensions, so they are fractions: a left edge of
    // 0.25 on a 4000-pixel-wide sensor becomes 1000.
    val rect = Rect(
        (area.left * sensorWidth).roundToInt(),
        (area.top * sensorHeight).roundToInt(),
        (area.right * sensorWidth).roundToInt(),
        (area.bottom * sensorHeight).roundToInt()
    )
    // The weight is one below the library maximum, so it is 999.
    return MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX - 1)
}
