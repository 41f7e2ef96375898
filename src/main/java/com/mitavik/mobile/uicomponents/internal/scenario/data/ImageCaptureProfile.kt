/*
 * Holds a capture's document size and aspect-ratio limits and reports whether any of them
 * constrains the capture.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

class ImageCaptureProfile(val documentSize: ImageCaptureScenario.DocumentSize, val aspectRatioMin: Float, val aspectRatioMax: Float) {
    /**
     * A bound of zero means that bound is unset. For example, ANY with 0f and 1.5f gives true.
     */
    val isBoundaryRequired: Boolean
        get() = (documentSize != ImageCaptureScenario.DocumentSize.ANY).or(aspectRatioMin != 0f).or(aspectRatioMax != 0f)
}
