/*
 * Converts a guide frame given in screen coordinates into a rectangle in camera image coordinates,
 * and can rotate it for the detected text orientation. It starts from the rectangle that
 * getFullAreaOfInterest returns for the camera size and orientation. It measures how far the
 * frame's edges sit from the texture view's edges, scales those distances by the ratio of image
 * size to texture view size, and insets the full rectangle by them. Without a frame or a texture
 * position, the full rectangle is returned unchanged.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.graphics.Rect
import com.mitavik.mobile.uicomponents.internal.scenario.common.getFullAreaOfInterest
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition

internal fun calculateAreaOfInterest(
    uiArea: Rect?, cameraPosition: AutoFitTexturePosition?,
    cameraWidth: Int, cameraHeight: Int, cameraOrientation: Int,
    textOrientation: Int = 0): Rect {

    val areaOfInterest = getFullAreaOfInterest(cameraWidth, cameraHeight, cameraOrientation)
    if (uiArea == null || cameraPosition == null) {
        return areaOfInterest
    }

    val textureViewTop = cameraPosition.textureViewTopLeftPosition
    val textureViewWidth = cameraPosition.textureViewSize.width.toFloat()
    val textureViewHeight = cameraPosition.textureViewSize.height.toFloat()

    // Left and top stay absolute screen positions and are made relative to the texture view below,
    // while right and bottom are already distances from the texture view's far edges.
    val guideFrameLeftDist = uiArea.left

    val guideFrameRightDist =
        textureViewTop.x + textureViewWidth - uiArea.right

    val guideFrameTopDist =  uiArea.top

    val guideFrameBottomDist =
        textureViewTop.y + textureViewHeight - uiArea.bottom

    /** Then calculate the actual area of interest according to the real resolution of the image. */
    /** The full area of interest is the full camera preview image. */
    val cPreviewWidth = areaOfInterest.width()
    val cPreviewHeight = areaOfInterest.height()

    // Example: texture view at (0,0) sized 1000x2000, frame (100,500,900,1500) and full rectangle
    // (0,0,500,1000) give left 0+100/1000*500=50, top 250, right 500-50=450 and bottom
    // 1000-250=750, with toInt truncating fractions toward zero.
    val guideFrameLeft = areaOfInterest.left +
            ((guideFrameLeftDist - textureViewTop.x) / textureViewWidth * cPreviewWidth).toInt()
    val guideFrameTop = areaOfInterest.top +
            ((guideFrameTopDist - textureViewTop.y) / textureViewHeight * cPreviewHeight).toInt()
    val guideFrameRight = areaOfInterest.right -
            (guideFrameRightDist / textureViewWidth * cPreviewWidth).toInt()
    val guideFrameBottom = areaOfInterest.bottom -
            (guideFrameBottomDist / textureViewHeight * cPreviewHeight).toInt()

    // Each rotation swaps or mirrors the axes against the full rectangle's width and height. With
    // the example above, 90 gives (250,50,750,450) and 180 gives (50,250,450,750). Any value other
    // than 0, 90, 180 or 270 falls back to the unrotated rectangle.
    return when (textOrientation) {
        0 ->  Rect(guideFrameLeft, guideFrameTop, guideFrameRight, guideFrameBottom)
        90 -> Rect(guideFrameTop, areaOfInterest.width() - guideFrameRight, guideFrameBottom,
            areaOfInterest.width() - guideFrameLeft)
        180 -> Rect(areaOfInterest.width() -guideFrameRight, areaOfInterest.height() - guideFrameBottom,
            areaOfInterest.width() -guideFrameLeft, areaOfInterest.height() - guideFrameTop)
        270 -> Rect(areaOfInterest.height() -guideFrameBottom, guideFrameLeft, areaOfInterest.height() - guideFrameTop,
            guideFrameRight)
        else -> Rect(guideFrameLeft, guideFrameTop, guideFrameRight, guideFrameBottom)
    }
}
