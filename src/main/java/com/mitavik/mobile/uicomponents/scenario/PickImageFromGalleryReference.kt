/*
 * Function object that forwards each call to the scenario's pickImageFromGallery.
 */
package com.mitavik.mobile.uicomponents.scenario

internal class PickImageFromGalleryReference(private val receiver: DataCaptureScenario) : () -> Unit {

    override operator fun invoke() {
        receiver.pickImageFromGallery()
    }
}
