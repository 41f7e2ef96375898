/*
 * Optional image capture settings: a document size plus lower and upper aspect ratio bounds, all
 * null by default.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

internal data class UserDefinedImageSettings(
        val documentSize: ImageCaptureScenario.DocumentSize? = null,
        val aspectRatioMin: Float? = null,
        val aspectRatioMax: Float? = null
)
