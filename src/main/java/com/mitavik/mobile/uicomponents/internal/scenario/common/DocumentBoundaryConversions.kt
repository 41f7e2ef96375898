/*
 * Converts document boundaries between rectangles, Android Point arrays and ImmutablePoint lists,
 * and builds a boundary that covers a whole image from its size.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Point
import android.graphics.Rect

import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.rectToQuadrangle
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.internal.utils.toImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.toPoint

internal fun Rect.toDocumentBoundary(): List<ImmutablePoint> = this.rectToQuadrangle().map { it.toImmutablePoint() }

internal fun List<ImmutablePoint>.toPointArray(): Array<Point> = map { it.toPoint() }.toTypedArray()

internal fun Array<Point>.toDocumentBoundary(): List<ImmutablePoint> = map { it.toImmutablePoint() }

internal fun ImmutableSize.toFullDocumentBoundary(): List<ImmutablePoint> = toFullDocumentBoundary(width, height) { x, y -> ImmutablePoint(x, y) }

internal fun ImmutableSize.toFullBoundary(): Array<Point> = toFullDocumentBoundary(width, height) { x, y -> Point(x, y) }.toTypedArray()

/**
 * Builds the four corners in the order bottom-left, top-left, top-right, bottom-right, with y
 * growing downward; for a 100x50 size that is (0,50), (0,0), (100,0), (100,50). The pointCreator
 * lambda lets this one corner order serve both point types.
 */
internal inline fun <T> toFullDocumentBoundary(width: Int, height: Int, pointCreator: (x: Int, y: Int) -> T) = listOf(
        pointCreator(0, height),
        pointCreator(0, 0),
        pointCreator(width, 0),
        pointCreator(width, height)
)
