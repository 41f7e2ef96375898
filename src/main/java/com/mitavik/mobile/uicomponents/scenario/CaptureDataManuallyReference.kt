/*
 * Function object that forwards each call to the scenario's captureDataManually.
 */
package com.mitavik.mobile.uicomponents.scenario

internal class CaptureDataManuallyReference(private val receiver: DataCaptureScenario) : () -> Unit {

    override operator fun invoke() {
        receiver.captureDataManually()
    }
}
