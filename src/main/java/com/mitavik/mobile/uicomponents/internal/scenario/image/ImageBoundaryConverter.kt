package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Point
import android.util.Size
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.internal.utils.shiftRight

/**
 * Moves a document boundary found on a frame into the frame as it is shown, turned clockwise by
 * the camera's orientation.
 */
internal object ImageBoundaryConverter {
    /**
     * @param angle 0, 90, 180 or 270 degrees clockwise.
     * @return the boundary in the turned frame, corners in the same order, with the turned size.
     */
    fun rotateDocumentBoundaryData(points: Array<Point>, size: Size, angle: Int): DocumentBoundaryData {
        val width = size.width
        val height = size.height
        val turns = (angle % 360 + 360) % 360 / 90
        val rotated = points.map {
            when (turns) {
                1 -> ImmutablePoint(height - it.y, it.x)
                2 -> ImmutablePoint(width - it.x, height - it.y)
                3 -> ImmutablePoint(it.y, width - it.x)
                else -> ImmutablePoint(it.x, it.y)
            }
        }.shiftRight(turns)
        val rotatedSize = if (turns % 2 == 1) ImmutableSize(height, width) else ImmutableSize(width, height)
        return DocumentBoundaryData(rotated, rotatedSize)
    }
}
