/*
 * Turns a picture from a URI or an existing bitmap into an Image that may carry a detected
 * document boundary. captureImageFromUri reads a size-limited bitmap and its EXIF rotation on the
 * IO dispatcher, then passes both to processBitmapOnBackground. That function wraps the bitmap in
 * a core-API image inside use, so the native image is closed once processing returns. Boundary
 * detection runs on the unrotated image, and the quad it finds is then rotated to match the output
 * bitmap. rotateBitmapOnBackground shares rotate for callers that need only the turned bitmap.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.mitavik.mobile.rtr.IImagingCoreAPI
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageBoundaryConverter
import com.mitavik.mobile.uicomponents.internal.utils.size
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun captureImageFromUri(
    context: Context,
    uri: Uri,
    coreApi: IImagingCoreAPI,
    imageSettings: ImageSettings
): Image {
    val bitmap = withContext(Dispatchers.IO) {
        loadBitmapFromUri(context, uri, imageSettings.imageFromGalleryMaxSize)
    }
    val orientation = withContext(Dispatchers.IO) {
        getImageOrientationFromUri(context, uri)
    }
    // Only the two reads above switch to IO; detection and rotation run on whichever dispatcher
    // the caller is using.
    return processBitmapOnBackground(coreApi, bitmap, imageSettings.documentSize, orientation)
}

internal fun processBitmapOnBackground(
    coreApi: IImagingCoreAPI,
    bitmap: Bitmap,
    documentSize: ImageCaptureScenario.DocumentSize,
    rotationAngle: Int
): Image {
    return coreApi.loadImage(bitmap).use { coreImage ->
        processTakenPictureWithCoreApi(
            bitmap,
            coreImage,
            coreApi,
            documentSize,
            rotationAngle
        )
    }
}

private fun processTakenPictureWithCoreApi(
    bitmap: Bitmap,
    image: IImagingCoreAPI.Image,
    coreApi: IImagingCoreAPI,
    documentSize: ImageCaptureScenario.DocumentSize,
    rotationAngle: Int
): Image {
    val detectBoundaryOperation: IImagingCoreAPI.DetectDocumentBoundaryOperation =
        coreApi.createDetectDocumentBoundaryOperation()
    detectBoundaryOperation.DocumentWidth = documentSize.width
    detectBoundaryOperation.DocumentHeight = documentSize.height
    // Detection runs before any rotation, so the quad is in the coordinates of the unrotated
    // bitmap; rotateDocumentBoundaryData maps it using bitmap.size and the angle.
    detectBoundaryOperation.apply(image)
    val detectedDocumentBoundary = detectBoundaryOperation.DocumentBoundary

    // When no boundary is detected, the result simply carries a null boundary instead of failing.
    val documentBoundary =
        detectedDocumentBoundary?.let { quad ->
            ImageBoundaryConverter.rotateDocumentBoundaryData(
                quad,
                bitmap.size,
                rotationAngle
            )
        }

    val processedBitmap =
        if (rotationAngle != 0) {
            // rotate changes image in place, so toBitmap afterwards reads the turned pixels; with
            // angle 0 the input bitmap is returned as it is.
            rotate(image, coreApi, rotationAngle)
            image.toBitmap()
        } else {
            bitmap
        }
    return Image(processedBitmap, documentBoundaryData = documentBoundary)
}

internal fun rotate(
    image: IImagingCoreAPI.Image,
    coreAPI: IImagingCoreAPI,
    rotationAngle: Int
) {
    val rotateOperation = coreAPI.createRotateOperation()
    rotateOperation.Angle = rotationAngle
    rotateOperation.apply(image)
}

internal fun rotateBitmapOnBackground(
    coreApi: IImagingCoreAPI,
    bitmap: Bitmap,
    rotationAngle: Int
): Bitmap {
    return coreApi.loadImage(bitmap).use { coreImage ->
        if (rotationAngle != 0) {
            rotate(coreImage, coreApi, rotationAngle)
            coreImage.toBitmap()
        } else {
            bitmap
        }
    }
}
