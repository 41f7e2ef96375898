/*
 * Capture event that carries a photo capture result from the camera layer.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult

internal class ImageCaptureFrame(val result: PhotoCaptureResult) : ImageCaptureEvent()
