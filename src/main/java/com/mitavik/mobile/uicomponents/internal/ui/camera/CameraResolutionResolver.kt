package com.mitavik.mobile.uicomponents.internal.ui.camera

import android.hardware.camera2.CameraCharacteristics
import android.util.Size

import kotlin.jvm.JvmStatic
import kotlin.math.abs

internal object CameraResolutionResolver {
    /**
     * Picks the supported size whose longer and shorter sides are closest to those of the preferred one.
     *
     * @param supportedSizes all the resolutions supported by the camera
     * @param preferredPreviewSize the resolution that we would like to get if possible
     * @return the optimal resolution from the supported ones given the preferred one.
     */
    @JvmStatic
    fun getOptimalPreviewSize(
        preferredPreviewSize: Size,
        supportedSizes: Array<Size>
    ): Size {

        if (supportedSizes.contains(preferredPreviewSize))
            return preferredPreviewSize

        // The longer preferred side is compared with width and the shorter with height, so a
        // 1080x1920 preference matches a 1920x1080 size.
        val maxSide = preferredPreviewSize.width.coerceAtLeast(preferredPreviewSize.height)
        val minSide = preferredPreviewSize.width.coerceAtMost(preferredPreviewSize.height)
        var minDiffWidth = Double.MAX_VALUE
        var minDiffHeight = Double.MAX_VALUE

        var bestSize: Size? = null
        supportedSizes.forEach { size ->
            val diffWidth = abs(size.width - maxSide).toDouble()
            val diffHeight = abs(size.height - minSide).toDouble()
            // A size wins only if neither difference grows, and a later tie replaces an earlier
            // one. The first size always passes, so only an empty array throws.
            if (diffWidth <= minDiffWidth && diffHeight <= minDiffHeight) {
                bestSize = size
                minDiffWidth = diffWidth
                minDiffHeight = diffHeight
            }
        }
        return bestSize ?: throw IllegalArgumentException("Suitable size not found")
    }

    @JvmStatic
    fun isHardwareLevelSupported(c: CameraCharacteristics, requiredLevel: Int): Boolean {
        val deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        deviceLevel ?: return false
        // LEGACY does not fit the numeric ordering of the other levels, so a LEGACY device matches
        // only a LEGACY requirement.
        if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == deviceLevel) {
            return requiredLevel == deviceLevel
        }
        return requiredLevel <= deviceLevel
    }
}
