/*
 * Holds image capture settings, each with a default so callers set only what differs; as a data
 * class, instances compare and copy by value.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.common

import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario.DocumentSize

internal data class ImageSettings(
    val documentSize: DocumentSize = DocumentSize.ANY,
    val minimumDocumentToViewRatio: Float = 0.15f,
    val aspectRatioMin: Float = 0f,
    val aspectRatioMax: Float = 0f,
    val imageFromGalleryMaxSize: Int = 4096,
    val extendedSettings: Map<String, Any?>? = null
)
