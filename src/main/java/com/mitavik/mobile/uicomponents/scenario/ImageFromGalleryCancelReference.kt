/*
 * Function object that forwards each call to the scenario's onImageFromGalleryCancel.
 */
package com.mitavik.mobile.uicomponents.scenario

internal class ImageFromGalleryCancelReference(private val receiver: DataCaptureScenario) : () -> Unit {

    override operator fun invoke() {
        receiver.onImageFromGalleryCancel()
    }
}
