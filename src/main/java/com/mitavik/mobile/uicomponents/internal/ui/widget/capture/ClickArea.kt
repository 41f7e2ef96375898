package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.graphics.PointF
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition

/**
 * Share of the preview's width and height that a tap focuses on, around the tapped point.
 */
private const val CLICK_AREA_SIZE = 0.1f

/**
 * The camera area around this tap (in capture view coordinates) as fractions of the preview,
 * kept inside it.
 */
internal fun PointF.getClickAreaOnCamera(position: AutoFitTexturePosition): CameraFeaturesCompat.Area {
    val width = position.textureViewSize.width.toFloat()
    val height = position.textureViewSize.height.toFloat()
    val x = ((x - position.textureViewTopLeftPosition.x) / width).coerceIn(0f, 1f)
    val y = ((y - position.textureViewTopLeftPosition.y) / height).coerceIn(0f, 1f)
    val half = CLICK_AREA_SIZE / 2
    val left = (x - half).coerceIn(0f, 1f - CLICK_AREA_SIZE)
    val top = (y - half).coerceIn(0f, 1f - CLICK_AREA_SIZE)
    return CameraFeaturesCompat.Area(left, top, left + CLICK_AREA_SIZE, top + CLICK_AREA_SIZE)
}
