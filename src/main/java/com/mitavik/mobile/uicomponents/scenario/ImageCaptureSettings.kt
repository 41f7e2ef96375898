package com.mitavik.mobile.uicomponents.scenario

import androidx.annotation.MainThread

/**
 * Settings of document image capture.
 */
interface ImageCaptureSettings {
    /**
     * Minimum ratio of document area to view area, from 0 to 1.
     */
    var minimumDocumentToViewRatio: Float

    /**
     * Max size of the longer side of an image picked from the gallery; positive.
     */
    var imageFromGalleryMaxSize: Int

    var isCropEnabled: Boolean

    var documentSize: ImageCaptureScenario.DocumentSize

    /**
     * 0, or at least 1.
     */
    var aspectRatioMin: Float

    /**
     * 0, or at least 1.
     */
    var aspectRatioMax: Float

    /**
     * Sets any property of the native image capture service by name.
     */
    @MainThread
    fun setNamedProperty(name: String, value: Any?)
}
