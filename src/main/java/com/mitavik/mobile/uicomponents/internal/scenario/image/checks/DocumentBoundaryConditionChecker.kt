/*
 * Decides whether a detected four-point document boundary is good enough to use. The boundary must
 * cover more than the minimum share of the view, span more than 60% of the width or the height,
 * and stick out of the frame by no more than a threshold. That threshold is kept in this singleton
 * and changes after each rejection, so the result depends on earlier calls.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image.checks

import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import kotlin.math.abs
import kotlin.math.max

internal object DocumentBoundaryConditionChecker {

    private var outsideRatioThreshold : Float = 0.01f
    /**
     * Half the absolute cross product; for (0,0), (4,0), (0,2) this gives |4*2 - 0*0| / 2 = 4.
     */
    private fun calculateTriangleArea(a: ImmutablePoint, b: ImmutablePoint, c: ImmutablePoint): Float =
        abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)).toFloat() / 2

    fun isConditionAcceptable(data: DocumentBoundaryData, settings: ImageSettings): Boolean {
        val documentBoundary = data.documentBoundary
        // Splitting the quadrilateral along the diagonal from point 0 to point 2 and summing both
        // triangles gives its area when the points are in order around the shape.
        val leftTriangleArea = calculateTriangleArea(documentBoundary[0], documentBoundary[1], documentBoundary[2])
        val rightTriangleArea = calculateTriangleArea(documentBoundary[0], documentBoundary[2], documentBoundary[3])
        // Check document to view area ratio in preview
        if ((leftTriangleArea + rightTriangleArea) / (data.size.width * data.size.height) > settings.minimumDocumentToViewRatio) {
            require(data.documentBoundary.isNotEmpty()) { "Document boundary points list is empty" }
            val compareByX = compareBy<ImmutablePoint> { it.x }
            val compareByY = compareBy<ImmutablePoint> { it.y }

            val minX = data.documentBoundary.minWithOrNull(compareByX)!!.x
            val maxX = data.documentBoundary.maxWithOrNull(compareByX)!!.x
            val minY = data.documentBoundary.minWithOrNull(compareByY)!!.y
            val maxY = data.documentBoundary.maxWithOrNull(compareByY)!!.y

            // Bounding box extent as a share of the view: x from 100 to 800 on width 1000 gives
            // 0.7, which clears 0.6.
            val xDeviation = (maxX - minX) / data.size.width.toFloat()
            val yDeviation = (maxY - minY) / data.size.height.toFloat()

            if (max(xDeviation, yDeviation) > 0.6f) {
                    require(data.documentBoundary.isNotEmpty()) { "Document boundary points list is empty" }
                    val minX = data.documentBoundary.minWithOrNull(compareByX)!!.x
                    val maxX = data.documentBoundary.maxWithOrNull(compareByX)!!.x
                    val minY = data.documentBoundary.minWithOrNull(compareByY)!!.y
                    val maxY = data.documentBoundary.maxWithOrNull(compareByY)!!.y

                    // Each max takes the previous ratio, so bottomOutsideRatio ends as the largest
                    // overshoot on any side and never below 0; minX of -20 on width 1000 gives
                    // 0.02.
                    val leftOutsideRatio = max(0f, -minX / data.size.width.toFloat())
                    val rightOutsideRatio = max(leftOutsideRatio, (maxX - data.size.width.toFloat()) / data.size.width.toFloat())
                    val topOutsideRatio = max(rightOutsideRatio, -minY / data.size.height.toFloat())
                    val bottomOutsideRatio = max(topOutsideRatio, (maxY - data.size.height.toFloat()) / data.size.height.toFloat())

                    // Starting at 0.01, an overshoot of 0.03 is rejected and raises the threshold
                    // to 0.05, so the next frame with the same overshoot passes; an overshoot
                    // above 0.05 resets it to 0.01.
                    if (bottomOutsideRatio > outsideRatioThreshold) {
                        // A large overshoot tightens the threshold, a small one relaxes it
                        outsideRatioThreshold = if (bottomOutsideRatio > 0.05f) 0.01f else 0.05f
                        return false
                    }
                    return true
                }
            }
            // Reached when the area is too small or the spread is at most 0.6.
            return false
        }
}
