/*
 * Asks the presenter to lock the UI, with the second flag false.
 */
package com.mitavik.mobile.uicomponents.scenario

internal suspend fun DataCaptureScenario.lockUiOnImageCaptureSuccess() {
    presenter.setUiLocked(true, false)
}
