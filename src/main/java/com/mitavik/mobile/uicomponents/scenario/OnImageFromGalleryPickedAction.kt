/*
 * Locks the UI and runs the image loader on the background dispatcher, or stores it to run once
 * that dispatcher exists. Any exception stops the scenario, unlocks the UI and reports the error.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import android.net.Uri

internal suspend fun DataCaptureScenario.onImageFromGalleryPickedAction(context: Context, imageUri: Uri) {
    try {
        presenter.setUiLocked(true)
        val load = ImageLoadLauncher(this, context, imageUri)
        handlerBackgroundDispatcher?.let { load(it) } ?: run {
            onDispatcherInitialized = load
        }
    } catch (e: Exception) {
        stopOnError(e)
        presenter.setUiLocked(false)
        scenarioCallback?.onError(e)
    }
}
