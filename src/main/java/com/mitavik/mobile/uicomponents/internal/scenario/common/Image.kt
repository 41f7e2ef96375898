package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Bitmap

/**
 * Resulting image with an optional document boundary.
 */
internal data class Image(
        val bitmap: Bitmap,
        val documentBoundaryData: DocumentBoundaryData?
)
