/*
 * Wraps a photo capture result in an ImageCaptureFrame and sends it through the scenario's usual
 * image capture event handling.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureFrame
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult

internal fun DataCaptureScenario.onPicturesTakenWrap(result: PhotoCaptureResult) {
    val newEvent = ImageCaptureFrame(result)
    onImageCaptureEvent(newEvent)
}
