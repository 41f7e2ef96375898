/*
 * Loads an image from a URI and hands it back to the main thread. Invoking it with a dispatcher
 * launches a job in the scenario's coroutine scope. That job opens an imaging core API, reads the
 * image using the scenario's image settings and may determine the image's orientation. The API is
 * closed by use before the image and orientation go to an ImageLoadResultBlock on the main
 * dispatcher.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import android.net.Uri
import com.mitavik.mobile.uicomponents.internal.scenario.common.captureImageFromUri
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImageLoadLauncher(
    val scenario: DataCaptureScenario,
    val context: Context,
    val uri: Uri
) : (CoroutineDispatcher) -> Job {
    override fun invoke(dispatcher: CoroutineDispatcher): Job {
        // The caller chooses where the loading runs, and only the final step switches threads.
        return scenario.coroutineScope.launch(dispatcher) {
            val (image, frameOrientation) = scenario.engine.createImagingCoreAPI()
                .use { coreAPI ->

                    val image = captureImageFromUri(context, uri, coreAPI, scenario.settingsRepository.image)
                    // Orientation is detected unless this is an ID capture with text orientation detection off
                    val frameOrientation =
                        if (!scenario.isIdCapture || scenario.isTextOrientationDetectionEnabled.get()) {

                            scenario.determineOrientation(
                                image.bitmap,
                                segmentationResults = null,
                                documentSize = ImageCaptureScenario.DocumentSize.ANY,
                                coreAPI = coreAPI
                            )

                        } else {
                            null
                        } ?: 0

                    image to frameOrientation
                }

            withContext(Dispatchers.Main.immediate, ImageLoadResultBlock(this@ImageLoadLauncher, image, frameOrientation))
        }
    }
}
