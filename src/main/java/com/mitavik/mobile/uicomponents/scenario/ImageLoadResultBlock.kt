package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.common.Image
import kotlinx.coroutines.CoroutineScope

/**
 * On the main thread, once a picked image is loaded: opens the crop screen with it.
 */
internal class ImageLoadResultBlock(
    private val launcher: ImageLoadLauncher,
    private val image: Image,
    private val frameOrientation: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        launcher.scenario.openCropFragment(image, frameOrientation)
    }
}
