/*
 * Holds a scenario's data settings, base image settings and user-set image overrides. Each is
 * stored as a volatile reference, so a read on any thread sees the latest assigned object.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import androidx.annotation.AnyThread
import androidx.annotation.MainThread

import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings

internal class SettingsRepository {
    @Volatile
    @get:AnyThread
    @set:MainThread
    var data: DataSettings = DataSettings.createDefault()

    @Volatile
    @get:AnyThread
    @set:MainThread
    var image: ImageSettings = DataSettings.getImageCaptureProfileSettings(data.profile).run {
        ImageSettings(
            documentSize = documentSize,
            aspectRatioMin = aspectRatioMin,
            aspectRatioMax = aspectRatioMax
        )
    }

    @Volatile
    var userDefinedImage: UserDefinedImageSettings = UserDefinedImageSettings()

    /**
     * Rebuilt on every read, so it reflects whichever overrides and base values are current at
     * that moment.
     */
    val imageCaptureProfile: ImageCaptureProfile
        get() = ImageCaptureProfile(
            documentSize = userDefinedImage.documentSize ?: image.documentSize,
            aspectRatioMin = userDefinedImage.aspectRatioMin ?: image.aspectRatioMin,
            aspectRatioMax = userDefinedImage.aspectRatioMax ?: image.aspectRatioMax
        )
}
