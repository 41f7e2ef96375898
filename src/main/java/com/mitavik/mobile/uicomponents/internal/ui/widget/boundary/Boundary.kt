package com.mitavik.mobile.uicomponents.internal.ui.widget.boundary

import android.graphics.Point
import android.util.Size

/**
 * The four corners of a document.
 */
internal class Boundary(
    val topLeft: Point,
    val topRight: Point,
    val bottomLeft: Point,
    val bottomRight: Point
)

/**
 * A boundary found on a frame of the given size, and where the camera preview's top-left corner
 * sits in the capture view.
 */
internal class BoundaryData(
    val boundary: Boundary,
    val size: Size,
    val textureViewTopLeftPosition: Point
)
