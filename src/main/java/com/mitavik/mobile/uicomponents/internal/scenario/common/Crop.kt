package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Point
import com.mitavik.mobile.rtr.IImagingCoreAPI

/**
 * Cuts the document boundary out of the image in place; the document size (millimetres, 0 if
 * unknown) gives the aspect ratio of the result.
 */
internal fun createAndApplyCrop(
    coreApi: IImagingCoreAPI,
    documentBoundary: Array<Point>,
    documentWidth: Float,
    documentHeight: Float,
    image: IImagingCoreAPI.Image
) {
    coreApi.createCropOperation().apply {
        DocumentBoundary = documentBoundary
        DocumentWidth = documentWidth
        DocumentHeight = documentHeight
    }.apply(image)
}
