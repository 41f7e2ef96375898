/*
 * Chooses a CameraX aspect-ratio constant from pixel dimensions and builds preview, capture and
 * analysis use cases with a given ratio and target rotation.
 */
package ru.obmetra.idabonent.presentation.base.camera

import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object CameraXUtils {

    /**
     * Divides the long side by the short side, so orientation does not matter, and a tie goes to
     * 4:3. For example, 1200x1600 gives 1.333, which maps to RATIO_4_3, and 1080x1920 gives 1.778,
     * which maps to RATIO_16_9.
     */
    fun aspectRatio(width: Int, height: Int): Int {
        val ratio = max(width, height).toDouble() / min(width, height)
        if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    fun previewUseCase(aspectRatio: Int, rotation: Int): Preview {
        // Preview
        return Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
    }

    /**
     * Capture favours shutter latency over image quality.
     */
    fun captureUseCase(aspectRatio: Int, rotation: Int): ImageCapture {
        return ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
    }

    /**
     * Keeping only the latest frame drops older frames while the analyzer is still busy.
     */
    fun analysisUseCase(aspectRatio: Int, rotation: Int): ImageAnalysis {
        return ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
    }
}
