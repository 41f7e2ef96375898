/*
 * Passes a picked gallery image straight to the presenter when its dependencies exist; otherwise
 * the uri is stored on the presenter.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.net.Uri

internal class GalleryPickedHandler(
    private val presenter: DataCaptureViewPresenter
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        if (presenter.dependencies != null) {
            presenter.onImageFromGalleryPicked(uri)
        } else {
            // keep the uri until dependencies are set
            presenter.pendingGalleryUri = uri
        }
    }
}
