/*
 * Stops the scenario with the error, then forwards it to any callback.
 */
package com.mitavik.mobile.uicomponents.scenario

internal suspend fun DataCaptureScenario.reportImageCaptureError(e: Exception) {
    stopOnError(e)
    scenarioCallback?.onError(e)
}
