/*
 * Restarts the scenario, if it is in progress, whenever image capture settings change.
 */
package com.mitavik.mobile.uicomponents.scenario

internal fun DataCaptureScenario.onImageCaptureSettingsChanged() {
    restartIfInProgress()
}
