package com.mitavik.mobile.uicomponents.internal.ui.screen.data.preview

import android.graphics.Bitmap
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewCropPresenter
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewCropStorage
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewImageCropView
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewState
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint

/**
 * Crop preview of an image picked for data capture: the accepted boundary goes to the
 * [CropCallback] kept as the storage's payload, and the screen closes once the image is processed.
 */
internal class CropPresenter(
    view: PreviewImageCropView,
    storage: PreviewCropStorage,
    engine: Engine
) : PreviewCropPresenter(view, storage, engine) {

    private val cropCallback: CropCallback
        get() = storage.payload as CropCallback

    override fun onStart() {
        super.onStart()
        view.showTip(cropCallback.cropTip)
    }

    override fun save(bitmap: Bitmap, documentBoundary: List<ImmutablePoint>) {
        super.save(bitmap, documentBoundary)
        cropCallback.onBoundaryAccepted(bitmap, storage.orientation, documentBoundary, this)
    }

    override fun onImageProcessed(image: Bitmap, successful: Boolean) {
        view.showProgress(visible = false)
        storage.state = PreviewState.SAVED
        view.close()
        cropCallback.onDismiss(successful)
    }
}
