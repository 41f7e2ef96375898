/*
 * Function object that forwards each call to the scenario's onClose.
 */
package com.mitavik.mobile.uicomponents.scenario

internal class CloseReference(private val receiver: DataCaptureScenario) : () -> Unit {

    override fun invoke() {
        receiver.onClose()
    }
}
