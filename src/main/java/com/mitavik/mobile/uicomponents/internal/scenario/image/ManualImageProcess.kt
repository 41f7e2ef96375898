/*
 * Turns either a just-taken photo or a gallery image into a processed Image. Both paths open a new
 * imaging API from the engine, hand it the bitmap with a rotation angle to
 * processBitmapOnBackground, and let `use` close the API once that call returns. The two functions
 * differ only in where the bitmap and rotation come from.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.content.Context
import android.net.Uri

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.scenario.common.Image
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.internal.scenario.common.processBitmapOnBackground
import com.mitavik.mobile.uicomponents.internal.scenario.common.loadBitmapFromUri
import com.mitavik.mobile.uicomponents.internal.scenario.common.getImageOrientationFromUri
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

internal fun processTakenPictureOnBackground(
    engine: Engine, result: PhotoCaptureResult, documentSize: ImageCaptureScenario.DocumentSize,
    rotationAngle: Int = result.orientation
): Image {
    return engine.createImagingCoreAPI().use { api ->
        processBitmapOnBackground(api, result.bitmap, documentSize, rotationAngle)
    }
}

internal fun processGalleryUriOnBackground(
    engine: Engine, uri: Uri,
    context: Context, settings: ImageSettings
): Image {
    // The decoded bitmap is limited by imageFromGalleryMaxSize, and the rotation is then read
    // separately from the same uri.
    val bitmap = loadBitmapFromUri(context, uri, settings.imageFromGalleryMaxSize)
    val rotationAngle = getImageOrientationFromUri(context, uri)
    return engine.createImagingCoreAPI().use { api ->
        processBitmapOnBackground(api, bitmap, settings.documentSize, rotationAngle)
    }
}
