/*
 * Opens the crop preview with the image bitmap, its document boundary if there is one, and the
 * orientation.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.common.Image

internal fun DataCaptureScenario.openCropFragment(image: Image, orientation: Int) {
    openCropPreviewScreen(
        image.bitmap,
        image.documentBoundaryData?.documentBoundary,
        orientation
    )
}
