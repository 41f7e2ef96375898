/*
 * Function object that passes each picked image Uri to the scenario's onImageFromGalleryPicked.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.net.Uri

internal class ImageFromGalleryPickedReference(private val receiver: DataCaptureScenario) : (Uri) -> Unit {

    override operator fun invoke(imageUri: Uri) {
        receiver.onImageFromGalleryPicked(imageUri)
    }
}
