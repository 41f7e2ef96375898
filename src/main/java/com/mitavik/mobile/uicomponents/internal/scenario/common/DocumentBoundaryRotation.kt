package com.mitavik.mobile.uicomponents.internal.scenario.common

import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.internal.utils.shiftRight

/**
 * Turns a document boundary with its image by 90 degrees clockwise. The corners keep their order
 * (bottom-left, top-left, top-right, bottom-right) in the turned image.
 */
internal object DocumentBoundaryRotation {
    /**
     * The boundary in the turned image; size is the image's size before the turn.
     */
    fun rotateClockwise(boundary: List<ImmutablePoint>, size: ImmutableSize): List<ImmutablePoint> =
        boundary.map { ImmutablePoint(size.height - it.y, it.x) }.shiftRight()

    fun rotateClockwiseWithSize(data: DocumentBoundaryData): DocumentBoundaryData =
        DocumentBoundaryData(
            rotateClockwise(data.documentBoundary, data.size),
            ImmutableSize(data.size.height, data.size.width)
        )
}
