package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

/**
 * Additional information about page we are currently capturing from camera.
 * Either [pageId] (in case of retake) or [captureIndex] (index of new page in document) would be set
 */
internal data class CapturePageInfo(
    val pageId: String?,
    val captureIndex: Int,
    var documentSize: ImageCaptureScenario.DocumentSize
)
