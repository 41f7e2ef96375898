/*
 * Asks the presenter to show the result message, always passing true.
 */
package com.mitavik.mobile.uicomponents.scenario

internal fun DataCaptureScenario.showResultMessage() {
    presenter.showResultMessage(true)
}
