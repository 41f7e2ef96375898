/*
 * Adapts the scenario into a function type that runs cropAndRecognizeImage with the given bitmap,
 * orientation, boundary and callback in a coroutine launched in the scenario's coroutine scope.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.graphics.Bitmap
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback
import kotlinx.coroutines.launch
import android.graphics.Point

/**
 * Callback to process image in the background.
 */
internal class ImageCropCallback(private val scenario: DataCaptureScenario) :
    (Bitmap, Int, List<Point>, ImageProcessCallback) -> Unit {

    override operator fun invoke(
        bitmap: Bitmap,
        finalOrientation: Int,
        boundary: List<Point>,
        cropCallback: ImageProcessCallback
    ) {
        val backgroundDispatcher = scenario.handlerBackgroundDispatcher
        // With no background dispatcher the request is dropped and cropCallback is never invoked.
        if (backgroundDispatcher != null) {
            scenario.coroutineScope.launch(backgroundDispatcher) {
                scenario.cropAndRecognizeImage(bitmap, finalOrientation, boundary, cropCallback)
            }
        }
    }
}
