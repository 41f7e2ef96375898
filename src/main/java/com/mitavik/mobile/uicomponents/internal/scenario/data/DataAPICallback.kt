/*
 * Adapts both the data capture and the text recognition core callbacks to two optional lambdas. An
 * error is stored in exception and the latest detected text orientation in orientation. Both
 * progress overloads follow one rule that depends on whether an orientation has arrived.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.rtr.IDataCaptureCoreAPI
import com.mitavik.mobile.rtr.IRecognitionCoreAPI
import com.mitavik.mobile.rtr.IRecognitionService

internal class DataAPICallback(
    private val onProgress: ((Float, IRecognitionService.Warning?) -> Unit)?,
    private val onOrientation: ((Int) -> Unit)?) : IDataCaptureCoreAPI.Callback, IRecognitionCoreAPI.TextRecognitionCallback {

    var orientation: Int? = null

    var exception: Exception? = null

    override fun onError(e: Exception) {
        exception = e
    }

    /**
     * Once an orientation listener exists and an orientation has been recorded, progress is no
     * longer forwarded and true is returned. Otherwise progress is divided by 100 (45 becomes
     * 0.45f) and forwarded with a null warning, so the core warning is dropped.
     */
    override fun onProgress(progress: Int, warning: IDataCaptureCoreAPI.Warning?): Boolean {
        return if (onOrientation != null && orientation != null) {
            true
        }
        else {
            onProgress?.invoke(progress.div(100f), null)
            false
        }
    }

    override fun onTextOrientationDetected(orient: Int) {
        orientation = orient
        onOrientation?.invoke(orient)
    }

    /**
     * Follows the same rule as the data capture overload above.
     */
    override fun onProgress(progress: Int, warning: IRecognitionCoreAPI.Warning?): Boolean {
        return if (onOrientation != null && orientation != null) {
            true
        }
        else {
            onProgress?.invoke(progress.div(100f), null)
            false
        }
    }
}
