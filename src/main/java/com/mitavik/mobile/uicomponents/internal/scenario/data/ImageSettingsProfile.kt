package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings

/**
 * The image settings with the document size and aspect ratios of the profile.
 */
internal fun ImageSettings.withProfile(profile: DataSettings.Profile): ImageSettings =
    DataSettings.getImageCaptureProfileSettings(profile).let {
        copy(documentSize = it.documentSize, aspectRatioMin = it.aspectRatioMin, aspectRatioMax = it.aspectRatioMax)
    }
